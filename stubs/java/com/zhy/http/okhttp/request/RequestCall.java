/*
 * Stand-in for okhttp-utils' RequestCall, which no registry serves: execute(callback) sends the request
 * asynchronously through OkHttp and hands the answer to the callback on the main thread — the body text for a 2xx
 * answer, else (any other status or an I/O failure) the error.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final OkHttpClient client;
    private final Request request;

    public RequestCall(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException ex) {
                // The id is always 0, as these builders offer no id(); the library hands back the
                // id set on the request.
                main.post(() -> callback.onError(call, ex, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("request failed, response code " + r.code());
                    }
                    String text = r.body().string();
                    main.post(() -> callback.onResponse(text, 0));
                } catch (IOException ex) {
                    onFailure(call, ex);
                }
            }
        });
    }
}
