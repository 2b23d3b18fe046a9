/*
 * Draws a row of equal-width text tabs inside one rounded outline, filling the selected tab with
 * the accent colour and writing its label in white. The labels are read once in the constructor.
 * onDraw derives every tab's position from the current width and the label count, and onTouchEvent
 * uses the same division to map a tap back to an index. selectedTab is shared by both: a tap sets
 * it through setSelectedTab, which redraws the view, before the listener is told.
 */
package com.galnevel.com.Intelligence.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.galnevel.com.Intelligence.R;

/**
 * 多段切换按钮
 * <p>
 * The tabs' texts come from the android:entries string-array. A tap selects the tab under it and
 * reports it; setSelectedTab only shows a tab, so a value bound from data is not reported back.
 */
public class SwitchMultiButton extends View {
    /**
     * Empty rather than null when no entries are given, so the length checks in drawing and touch
     * handling are enough.
     */
    private String[] tabTexts = new String[0];
    /**
     * Starts at 0, so the first tab shows as selected until told otherwise.
     */
    private int selectedTab;
    private OnSwitchListener onSwitchListener;
    private Paint linePaint, fillPaint, textPaint;
    private int accentColor;
    private float density;
    private RectF rect = new RectF();

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads only android:entries. getResourceId returns 0 when the attribute is absent, which
        // leaves the array empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        int tabsId = typedArray.getResourceId(0, 0);
        if (tabsId != 0) {
            tabTexts = getResources().getStringArray(tabsId);
        }
        typedArray.recycle();
        density = getResources().getDisplayMetrics().density;
        accentColor = getResources().getColor(R.color.views_accent);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        // The stroke is one dp wide, for example 3 px at density 3.
        linePaint.setStrokeWidth(density);
        linePaint.setColor(accentColor);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(accentColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
        invalidate();
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    /**
     * resolveSize keeps the spec size when the spec is EXACTLY and caps the wish at it when the
     * spec is AT_MOST. Three tabs at density 2 ask for a width of 360 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapped, each tab is 60dp wide and the row is 32dp high.
        setMeasuredDimension(resolveSize((int) (60 * density * tabTexts.length), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tabTexts.length == 0) {
            return;
        }
        // Float division keeps the tabs from leaving a gap at the end; a 301 px view with 3 tabs
        // gives 100.33 px per tab.
        float tabWidth = (float) getWidth() / tabTexts.length;
        float radius = 4 * density;
        // The outline is inset by half a stroke, so the whole 1dp line falls inside the view.
        rect.set(density / 2, density / 2, getWidth() - density / 2, getHeight() - density / 2);
        canvas.drawRoundRect(rect, radius, radius, linePaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text vertically. Ascent is negative, so subtracting the mean of ascent and
        // descent lowers the baseline below the middle by about half the text height.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < tabTexts.length; i++) {
            // The selected tab is filled over the full height. A divider is drawn at a tab's left
            // edge only when neither tab beside it is the filled one, so no line cuts into the
            // fill: with three tabs and tab 1 selected, neither divider is drawn.
            if (i == selectedTab) {
                rect.set(i * tabWidth, 0, (i + 1) * tabWidth, getHeight());
                canvas.drawRoundRect(rect, radius, radius, fillPaint);
            } else if (i > 0 && i - 1 != selectedTab) {
                canvas.drawLine(i * tabWidth, 0, i * tabWidth, getHeight(), linePaint);
            }
            // Selected text is white on the fill; the other tabs use the accent colour on the
            // plain background.
            textPaint.setColor(i == selectedTab ? Color.WHITE : accentColor);
            canvas.drawText(tabTexts[i], (i + 0.5f) * tabWidth, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no tabs the view takes no touches, leaving them to the parent.
        if (tabTexts.length == 0) {
            return false;
        }
        // Only the release chooses a tab, but returning true below on DOWN is what makes the UP
        // arrive at all.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Maps x to a tab index. With 3 tabs in a 300 px view, x = 250 gives 2.5, truncated to
            // 2. A release at x = 320, beyond the view, gives 3, which the clamp turns into 2.
            int tab = (int) (event.getX() / getWidth() * tabTexts.length);
            setSelectedTab(Math.max(0, Math.min(tabTexts.length - 1, tab)));
            // The listener hears every tap, including one on the tab that is already selected.
            if (onSwitchListener != null) {
                onSwitchListener.onSwitch(selectedTab, tabTexts[selectedTab]);
            }
        }
        return true;
    }

    public interface OnSwitchListener {
        /**
         * position is the index into the entries array, and tabText is that tab's label.
         */
        void onSwitch(int position, String tabText);
    }
}
