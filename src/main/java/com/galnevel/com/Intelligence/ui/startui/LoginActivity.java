/*
 * Hosts the login and register fragments in one container and also completes WeChat sign-in.
 * initData creates both fragments and shows the login one through FragmentDeployManager, and the
 * radio group swaps between them in onCheckedChanged. Each onResume reads a stored wechat_code;
 * when it is not empty, loginWithWechatCode sends it through thirdPartyLogin, stores the returned
 * token and user fields, and opens MainActivity. The back key sends the app to the home screen
 * instead of closing this activity.
 */
package com.galnevel.com.Intelligence.ui.startui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.LoginBean;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.MainActivity;
import com.galnevel.com.Intelligence.ui.base.BaseNoToolbarActivity;
import com.galnevel.com.Intelligence.ui.base.FragmentDeployManager;
import com.galnevel.com.Intelligence.ui.fragment.LoginFragment;
import com.galnevel.com.Intelligence.ui.fragment.RegisterFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：（登录界面）<p>
 */
public class LoginActivity extends BaseNoToolbarActivity implements RadioGroup
        .OnCheckedChangeListener {

    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    /**
     * 存放切换的fragment按钮和容器
     */
    private RadioGroup loginGroup;
    private RadioButton loginRadio;
    private RadioButton registerRadio;
    private FrameLayout fragmentContainer;

    /**
     * Reloaded from storage on every onResume; an empty value means no WeChat login is pending.
     */
    private String wechatCode;
    private String extraParam;


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Context context) {
        // 初始化fragment对象
        loginFragment = new LoginFragment();
        registerFragment = new RegisterFragment();
        // 初始化fragment管理并显示登录页
        FragmentDeployManager.getInstance(LoginActivity.this, getSupportFragmentManager());
        FragmentDeployManager.switchFragment(loginFragment, R.id.fl_login);

    }

    @Override
    public void readExtras(Bundle data) {

    }

    @Override
    public void initListeners() {
        // 设置登录注册RadioButton监听
        loginGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 用微信授权码登录
     */
    public void loginWithWechatCode() {
        // Shown for the request and dismissed in both callbacks, including the JSON parse failure
        // branch.
        loadingDialog.show();
        helper
                .thirdPartyLogin(wechatCode)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {

                        // Clears the stored code before parsing, whatever the response holds, so
                        // the next onResume does not send the same code again.
                        MyApplication.getDbHelper().putString("wechat_code", "");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A response holding user counts as success: its token, id, username,
                            // avatar, phone and the raw JSON are saved before leaving for
                            // MainActivity. The "" + concatenation turns a null username or avatar
                            // into the text null rather than storing null.
                            if (jsonObject.has("user")) {
                                com.google.gson.Gson gson = new com.google.gson.Gson();
                                LoginBean app_info = gson.fromJson(response, LoginBean.class);
                                String app_token = app_info.getUser().getToken();
                                MyApplication.getDbHelper().putString("app_token", app_token);
                                MyApplication.getDbHelper().putString("user_id", app_info.getUser().getUserId());
                                MyApplication.getDbHelper().putString("login_number", "" + app_info.getUser().getUsername());
                                MyApplication.getDbHelper().putString("user_info", response);
                                MyApplication.getDbHelper().putString("wechat_avatar", "" + app_info.getUser().getAvatar());
                                MyApplication.getDbHelper().putString("app_phone", app_info.getUser().getPhone());
                                navigateTo(MainActivity.class);
                                FragmentDeployManager.reset();
                                finish();

                            }
                            // Checked separately from user, so a body with both keys does both;
                            // errMsg is shown as a toast.
                            if (jsonObject.has("errCode")) {
                                showToast(jsonObject.getString("errMsg"));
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
                        // Cleared on a network failure too, so a failed code is not retried on the
                        // next resume.
                        MyApplication.getDbHelper().putString("wechat_code", "");
                        loadingDialog.dismiss();
                        showToast(e.toString());
                    }
                });
    }


    @Override
    public void initView(View view) {
        loginGroup = findView(R.id.login_rdogop);
        loginRadio = findView(R.id.login_rdobtn_login);
        registerRadio = findView(R.id.login_rdobtn_register);
        // 设置Fragment将替换的布局容器
        fragmentContainer = findView(R.id.fl_login);
    }


    @Override
    public void onBackPressed() {
        // Skips the default back handling while the activity is already finishing.
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * 登录注册radioGroup切换的监听事件
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.i("slj", "onCheckedChanged: 点击radiogroup：");
        // Both buttons load into the same fl_login container; any other id is ignored.
        switch (checkedId) {
            case R.id.login_rdobtn_login:
                // 点击登录切换fragment页面
                Log.i("slj", "onCheckedChanged: 点击登陆：");
                FragmentDeployManager.switchFragment(loginFragment, R.id.fl_login);

                break;
            case R.id.login_rdobtn_register:
                // 点击注册切换fragment页面
                Log.i("slj", "onCheckedChanged: 点击注册：");

                FragmentDeployManager.switchFragment(registerFragment, R.id.fl_login);

                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back launches the home screen as a new task and returns true, so this activity is not
        // finished and stays in the background; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume, so a code stored while this screen was paused is picked up when it
        // returns to the foreground.
        wechatCode = MyApplication.getDbHelper().getString("wechat_code", "");
        if (!StringUtils.isEmpty(wechatCode)) {
            Log.i("WXEntryActivity", "onResume: 拿到的参数：" + extraParam);
            loginWithWechatCode();
        }

    }
}
