/*
 * A view that animates itself from onDraw. Each draw raises progress, paints the partial circle
 * and check for that value, and schedules the next draw until progress reaches 100. Calling
 * invalidate from outside starts a run, and when the previous run had ended, finished makes that
 * draw begin again at zero.
 */
package com.galnevel.com.Intelligence.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Success mark: a circle, then a check mark inside it, drawn a step about every 20 ms. Once the mark
 * is complete the frame loop stops; the next invalidate starts the drawing again from nothing.
 */
public class DrawHookView extends View {

    // 当前进度，0到100：前一半画圆，后一半画勾
    private int progress = 0;
    /**
     * Progress added per frame: 5 gives 20 frames, about 400 ms at 20 ms each.
     */
    int step = 5;
    boolean finished = false;
    Paint paint;

    public DrawHookView(Context context) {
        this(context, null);
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(0xFF666666);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The reset happens here, not at completion, so the finished mark stays on screen until
        // something redraws the view.
        if (finished) {
            progress = 0;
            finished = false;
        }
        progress = Math.min(progress + step, 100);
        float width = getWidth();
        float height = getHeight();
        // The stroke is a fifteenth of the width, so a 90 px view draws 6 px lines.
        float lineThick = width / 15;
        paint.setStrokeWidth(lineThick);
        // The arc is inset by one stroke width so the stroke, which is centered on the path, is
        // not clipped at the view edges.
        RectF rectF = new RectF(lineThick, lineThick, width - lineThick, height - lineThick);
        // The sweep grows 7.2 degrees per point of progress, starting at 12 o'clock. At progress
        // 25 it reaches 180 degrees, and from 50 on it is a full circle.
        canvas.drawArc(rectF, -90, 360f * Math.min(progress, 50) / 50, false, paint);
        if (progress > 50) {
            // The short stroke takes the first 40% of the second half, the long stroke the rest.
            float t = (progress - 50) / 50f;
            // The check's three vertices are fractions of the view size, so the mark scales with
            // the view.
            float x1 = width * 0.28f, y1 = height * 0.5f;
            float x2 = width * 0.45f, y2 = height * 0.66f;
            float x3 = width * 0.74f, y3 = height * 0.36f;
            // At t = 0.2 the short stroke is half drawn. From t = 0.4 it is complete and the long
            // stroke starts.
            float first = Math.min(t / 0.4f, 1f);
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * first, y1 + (y2 - y1) * first, paint);
            if (t > 0.4f) {
                float second = (t - 0.4f) / 0.6f;
                canvas.drawLine(x2, y2, x2 + (x3 - x2) * second, y2 + (y3 - y2) * second, paint);
            }
        }
        // Each draw schedules the next one 20 ms later. At 100 no further draw is scheduled, and
        // finished marks the next draw for a reset.
        if (progress < 100) {
            postInvalidateDelayed(20);
        } else {
            finished = true;
        }
    }
}
