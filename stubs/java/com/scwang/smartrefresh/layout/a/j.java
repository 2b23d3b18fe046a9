/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (obfuscated name
 * com.scwang.smartrefresh.layout.a.j), which no registry serves: the members the app calls on the
 * refresh layout (com.scwang.smartrefresh.layout.SmartRefreshLayout implements it).
 */
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.c.c;

public interface j {
    /** Enables or disables loading more at the bottom. */
    void g(boolean enabled);

    /** Sets the header shown while refreshing. */
    void b(g header);

    /** Sets the listener called when the user pulls down to refresh. */
    void b(c listener);

    /** Ends the refresh, successful or not. */
    void f(boolean success);

    /** Ends the refresh successfully. */
    void j();
}
