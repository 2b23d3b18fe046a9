/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshKernel (obfuscated name
 * com.scwang.smartrefresh.layout.a.i), which no registry serves: only a parameter type here.
 */
package com.scwang.smartrefresh.layout.a;

public interface i {
}
