/*
 * Builds a title bar entirely in code. The constructor creates a hidden drawer arrow and a left
 * title at the start edge, a main title in the centre and a right title at the end, and each one
 * is placed by the gravity of its Toolbar LayoutParams. Each public setter changes exactly one of
 * these children, so screens set text, icons, visibility and listeners after inflation without
 * reaching the views themselves.
 */
package com.galnevel.com.Intelligence.ui.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;

/**
 * 标题栏：左侧返回、中间标题、右侧按钮，以及主页的抽屉开关
 * <p>
 * The children are built here. The right title has the id txt_right_title, which the screens
 * switch on in their click handlers. Without a background from the layout the bar takes the
 * accent colour, so the white titles stay readable.
 */
public class SimpleToolbar extends Toolbar {
    /**
     * These views are created once in the constructor and never replaced, so ids and listeners set
     * through the setters stay attached.
     */
    private ImageView toggle;
    private TextView leftTitle, mainTitle, rightTitle;

    public SimpleToolbar(Context context) {
        this(context, null);
    }

    public SimpleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The check can come after super(context, attrs) because the superclass constructor has
        // already applied any background given in the layout.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.views_accent));
        }
        // At density 3, 12dp of padding gives 36 px, because dp() rounds 36.5 down.
        int padding = dp(12);
        // The drawer toggle stays hidden until setToggleVisible.
        toggle = new ImageView(context);
        DrawerArrowDrawable arrow = new DrawerArrowDrawable(context);
        arrow.setColor(Color.WHITE);
        toggle.setImageDrawable(arrow);
        toggle.setPadding(padding, padding, padding, padding);
        toggle.setVisibility(GONE);
        // The arrow and the left title both use start gravity, so both sit at the start edge of
        // the bar.
        addView(toggle, new LayoutParams(Gravity.START | Gravity.CENTER_VERTICAL));
        leftTitle = newTitle(context, 16);
        addView(leftTitle, new LayoutParams(Gravity.START | Gravity.CENTER_VERTICAL));
        mainTitle = newTitle(context, 18);
        addView(mainTitle, new LayoutParams(Gravity.CENTER));
        rightTitle = newTitle(context, 16);
        rightTitle.setId(R.id.txt_right_title);
        addView(rightTitle, new LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Gives the three titles the same styling except for text size: 18sp for the main title and
     * 16sp for the side ones, each with 8dp of horizontal padding.
     */
    private TextView newTitle(Context context, int sp) {
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        title.setGravity(Gravity.CENTER);
        title.setPadding(dp(8), 0, dp(8), 0);
        return title;
    }

    /**
     * Rounds to the nearest pixel. For example, 8dp at density 1.5 gives 8 * 1.5 + 0.5 = 12.5,
     * which the cast turns into 12.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setMainTitle(String title) {
        mainTitle.setText(title);
    }

    public void setRightTitleText(String text) {
        rightTitle.setText(text);
    }

    public void setRightTitleColor(ColorStateList colors) {
        rightTitle.setTextColor(colors);
    }

    /**
     * Puts the icon left of the text at its intrinsic size. The zeros clear the other three sides,
     * and a resId of 0 removes the icon.
     */
    public void setLeftTitleDrawable(int resId) {
        leftTitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightTitleDrawable(int resId) {
        rightTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden title takes no space in the bar.
     */
    public void setRightTitleGone() {
        rightTitle.setVisibility(GONE);
    }

    public void setRightTitleVisible() {
        rightTitle.setVisibility(VISIBLE);
    }

    public void setLeftTitleGone() {
        leftTitle.setVisibility(GONE);
    }

    /**
     * Nothing in this class hides the arrow again once it has been shown.
     */
    public void setToggleVisible() {
        toggle.setVisibility(VISIBLE);
    }

    /**
     * The listener gets the right title itself, whose id is txt_right_title.
     */
    public void setRightTitleClickListener(View.OnClickListener listener) {
        rightTitle.setOnClickListener(listener);
    }

    public void setLeftTitleClickListener(View.OnClickListener listener) {
        leftTitle.setOnClickListener(listener);
    }

    public void setToggleClickListener(View.OnClickListener listener) {
        toggle.setOnClickListener(listener);
    }
}
