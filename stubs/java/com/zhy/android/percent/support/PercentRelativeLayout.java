/*
 * Stand-in for zhy's percent-support PercentRelativeLayout, which no registry serves: a plain
 * RelativeLayout (the app only finds it by id and uses View calls on it).
 */
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Ignores the library's percent size attributes.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
