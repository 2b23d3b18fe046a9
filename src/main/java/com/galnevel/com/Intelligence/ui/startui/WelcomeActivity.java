/*
 * Shows a splash screen with the logo, the version name and a skippable three-second countdown,
 * then routes the user onward. SkipCountdown updates the skip label on each tick and calls
 * openNextScreen when it finishes; tapping the label cancels the timer and calls it at once.
 * openNextScreen opens LoginActivity or MainActivity depending on app_token once activity_guide
 * equals yes, and GuideActivity when the flag is empty.
 */
package com.galnevel.com.Intelligence.ui.startui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.utils.AppUtils;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.MainActivity;
import com.galnevel.com.Intelligence.ui.base.BaseNoToolbarActivity;

/**
 * <p>描述：（欢迎界面）<p>
 */
public class WelcomeActivity extends BaseNoToolbarActivity {


    private ImageView logoView;
    private TextView skipText;
    private TextView versionText;
    private SkipCountdown countdownTimer;


    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initData(Context context) {
        //设置头部图像
        logoView.setImageResource(R.mipmap.welcome);
        String versionName = AppUtils.getVersionName(context);
        versionText.setText("版本信息 V" + versionName);
        skipText.setText(3 + "s 跳过");
        // 3100 ms rather than 3000, so a tick with the full time left still reads 3 after integer
        // division (3100 / 1000 = 3).
        countdownTimer = new SkipCountdown(3100, 1000);
        countdownTimer.start();


    }

    @Override
    public void readExtras(Bundle data) {

    }

    @Override
    public void initListeners() {
        skipText.setOnClickListener(this);
    }



    public void openNextScreen() {

        String guideFlag = MyApplication.getDbHelper().getString("activity_guide", "");
        if (guideFlag != null && guideFlag.equals("yes")) {
            // 如果token不是空，即登录状态，直接进入主界面，否则到登录界面
            if (StringUtils.isEmpty(MyApplication.getDbHelper().getString("app_token", ""))) {
                navigateTo(LoginActivity.class);
            } else {
                navigateTo(MainActivity.class);
            }
            finish();
        } else {
            // 首次开启应用，进入引导页
            if (guideFlag == null || guideFlag.length() == 0) {
                navigateTo(GuideActivity.class);
                finish();
            }
        }

    }

    @Override
    public void initView(View view) {
        logoView = findView(R.id.iv_welcome);
        skipText = findView(R.id.tv_welcome_time);
        versionText = findView(R.id.tv_banben);

    }

    @Override
    protected void onDestroy() {
        // 如果计时器正在计时，取消
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_welcome_time:
                // 点击进入应用
                countdownTimer.cancel();
                openNextScreen();
                break;
        }
    }


    /**
     * 跳过倒计时类,3秒倒计时
     */
    public class SkipCountdown extends CountDownTimer {

        /**
         * 构造函数
         *
         * @param millisInFuture    倒计时的时长
         * @param countDownInterval 间隔时间
         */
        public SkipCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时完毕
        @Override
        public void onFinish() {
            openNextScreen();
        }

        // 计时间隔
        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the remainder, so 1850 ms left reads 1.
            int numTime = (int) (millisUntilFinished / 1000);
            skipText.setText((numTime) + "s 跳过");
        }
    }


}
