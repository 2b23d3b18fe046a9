/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout, which no registry serves: the members the app calls on the
 * refresh layout (com.scwang.smartrefresh.layout.SmartRefreshLayout implements it).
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The library's methods return the layout for chaining; these return void.
 */
public interface RefreshLayout {
    /** Enables or disables loading more at the bottom. */
    void setEnableLoadMore(boolean enabled);

    /** Sets the header shown while refreshing. */
    void setRefreshHeader(RefreshHeader header);

    /** Sets the listener called when the user pulls down to refresh. */
    void setOnRefreshListener(OnRefreshListener listener);

    /** Ends the refresh, successful or not. */
    void finishRefresh(boolean success);

    /** Ends the refresh successfully. */
    void finishRefresh();
}
