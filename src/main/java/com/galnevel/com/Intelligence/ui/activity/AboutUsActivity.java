/*
 * Shows the about page: a titled screen with the app's version name and an after-sales entry that
 * only shows a "not ready yet" notice when tapped.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.utils.AppUtils;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;

/**
 * 关于我们界面
 *
 */
public class AboutUsActivity extends BaseActivity {

    //售后服务
    private TextView saleServiceText;

    //版本号
    private TextView versionNameText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }


    @Override
    public void initData(Context mContext) {
        super.initData(mContext);
        hideRightTitle();//隐藏标题右侧按钮
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        setMainTitle("关于我们");
        //获取当前应用版本号
        String versionName = AppUtils.getVersionName(mContext);
        // The raw version name gets a leading space and V, so a version name of 1.2.0 is shown as
        // " V1.2.0".
        versionNameText.setText(" V" + versionName);

    }

    @Override
    public void readExtras(Bundle bundle) {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The activity registers itself as the click listener for the after-sales text;
        // widgetClick handles that view's id.
        saleServiceText.setOnClickListener(this);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        saleServiceText = findView(R.id.tv_sale_service);
        versionNameText = findView(R.id.tv_about_us_versionName);
    }

    @Override
    public void widgetClick(View v) {
        // Only the after-sales id has a case, so any other id passes through the switch with no
        // effect.
        switch (v.getId()) {
            case R.id.tv_sale_service: // 售后服务
                showToast("该功能正在完善，敬请期待!");
                break;
        }
    }
}
