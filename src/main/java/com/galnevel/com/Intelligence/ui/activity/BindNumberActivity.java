/*
 * Changes the user's bound phone number in two server steps. The first requests a verification
 * code for an 11-character number; the second submits the number and a 6-character code together
 * with the cached user id. Both requests share one StringCallback, and isChangeMode, set just
 * before each request, tells it which response it is reading. Text-change callbacks from the two
 * fields keep canGetCode and canCommit in step with the field lengths, and clicks are ignored
 * while these are false. A successful bind saves the new number to the cache, broadcasts a refresh
 * for pages that show user data, and moves to the main screen.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.MainActivity;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.custom.SimpleEditText;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改绑定手机号
 */

public class BindNumberActivity extends BaseActivity implements
        SimpleEditText.onGetTextChanged {
    private TextView getCodeView;                       //获取验证码
    private Button commitButton;                        //提交
    private SimpleEditText phoneEdit, codeEdit;                   //手机号，验证码

    /**
     * True for the bind request and false for the code request; the shared callback reads it, so
     * it must be set before each execute.
     */
    private boolean isChangeMode = false;

    /**
     * Set only in onGetTextChanged, from the lengths of the two fields.
     */
    private boolean canCommit = false;
    private boolean canGetCode = false;

    /**
     * Kept from the submit so the callback can cache the number that was actually bound.
     */
    private String newPhone;
    private String verifyCode;
    private String userId;

    // 接口回调
    StringCallback callback = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject responseObj = new JSONObject(response);
                // A bind counts as successful only when "user" is non-empty; a code request
                // succeeds on code 200. Any errCode shows errMsg, and the loading dialog is
                // dismissed on every path.
                if (responseObj.has("code") || responseObj.has("user")) {
                    if (isChangeMode) {
                        if (!StringUtils.isEmpty(responseObj.optString("user"))) {
                            showToast("更改绑定成功");
                            // 更改绑定成功后更新缓存中的手机号
                            MyApplication.getDbHelper().putString("app_phone", newPhone);
                            navigateTo(MainActivity.class);

                            // 绑定成功之后发出广播，刷新用到用户信息的页面
                            Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                            intent.putExtra("data", "SettingFragmentRefresh");
                            LocalBroadcastManager.getInstance(BindNumberActivity.this).sendBroadcast(intent);
                            // The refresh intent goes both to local receivers and out as a system
                            // broadcast.
                            sendBroadcast(intent);

                            finish();
                        }
                    } else if (responseObj.getInt("code") == 200) {
                        showToast("发送成功");
                    }
                }
                if (responseObj.has("errCode")) {
                    showToast(responseObj.getString("errMsg"));
                }
                loadingDialog.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                loadingDialog.dismiss();
                showToast(e.toString());
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            showToast(e.toString());
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_unmber;
    }

    @Override
    public void initData(Context mContext) {
        super.initData(mContext);

        hideRightTitle();
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        setMainTitle("更改手机号");
        phoneEdit.setIconFocusHeader(R.mipmap.icon_login_number_nofocus,
                R.mipmap.icon_login_number_focus);

        codeEdit.setIsSend(true);
        codeEdit.setIconFocusHeader(R.mipmap.icon_login_validate_nofocus,
                R.mipmap.icon_login_validate_focus);

        // 从缓存中将user_id取出给成员变量赋值
        userId = MyApplication.getDbHelper().getString("user_id", "");
    }

    @Override
    public void readExtras(Bundle extras) {

    }

    @Override
    public void initListeners() {
        super.initListeners();

        getCodeView.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        phoneEdit.setGetOnTextChanged(this);

        codeEdit.setGetOnTextChanged(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        phoneEdit = findView(R.id.set_forget_number);
        codeEdit = findView(R.id.set_forget_code);
        getCodeView = findView(R.id.tv_get_password);
        commitButton = findView(R.id.btn_forget_commit);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onGetTextChanged(View view, CharSequence s, int start, int before, int count) {
        switch (view.getId()) {
            case R.id.set_forget_number:
                // Eleven characters enable the code link, and commit is enabled only when the code
                // field already holds six; any other length disables both.
                if (s.length() == 11) {
                    getCodeView.setTextColor(getResources().getColor(R.color.app_theme_main_color));
                    canGetCode = true;
                    if (codeEdit.getText().length() == 6) {
                        canCommit = setButtonState(commitButton, true);
                    }
                } else {
                    getCodeView.setTextColor(getResources().getColor(R.color.white_cccccc));
                    canGetCode = false;
                    canCommit = setButtonState(commitButton, false);
                }
                break;
            case R.id.set_forget_code:
                // Commit needs a 6-character code and an 11-character phone number at the same
                // time.
                if (s.length() == 6 && phoneEdit.getText().length() == 11) {
                    canCommit = setButtonState(commitButton, true);
                } else {
                    canCommit = setButtonState(commitButton, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_password:
                if (canGetCode) {
                    isChangeMode = false;
                    loadingDialog.show();
                    // The number is trimmed before sending, and the callback closes the loading
                    // dialog.
                    helper.checkVerifyCode(phoneEdit.getText()
                                    .toString()
                                    .trim(),
                            "true").execute(callback);
                }
                break;

            case R.id.btn_forget_commit:
                if (canCommit) {
                    isChangeMode = true;
                    loadingDialog.show();
                    // Both fields are trimmed and kept so that a success response can cache
                    // newPhone.
                    newPhone = StringUtils.trim(phoneEdit.getText().toString());
                    verifyCode = StringUtils.trim(codeEdit.getText().toString());
                    helper.bindUserInfo(userId, newPhone, verifyCode)
                            .execute(callback);
                }
                break;
            default:
                break;
        }
    }
}
