/*
 * Stand-in for okhttp-utils' StringCallback, which no registry serves: what a RequestCall calls back on the main
 * thread — onResponse(response, id) with the body text, or onError(call, exception, id) on a failure.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Lacks the library's progress and before/after hooks.
 */
public abstract class StringCallback {
    public abstract void onResponse(String response, int id);

    public abstract void onError(Call call, Exception e, int id);
}
