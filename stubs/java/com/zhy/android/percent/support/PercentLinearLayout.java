/*
 * Stand-in for zhy's percent-support PercentLinearLayout, which no registry serves: a plain
 * LinearLayout (the app only finds it by id and uses View calls on it).
 */
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Ignores the library's percent size attributes.
 */
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
