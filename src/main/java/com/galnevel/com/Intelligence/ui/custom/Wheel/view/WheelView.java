/*
 * Draws a vertical picker of adapter items and turns vertical drags into changes of the current
 * item. currentItem and a pixel offset together decide what is drawn: onDraw puts each row at the
 * centre plus its distance in rows times the row height plus offset, and scroll() keeps the offset
 * within half a row by moving currentItem. An adapter must be set before items show or touches are
 * taken. setCurrentItem and a finger release both zero the offset, which settles the current row
 * between the lines.
 */
package com.galnevel.com.Intelligence.ui.custom.Wheel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.ui.custom.Wheel.adapter.WheelAdapter;

/**
 * 滚动选择器
 * <p>
 * Shows five rows with the current item between two lines in the middle. Dragging moves the
 * items; on release the nearest item stays in the middle. A cyclic wheel wraps from the last
 * item to the first, otherwise it stops at either end.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private WheelAdapter adapter;
    /**
     * Wraps by default; setCyclic(false) turns both ends into hard stops.
     */
    private boolean isLoop = true;
    private int currentItem;
    /**
     * offset is how far the rows are shifted from rest in pixels, with positive values moving them
     * down. lastY is the previous event's y.
     */
    private float offset, lastY;
    private int itemHeight;
    private Paint textPaint, centerPaint, linePaint;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each row is 40dp high, so a wrapped wheel at density 2 asks for 160 by 400 px, two rows
        // wide and five rows high.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        textPaint = newPaint(16, R.color.views_text_gray);
        centerPaint = newPaint(20, R.color.views_text_dark);
        // Only the colour matters for linePaint; it is used only for lines, so its 0sp text size
        // never applies.
        linePaint = newPaint(0, R.color.views_line);
    }

    private Paint newPaint(int sp, int colorRes) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        paint.setColor(getResources().getColor(colorRes));
        return paint;
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(itemHeight * 2, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // The two lines, one row apart around the centre, frame the current item and are drawn
        // even when there is no adapter.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        // Draws rows -3 to +3 around the current item, one more than is visible on each side, so a
        // row that offset shifts partly into view is already there.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (isLoop) {
                // The double modulo keeps negative indexes in range. With 10 items and currentItem
                // 1, row -3 gives -2, and (-2 % 10 + 10) % 10 = 8.
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                // A non-cyclic wheel leaves blank rows past either end.
                continue;
            }
            // Only row 0 uses the larger, darker paint, even while offset shifts it away from the
            // lines.
            Paint paint = i == 0 ? centerPaint : textPaint;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The row's centre plus the offset, moved down by half the text height so the text
            // centres on that point.
            float y = centerY + i * itemHeight + offset - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused without items, so scroll() never takes a modulo by a count of 0.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a parent such as a scrolling list from taking over a drag that starts on
                // the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scroll(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // scroll() has already made the nearest row current, so zeroing the offset on
                // release snaps that row onto the lines.
                offset = 0;
                break;
        }
        // Redraws after every event, including the reset on release.
        invalidate();
        return true;
    }

    /**
     * Moves the items by dy. Each time an item passes half a row, the next one becomes current:
     * dragging down brings up the item above.
     */
    private void scroll(float dy) {
        int count = adapter.getItemsCount();
        offset += dy;
        // Loops so that a fast drag can pass several rows in one event. With 80 px rows and an
        // offset of 130, two items above become current in turn, and the offset goes from 130 to
        // 50 to -30.
        while (Math.abs(offset) > itemHeight / 2f) {
            int step = offset > 0 ? -1 : 1;
            int next = currentItem + step;
            if (isLoop) {
                // Adding count once is enough here, because next is never more than one step past
                // either end.
                next = (next + count) % count;
            } else if (next < 0 || next >= count) {
                // At an end of a non-cyclic wheel the drag is dropped: the offset returns to 0 and
                // the loop stops.
                offset = 0;
                break;
            }
            currentItem = next;
            // Taking a whole row height out of the offset as currentItem moves by one keeps the
            // drawn rows from jumping.
            offset += step * itemHeight;
        }
    }
}
