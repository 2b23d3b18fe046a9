/*
 * Stand-in for Glide 4's Transition and its ViewAdapter (obfuscated names com.bumptech.glide.request.b.b and
 * b.a; Glide 4 is not used): shows a resource on a target's view; false lets the target set it itself.
 */
package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

public interface b<R> {
    /**
     * Glide's ViewAdapter also declares getView and getCurrentDrawable.
     */
    interface a {
        void e(Drawable drawable);
    }

    boolean a(R current, a adapter);
}
