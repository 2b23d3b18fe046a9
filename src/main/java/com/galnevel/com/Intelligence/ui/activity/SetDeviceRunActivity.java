/*
 * Shows a selection screen titled 请选择 with a white 确定 right title button. Apart from this title
 * setup, its lifecycle hooks do nothing beyond calling the base class, and readExtras ignores its
 * Bundle.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;

public class SetDeviceRunActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_device_run;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        setMainTitle("请选择");
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        setRightTitle("确定");
        setRightTitleColor(getResources().getColorStateList(R.color.selector_bg_text_white));

    }

    @Override
    public void readExtras(Bundle extras) {

    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Tapping 确定 only shows a 保存 toast; nothing is stored here or passed back to a caller.
            case R.id.txt_right_title:
                showToast("保存");
                break;
        }
    }
}
