/*
 * Stand-in for SmartRefreshLayout 1.x's layout view, which no registry serves. It builds on the
 * support library's SwipeRefreshLayout: pulling down starts the refresh, shows the header (laid out
 * over the top of the content) and calls the OnRefreshListener; finishRefresh ends the refresh after the delay the
 * header's onFinish returns. Loading more is not offered.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Unlike the library's layout, a ViewGroup that slides the content down to reveal the header, this
 * one shows SwipeRefreshLayout's own spinner with the header laid over the content. The header
 * only ever goes from None to Refreshing and back, never through the pulling, released or finish
 * states.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private RefreshHeader header;
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener listener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (header != null) {
                    header.getView().setVisibility(VISIBLE);
                    header.onStateChanged(SmartRefreshLayout.this, RefreshState.None, RefreshState.Refreshing);
                    // The library passes the header's extra drag height as the last argument; here
                    // it is always 0.
                    header.onStartAnimator(SmartRefreshLayout.this, header.getView().getMeasuredHeight(), 0);
                }
                if (listener != null) {
                    listener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        // Loading more is not offered, so there is nothing to enable or disable.
    }

    @Override
    public void setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        View view = header.getView();
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void finishRefresh(boolean success) {
        if (!isRefreshing()) {
            return;
        }
        if (header == null) {
            setRefreshing(false);
            return;
        }
        final RefreshHeader finished = header;
        int delay = finished.onFinish(this, success);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
                finished.getView().setVisibility(GONE);
                finished.onStateChanged(SmartRefreshLayout.this, RefreshState.Refreshing, RefreshState.None);
            }
        }, delay);
    }

    @Override
    public void finishRefresh() {
        finishRefresh(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            measureChild(header.getView(), widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (header != null) {
            View view = header.getView();
            view.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + view.getMeasuredWidth(),
                    getPaddingTop() + view.getMeasuredHeight());
        }
    }
}
