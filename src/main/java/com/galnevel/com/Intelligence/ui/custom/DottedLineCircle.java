/*
 * Draws a ring of twelve dashes that fills clockwise from the top in steps and redraws itself
 * until it is full. Sizes are recomputed from the measured width on every measure, and a later
 * redraw of a full ring restarts the fill from empty.
 */
package com.galnevel.com.Intelligence.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class DottedLineCircle extends View {

    public static final int SWEEP_GRADIENT_COLORS[] = {0xFFEEEEEE, 0xFF666666};
    // 当前进度
    private int progress = 0;
    int step = 8;
    private int lineThick = 15;
    int center;
    int radius;
    float totalWidth;
    RectF rectF;
    Paint paint;
    boolean clockwise = true;

    public DottedLineCircle(Context context) {
        super(context);
    }

    public DottedLineCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example for a 100 px width: radius 50 − 15 = 35, circumference about 219.9 and a twelfth
     * about 18.3, giving dashes of about 13.7 px and gaps of about 4.6 px. Only the width is used,
     * so the ring is drawn as if the view were square.
     */
    void init() {
        totalWidth = this.getMeasuredWidth();
        paint = new Paint();
        paint.setStrokeWidth(lineThick);
        paint.setStyle(Paint.Style.STROKE);
        radius = (int) (totalWidth / 2) - lineThick;
        float circle = (float) (2 * Math.PI * radius);
        float temp = circle / 12;
        PathEffect effects = new DashPathEffect(new float[]{(float) (temp * 0.75),
                (float) (temp * 0.25)}, 0);
        paint.setPathEffect(effects);
        paint.setAntiAlias(true); // 抗锯齿
        center = (int) (totalWidth / 2);
        rectF = new RectF(center - radius, center - radius, center + radius,
                center + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress climbs 0, 8, …, 96, 104, and the next draw after 104 resets it to 0.
        if (progress < 100) {
            progress += step;
        } else if (progress > 100) {
            progress = 0;
        }
        // The cast applies to 360 alone, so this is integer math: 104 gives 37440 / 100 = 374
        // degrees, drawn as a full ring.
        float index = (int) 360f * progress / 100;
        // Turns the canvas so that angle 0 points up and the arc starts at the top.
        canvas.rotate(-90, totalWidth / 2, totalWidth / 2);
        if (SWEEP_GRADIENT_COLORS.length > 1) {
            // 绘制渐变圆点
            SweepGradient sweepGradient = new SweepGradient(totalWidth / 2,
                    totalWidth / 2, SWEEP_GRADIENT_COLORS, null);
            paint.setShader(sweepGradient);
        } else {
            // 绘制纯色圆点
            paint.setColor(SWEEP_GRADIENT_COLORS[0]);
        }
        canvas.drawArc(rectF, 1, index, false, paint);
        if (progress < 100) {
            // A fill from empty takes 13 draws spaced 70 ms apart, about 0.84 s.
            postInvalidateDelayed(70);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        init();
    }
}
