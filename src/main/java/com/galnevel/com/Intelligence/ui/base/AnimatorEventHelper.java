/*
 * Relays an Animator's start and end events to an AnimatorCallback along with the View given to
 * bind, so one callback can tell which view's animation fired; cancel and repeat events are
 * ignored.
 */
package com.galnevel.com.Intelligence.ui.base;

import android.animation.Animator;
import android.view.View;

/*
*动画监听助手
* */
public class AnimatorEventHelper implements Animator.AnimatorListener {

    private View view;
    private AnimatorCallback callback;

    /**
     * Only stores the pair; the caller still has to add this helper to the Animator as a listener,
     * and must do so after bind, because callback is used without a null check.
     */
    public void bind(View view, AnimatorCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        callback.onAnimationStarted(this.view, animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.onAnimationEnded(this.view, animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public static interface AnimatorCallback {
        void onAnimationStarted(View containerView, Animator animator);
        void onAnimationEnded(View containerView, Animator animator);
    }
}
