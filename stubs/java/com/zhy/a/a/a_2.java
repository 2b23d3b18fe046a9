/*
 * Stand-in for okhttp-utils' facade (obfuscated name com.zhy.a.a.a_2), which no registry serves: it keeps the
 * OkHttpClient the app installs and hands out request builders, e() for a form POST and d() for a GET.
 */
package com.zhy.a.a;

import com.zhy.a.a.a.f;

import okhttp3.OkHttpClient;

public class a_2 {
    private static OkHttpClient client;

    public static void a(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static f e() {
        return new f(client, false);
    }

    public static f d() {
        return new f(client, true);
    }
}
