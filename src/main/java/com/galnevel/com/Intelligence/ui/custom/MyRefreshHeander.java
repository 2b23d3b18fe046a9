/*
 * Pull-to-refresh header for the SmartRefreshLayout library. The layout calls onStateChanged as
 * the user pulls, onStartAnimator when refreshing starts and onFinish when it ends. In response,
 * the header switches between three children laid out in a horizontal row: a spinner group, a
 * DrawHookView check and a status text. The two rotation animations are loaded once and restarted
 * for each refresh.
 */
package com.galnevel.com.Intelligence.ui.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Pull-to-refresh header, the same spinner as MyRefreshFooter: a dotted ring and an icon rotating
 * in opposite directions while refreshing, a check mark on success, and a status line.
 */
public class MyRefreshHeander extends LinearLayout implements RefreshHeader {
    private TextView mHeaderText;
    private Animation anticlockwiseAnimation, ClockwiseAnimation;
    private ImageView headerImage;
    private DrawHookView drawHookView;
    private DottedLineCircle dottedLineCircle;
    private RelativeLayout relativeLayout;

    public MyRefreshHeander(Context context) {
        this(context, null);
    }

    public MyRefreshHeander(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Centers the row of spinner, check and text within the header's height.
        this.setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        headerImage = new ImageView(context);
        drawHookView = new DrawHookView(context);
        dottedLineCircle = new DottedLineCircle(context);
        relativeLayout = new RelativeLayout(context);
        // LinearInterpolator keeps the rotation at a constant speed instead of easing at each end.
        anticlockwiseAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_header_refresh_anticlockwise);
        anticlockwiseAnimation.setInterpolator(new LinearInterpolator());
        ClockwiseAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_header_refresh_clockwise);
        ClockwiseAnimation.setInterpolator(new LinearInterpolator());
        headerImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_refresh));
        // The 33 dp ring and the 30 dp icon share one RelativeLayout, so the icon sits centered
        // over the ring.
        relativeLayout.addView(dottedLineCircle, DensityUtil.dp2px(33), DensityUtil.dp2px(33));
        relativeLayout.addView(headerImage);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30));
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerImage.setLayoutParams(lp1);

        // Children are added in the order spinner, check, text, which is also their left-to-right
        // order in the row.
        addView(relativeLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(drawHookView, DensityUtil.dp2px(30), DensityUtil.dp2px(30));
        addView(mHeaderText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setMinimumHeight(DensityUtil.dp2px(60));
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only None and Refreshing change the views. In every other state the header keeps
        // whatever was last shown, so the success or failure text from onFinish stays until the
        // state returns to None.
        switch (newState) {
            case None:
                drawHookView.setVisibility(GONE);
                mHeaderText.setText("下拉刷新");
                headerImage.setVisibility(GONE);
                dottedLineCircle.setVisibility(GONE);
                break;
            case Refreshing:
                drawHookView.setVisibility(GONE);
                mHeaderText.setText("正在刷新...");
                headerImage.setVisibility(VISIBLE);
                dottedLineCircle.setVisibility(VISIBLE);
                dottedLineCircle.invalidate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headerHeight, int extendHeight) {
        // The icon and the ring rotate in opposite directions. startAnimation starts both from the
        // beginning on every refresh.
        headerImage.startAnimation(anticlockwiseAnimation);
        dottedLineCircle.startAnimation(ClockwiseAnimation);
    }

    /**
     * Hides the spinner and shows the result; the layout waits the returned 1500 ms before it
     * springs back.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // clearAnimation stops the rotations before the views are hidden, so the next refresh
        // starts them fresh.
        headerImage.clearAnimation();
        headerImage.setVisibility(GONE);
        dottedLineCircle.clearAnimation();
        dottedLineCircle.setVisibility(GONE);
        if (success) {
            mHeaderText.setText("刷新成功");
            drawHookView.setVisibility(VISIBLE);
            // invalidate makes DrawHookView draw again. If its last run had finished, this starts
            // a new circle and check from zero.
            drawHookView.invalidate();
        } else {
            // On failure no check is shown, because drawHookView has stayed hidden since the
            // Refreshing state.
            mHeaderText.setText("刷新失败");
        }
        return 1500;
    }
}
