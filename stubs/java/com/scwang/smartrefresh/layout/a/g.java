/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshHeader (obfuscated name
 * com.scwang.smartrefresh.layout.a.g), which no registry serves: the header view the layout shows
 * and drives while refreshing.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface g {
    View getView();

    void onStateChanged(j refreshLayout, RefreshState oldState, RefreshState newState);

    void onStartAnimator(j layout, int headerHeight, int extendHeight);

    /** Returns how many milliseconds the layout waits before it hides the header. */
    int onFinish(j layout, boolean success);
}
