/*
 * Stand-in for SmartRefreshLayout 1.x's DensityUtil (obfuscated name
 * com.scwang.smartrefresh.layout.d.c), which no registry serves.
 */
package com.scwang.smartrefresh.layout.d;

import android.content.res.Resources;

public class c {
    /** Converts dp to pixels of the screen. */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
