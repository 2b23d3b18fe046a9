/*
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshListener, which no registry serves.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /** Called when the user pulls the layout down to refresh. */
    void onRefresh(RefreshLayout refreshLayout);
}
