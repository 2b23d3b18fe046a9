/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshHeader, which no registry serves: the header view the layout shows
 * and drives while refreshing.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Lacks the library header's pull, drag and styling callbacks.
 */
public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight);

    /** Returns how many milliseconds the layout waits before it hides the header. */
    int onFinish(RefreshLayout layout, boolean success);
}
