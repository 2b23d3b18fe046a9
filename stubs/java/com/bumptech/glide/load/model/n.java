/*
 * Stand-in for Glide 4's ModelLoaderFactory (obfuscated name com.bumptech.glide.load.model.n; Glide 4 is not
 * used): builds a model loader.
 */
package com.bumptech.glide.load.model;

public interface n<Model, Data> {
    /**
     * There is no teardown, unlike Glide's factory.
     */
    m<Model, Data> a(q multiFactory);
}
