/*
 * Stand-in for the BCE SDK's JSON helper (obfuscated name com.baidubce.d.h), which no registry serves under
 * this name: reads an error body, and loads an answer's JSON body into the response object's fields (Gson).
 */
package com.baidubce.d;

import com.baidubce.c_2;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class h {
    /** Null for an empty body. */
    public static c_2 a(InputStream content) {
        return new GsonBuilder().create().fromJson(new InputStreamReader(content, StandardCharsets.UTF_8), c_2.class);
    }

    public static void a(com.baidubce.http.b response, final com.baidubce.c.b target) {
        new GsonBuilder().registerTypeAdapter(target.getClass(), new InstanceCreator<Object>() {
            @Override
            public Object createInstance(Type type) {
                return target;
            }
        }).create().fromJson(new InputStreamReader(response.a(), StandardCharsets.UTF_8), target.getClass());
    }
}
