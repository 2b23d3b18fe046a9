/*
 * Stand-in for okhttp-utils' OkHttpUtils, which no registry serves: it keeps the OkHttpClient the app installs and
 * hands out request builders, post() for a form POST and get() for a GET.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    /**
     * Null until initClient is called, whereas the library makes a default client.
     */
    private static OkHttpClient client;

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder(client, false);
    }

    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder(client, true);
    }
}
