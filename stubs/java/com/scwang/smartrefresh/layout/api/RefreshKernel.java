/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshKernel, which no registry serves: only a parameter type here.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Empty, unlike the library's kernel interface.
 */
public interface RefreshKernel {
}
