/*
 * Stand-in for Glide 4's ModelLoader (obfuscated name com.bumptech.glide.load.model.m; Glide 4 is not used):
 * turns a model into a source key and a fetcher for its data.
 */
package com.bumptech.glide.load.model;

import android.support.annotation.Nullable;

public interface m<Model, Data> {
    class a<Data> {
        public final com.bumptech.glide.load.c a;
        public final com.bumptech.glide.load.a.b<Data> c;

        /**
         * Takes no alternate keys, unlike Glide's LoadData.
         */
        public a(com.bumptech.glide.load.c sourceKey, com.bumptech.glide.load.a.b<Data> fetcher) {
            a = sourceKey;
            c = fetcher;
        }
    }

    @Nullable
    a<Data> a(Model model, int width, int height, com.bumptech.glide.load.e options);

    boolean a(Model model);
}
