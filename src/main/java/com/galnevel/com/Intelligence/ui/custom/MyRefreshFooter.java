/*
 * Serves as a pull-up load-more footer for a SmartRefreshLayout and builds its children in code: a
 * 33 dp dotted ring with a 30 dp refresh icon centred on it, a 30 dp check-mark view and a status
 * text, placed side by side and centred. The layout calls onStateChanged as dragging and loading
 * progress, onStartAnimator when loading begins and onFinish when it ends; these switch text and
 * visibility and start or clear the rotations. Once setNoMoreData(true) has been called, state
 * changes and animation start leave the views alone, so the no-more-data text stays.
 */
package com.galnevel.com.Intelligence.ui.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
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
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

@SuppressWarnings("unused")
public class MyRefreshFooter extends LinearLayout implements RefreshFooter {
    private TextView mFooterText;
    private Animation anticlockwiseAnimation, ClockwiseAnimation;
    private ImageView footerImage;
    private DrawHookView drawHookView;
    private DottedLineCircle dottedLineCircle;
    private RelativeLayout relativeLayout;
    /**
     * Changed by setNoMoreData; while it is true, onStateChanged and onStartAnimator skip their
     * view changes.
     */
    protected boolean mNoMoreData = false;

    // 构造方法
    public MyRefreshFooter(Context context) {
        this(context, null);
    }

    @SuppressWarnings("UnusedParameters")
    public MyRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setGravity(Gravity.CENTER);
        mFooterText = new TextView(context);
        footerImage = new ImageView(context);
        drawHookView = new DrawHookView(context);
        dottedLineCircle = new DottedLineCircle(context);
        relativeLayout = new RelativeLayout(context);
        anticlockwiseAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_header_refresh_anticlockwise);
        // A linear interpolator keeps each rotation at a constant speed instead of easing in and
        // out.
        anticlockwiseAnimation.setInterpolator(new LinearInterpolator());
        ClockwiseAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_header_refresh_clockwise);
        ClockwiseAnimation.setInterpolator(new LinearInterpolator());
        footerImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_refresh));
        // The ring and the icon share the RelativeLayout, and the icon, added second and centred
        // by lp1, is drawn on top of the ring.
        relativeLayout.addView(dottedLineCircle,DensityUtil.dp2px(33), DensityUtil.dp2px(33));
        relativeLayout.addView(footerImage);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(DensityUtil.dp2px(30),DensityUtil.dp2px(30));
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        footerImage.setLayoutParams(lp1);

        // Children are added in the order ring group, check mark, text, which is also their order
        // across this centred LinearLayout.
        addView(relativeLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(drawHookView,DensityUtil.dp2px(30),DensityUtil.dp2px(30));
        addView(mFooterText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setMinimumHeight(DensityUtil.dp2px(60));//设置最小高度
    }

    /**
     * 获取已经初始化好的视图样式
     *
     * @return View
     */
    @Override
    @NonNull
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    /**
     * 返回一个手势,表示是否支持横向拖动
     *
     * @return false表示不支持横向拖动
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * 获取Footer的样式
     * {@link SpinnerStyle}
     *
     * @return SpinnerStyle.Translate;
     */
    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move along with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    /**
     * 状态改变时被调用
     *
     * @param refreshLayout 刷新布局
     * @param oldState      老状态
     * @param newState      刷新后的状态
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        Log.i("RefreshFooter", "onStateChanged: 状态 : " + newState);
        // While no more data is set, every state is ignored so that the no-more-data text is not
        // overwritten.
        if (!this.mNoMoreData)
            switch (newState) {
                case None:
                case PullUpToLoad:
                    drawHookView.setVisibility(GONE);
                    mFooterText.setText("上拉加载更多");
                    footerImage.setVisibility(GONE);
                    dottedLineCircle.setVisibility(GONE);
                    break;
                case LoadReleased:
                case Loading:
                    drawHookView.setVisibility(GONE);
                    mFooterText.setText("正在加载...");
                    footerImage.setVisibility(VISIBLE);
                    dottedLineCircle.setVisibility(VISIBLE);
                    // Requests a redraw so the ring's dash fill runs; a ring left full resets to
                    // empty and fills again.
                    dottedLineCircle.invalidate();
                    break;
                // These states change only the text and leave visibility as the previous state set
                // it.
                case ReleaseToLoad:
                    mFooterText.setText("释放立即加载");
                    break;
                case Refreshing:
                    mFooterText.setText("正在刷新...");
                    break;
                default:
                    break;
            }
    }

    /**
     * 拖动时被调用
     *
     * @param percent   下拉的百分比
     * @param offset    下拉的偏移量
     * @param footerHeight Footer高度
     * @param extendHeight Footer超出可触发的距离有多少
     */
    @Override
    public void onPulling(float percent, int offset, int footerHeight, int extendHeight) {

    }

    /**
     * 释放的时候被调用
     *
     * @param percent   下拉的百分比
     * @param offset    下拉的偏移量
     * @param footerHeight Footer高度
     * @param extendHeight Footer超出可触发的距离有多少
     */
    @Override
    public void onReleasing(float percent, int offset, int footerHeight, int extendHeight) {

    }

    /**
     * 动画开始的时候被调用，开始旋转加载图标
     *
     * @param layout       刷新的布局
     * @param footerHeight Footer 高度
     * @param extendHeight Footer 扩展高度
     */
    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int footerHeight, int extendHeight) {
        if (!this.mNoMoreData) {
            // The icon and the ring each run their own loaded rotation at the same time, and
            // onFinish clears both.
            footerImage.startAnimation(anticlockwiseAnimation);
            dottedLineCircle.startAnimation(ClockwiseAnimation);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int footerHeight, int extendHeight) {

    }


    /**
     * 动画结束时被调用
     *
     * @param layout  刷新布局
     * @param success true 动画执行成功，false表示失败
     * @return 表示动画延迟1500毫秒再回弹
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Success shows the check mark; failure shows only text. Either way the spinner is hidden,
        // also when no more data was reported while it ran.
        footerImage.clearAnimation();
        footerImage.setVisibility(GONE);
        dottedLineCircle.clearAnimation();
        dottedLineCircle.setVisibility(GONE);
        // With no more data, the text is left as setNoMoreData set it.
        if (!this.mNoMoreData) {
            if (success) {
                mFooterText.setText("刷新成功");
                drawHookView.setVisibility(VISIBLE);
                drawHookView.invalidate();
            } else {
                mFooterText.setText("刷新失败");
            }

        }
        return 1500;//延迟1500毫秒之后再弹回
    }


    /**
     * 是否已经没有更多数据
     *
     * @param isNoMoreData true 表示没有更多数据
     * @return true 表示更改成功
     */
    @Override
    public boolean setNoMoreData(boolean isNoMoreData) {
        // The text changes only when the flag actually flips, and the method returns true either
        // way.
        if (this.mNoMoreData != isNoMoreData) {
            this.mNoMoreData = isNoMoreData;
            if (isNoMoreData) {
                mFooterText.setText("没有更多数据了");
            } else {
                mFooterText.setText("上拉加载更多");
            }
        }
        return true;
    }

    /**
     * Colour requests from the layout have no effect here.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

}
