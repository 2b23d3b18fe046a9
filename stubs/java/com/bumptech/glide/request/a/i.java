/*
 * Stand-in for Glide 4's ViewTarget (obfuscated name com.bumptech.glide.request.a.i; Glide 4 is not used): a
 * target that holds the view it shows on.
 */
package com.bumptech.glide.request.a;

import android.view.View;

public abstract class i<T extends View, Z> extends a<Z> {
    protected final T a;

    public i(T view) {
        // There is no null check here, while Glide's ViewTarget rejects a null view.
        a = view;
    }
}
