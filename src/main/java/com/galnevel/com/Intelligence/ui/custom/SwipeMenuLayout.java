/*
 * Lays out a row whose first child is the content, exactly as wide as the row, followed by menu
 * children placed to its right. The menu is revealed by scrolling the view itself horizontally
 * between 0 and the summed menu width. onMeasure recomputes menuWidth, which the touch code uses
 * as both the scroll limit and the snap point. onInterceptTouchEvent takes over a gesture once it
 * drifts sideways past the touch slop, and from then on onTouchEvent moves and releases the row.
 */
package com.galnevel.com.Intelligence.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单行：第一个子view是内容，其余子view是菜单
 * <p>
 * The content fills the row and the menu lies to its right. Swiping left shows the menu. On
 * release the row snaps open when more than half the menu shows, otherwise closed.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * True by default, so every row can swipe until setIsSlide(false) is called.
     */
    private boolean isSlide = true;
    /**
     * The sum of the visible menu children's widths, set on every measure pass. It is the largest
     * scrollX the row can reach, and half of it is the snap threshold.
     */
    private int menuWidth;
    private int touchSlop;
    /**
     * downX is where the gesture started and feeds the slop test; lastX is the previous event's x
     * and gives the per-move delta.
     */
    private float downX, lastX;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is scaled for the screen, so finger jitter during a tap does not count as a
        // swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * false closes the menu and stops swiping.
     */
    public void setIsSlide(boolean isSlide) {
        this.isSlide = isSlide;
        if (!isSlide) {
            scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always takes the full offered width, whatever the spec mode, because the content must
        // fill the row.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content is measured at exactly that width with its own layout height, and the
            // row's height then follows the content.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            height = content.getMeasuredHeight();
        }
        // Menu items take the row's height and their own width.
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() != GONE) {
                // Each menu child keeps its own layout width but is forced to the content's
                // height, so all items line up with the row.
                menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                menuWidth += menu.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed side by side from x = 0. A 1080 px content with two 200 px menus
        // spans 0-1080, 1080-1280 and 1280-1480, and the menus come into view only when the row is
        // scrolled.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true only on a move past the slop, so taps and small movements still reach the
        // children.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded here because a DOWN that a child consumes never
                // reaches onTouchEvent.
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A horizontal move past the slop becomes a swipe, and the list stops scrolling.
                if (isSlide && Math.abs(ev.getX() - downX) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With swiping off, touches fall back to the plain View handling.
        if (!isSlide) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left makes x grow. For example, at scrollX 0 with lastX 300 and a new x
                // of 260, x becomes 40.
                int x = (int) (getScrollX() + lastX - ev.getX());
                // The clamp keeps any gap from showing before the content or after the last menu.
                scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With menuWidth 400, a release at scrollX 201 opens the row fully to 400, while a
                // release at 200 closes it to 0.
                scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                break;
        }
        // Consumes every event, so the rest of the gesture keeps arriving here.
        return true;
    }
}
