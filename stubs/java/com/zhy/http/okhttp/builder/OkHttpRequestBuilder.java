/*
 * Stand-in for okhttp-utils' request builder (returned by OkHttpUtils.post() and get()), which no registry serves:
 * collects the address, the fields and an optional file part, and builds an OkHttp request — GET with the fields in
 * the query, a multipart POST when a file part was added, else a form POST.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One class stands for both the library's GetBuilder and PostFormBuilder; get decides in build
 * whether the fields go into the query or a body.
 */
public class OkHttpRequestBuilder {
    private final OkHttpClient client;
    private final boolean get;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;
    private String fileKey;
    private String fileName;
    private File file;

    public OkHttpRequestBuilder(OkHttpClient client, boolean get) {
        this.client = client;
        this.get = get;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** A null value (an optional field not given) is left out of the request. */
    public OkHttpRequestBuilder addParams(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * Only one file part is kept, and a later call replaces it; the library's post builder sends
     * every file added.
     */
    public OkHttpRequestBuilder addFile(String name, String fileName, File file) {
        this.fileKey = name;
        this.fileName = fileName;
        this.file = file;
        return this;
    }

    public RequestCall build() {
        Request.Builder request = new Request.Builder();
        if (get) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                query.addQueryParameter(p.getKey(), p.getValue());
            }
            request.url(query.build());
        } else if (file != null) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : params.entrySet()) {
                body.addFormDataPart(p.getKey(), p.getValue());
            }
            String type = URLConnection.guessContentTypeFromName(fileName);
            body.addFormDataPart(fileKey, fileName,
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
            request.url(url).post(body.build());
        } else {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                body.add(p.getKey(), p.getValue());
            }
            request.url(url).post(body.build());
        }
        return new RequestCall(client, request.build());
    }
}
