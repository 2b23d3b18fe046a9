/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshState, which no registry serves: the states the
 * app's header and footer react to.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * The library's enum also has pull-down and finish states.
 */
public enum RefreshState {
    None, PullUpToLoad, LoadReleased, Loading, ReleaseToLoad, Refreshing
}
