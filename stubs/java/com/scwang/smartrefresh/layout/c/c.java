/*
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshListener (obfuscated name
 * com.scwang.smartrefresh.layout.c.c), which no registry serves.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface c {
    /** Called when the user pulls the layout down to refresh. */
    void a_(j refreshLayout);
}
