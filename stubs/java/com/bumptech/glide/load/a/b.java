/*
 * Stand-in for Glide 4's DataFetcher and its DataCallback (obfuscated names com.bumptech.glide.load.a.b and
 * b.a; Glide 4 is not used): loads a model's data and reports it, or the failure, to the callback.
 */
package com.bumptech.glide.load.a;

import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

public interface b<T> {
    interface a<T> {
        void a(@Nullable T data);

        void a(Exception e);
    }

    Class<T> d();

    void a(Priority priority, a<? super T> callback);

    void b();

    void a();

    DataSource c();
}
