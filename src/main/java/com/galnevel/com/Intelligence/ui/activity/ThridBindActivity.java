/*
 * Shows whether the logged-in user has a WeChat account bound and lets an unbound user bind one.
 * Tapping the row sends a WeChat authorization request. Every onResume reads the wechat_info entry
 * from the app's store, and a non-empty value triggers bindWeChat, which sends that user info with
 * the user id through editProfile. The callback clears wechat_info on both outcomes so later
 * resumes do not resend it. On success it saves the response as user_info, broadcasts a settings
 * refresh and returns to MainActivity.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.LoginBean;
import com.galnevel.com.Intelligence.utils.GsonUtil;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.utils.WeChatUtil;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.thirdlogin.entity.WXUserInfo;
import com.galnevel.com.Intelligence.ui.MainActivity;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.android.percent.support.PercentRelativeLayout;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ThridBindActivity extends BaseActivity {

    private String wechatToken;
    private String userName;
    private String userId;
    private String wechatInfo;
    private String nickname;
    private String headImageUrl;
    private String openId;

    private LoginBean loginInfo;
    private PercentRelativeLayout bindLayout;
    private TextView userNameView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_bind;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        hideRightTitle();
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        setMainTitle("第三方账号");
        // An absent user_id gives an empty string, which is then sent as is in editProfile.
        userId = MyApplication.getDbHelper().getString("user_id", "");

        loginInfo = GsonUtil.fromJson("user_info", LoginBean.class);
        wechatToken = loginInfo.getUser().getWechatToken();
        // An empty wechatToken means unbound; userName is only filled when a token exists, and
        // widgetClick uses it as the bound check.
        if (StringUtils.isEmpty(wechatToken)) {
            userNameView.setText("未绑定");
        } else {
            userName = loginInfo.getUser().getName();
            userNameView.setText(userName);
        }
    }

    @Override
    public void readExtras(Bundle extras) {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        bindLayout.setOnClickListener(this);
    }

    public void bindWeChat() {
        // Each callback path dismisses this dialog, including the JSON failure path.
        loadingDialog.show();
        WXUserInfo wxUserInfo = JSON.parseObject(wechatInfo, WXUserInfo.class);
        nickname = wxUserInfo.getNickname();
        headImageUrl = wxUserInfo.getHeadimgurl();
        openId = wxUserInfo.getOpenid();
        helper.editProfile(userId, nickname, headImageUrl, openId).execute(callback);
    }

    StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Clearing the stored info first stops the next onResume from binding again with the
            // same data, whether the request failed or not.
            MyApplication.getDbHelper().putString("wechat_info", "");
            loadingDialog.dismiss();
            showToast(e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            MyApplication.getDbHelper().putString("wechat_info", "");
            try {
                JSONObject resultState = new JSONObject(response);
                // A user key marks success and errCode marks failure; a body with neither only
                // closes the dialog.
                if (resultState.has("user")) {
                    showToast("绑定成功");
                    MyApplication.getDbHelper().putString("user_info", response);
                    navigateTo(MainActivity.class);

                    // The same refresh intent goes out through the local broadcast manager and as
                    // a global broadcast, carrying SettingFragmentRefresh as its data.
                    Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                    intent.putExtra("data", "SettingFragmentRefresh");
                    LocalBroadcastManager.getInstance(ThridBindActivity.this).sendBroadcast(intent);
                    sendBroadcast(intent);
                    finish();
                }
                if (resultState.has("errCode")) {
                    showToast(resultState.getString("errMsg"));
                }
                loadingDialog.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                loadingDialog.dismiss();
                showToast(e.toString());
            }
        }
    };

    @Override
    public void initView(View view) {
        super.initView(view);
        bindLayout = findView(R.id.prl_third_bind);
        userNameView = findView(R.id.tv_user_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        wechatInfo = MyApplication.getDbHelper().getString("wechat_info", "");
        if (!StringUtils.isAllEmpty(wechatInfo)) {
            bindWeChat();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.prl_third_bind:
                // A tap from a bound user does nothing.
                if (StringUtils.isEmpty(userName)) {
                    if (WeChatUtil.isWeChatAvailable(ThridBindActivity.this)) {
                        SendAuth.Req req = new SendAuth.Req();
                        // snsapi_userinfo asks WeChat for permission to read the user's profile,
                        // from which bindWeChat later takes the nickname, avatar URL and openid.
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_微信登录";
                        MyApplication.wxApi.sendReq(req);
                    } else {
                        showToast("请安装微信");
                    }
                }
                break;
        }
    }
}
