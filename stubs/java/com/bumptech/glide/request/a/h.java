/*
 * Stand-in for Glide 4's Target (obfuscated name com.bumptech.glide.request.a.h; Glide 4 is not used): what a
 * load shows its placeholder, failure, cleared state and resource on, with the lifecycle calls and its request.
 */
package com.bumptech.glide.request.a;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.a_2;

/**
 * Lacks getSize and removeCallback, which Glide's Target declares.
 */
public interface h<R> {
    void a(@Nullable Drawable placeholder);

    void b(@Nullable Drawable errorDrawable);

    void c(@Nullable Drawable placeholder);

    void d();

    void e();

    void f();

    void a(@Nullable a_2 request);

    @Nullable
    a_2 b();

    void a(R resource, @Nullable com.bumptech.glide.request.b.b<? super R> transition);
}
