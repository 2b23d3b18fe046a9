/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshFooter, which no registry serves: the load-more footer's callbacks.
 * The stand-in layout offers no loading more, so nothing calls them yet.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshFooter {
    View getView();

    boolean isSupportHorizontalDrag();

    SpinnerStyle getSpinnerStyle();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    void onPulling(float percent, int offset, int footerHeight, int extendHeight);

    void onReleasing(float percent, int offset, int footerHeight, int extendHeight);

    void onStartAnimator(RefreshLayout layout, int footerHeight, int extendHeight);

    void onReleased(RefreshLayout refreshLayout, int footerHeight, int extendHeight);

    int onFinish(RefreshLayout layout, boolean success);

    boolean setNoMoreData(boolean noMoreData);

    void setPrimaryColors(int... colors);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);
}
