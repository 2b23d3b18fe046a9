/*
 * Stand-in for okhttp-utils' StringCallback (obfuscated name com.zhy.a.a.b.b), which no registry serves: what a
 * request built by com.zhy.a.a.d.e calls back on the main thread — a(response, id) with the body text, or
 * a(call, exception, id) on a failure.
 */
package com.zhy.a.a.b;

import okhttp3.Call;

public abstract class b {
    public abstract void a(String response, int id);

    public abstract void a(Call call, Exception e, int id);
}
