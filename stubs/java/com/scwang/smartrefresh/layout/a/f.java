/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshFooter (obfuscated name
 * com.scwang.smartrefresh.layout.a.f), which no registry serves: the load-more footer's callbacks.
 * The stand-in layout offers no loading more, so nothing calls them yet.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface f {
    View getView();

    boolean isSupportHorizontalDrag();

    SpinnerStyle getSpinnerStyle();

    void onStateChanged(j refreshLayout, RefreshState oldState, RefreshState newState);

    void onPulling(float percent, int offset, int footerHeight, int extendHeight);

    void onReleasing(float percent, int offset, int footerHeight, int extendHeight);

    void onStartAnimator(j layout, int footerHeight, int extendHeight);

    void onReleased(j refreshLayout, int footerHeight, int extendHeight);

    int onFinish(j layout, boolean success);

    boolean setNoMoreData(boolean noMoreData);

    void setPrimaryColors(int... colors);

    void onInitialized(i kernel, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);
}
