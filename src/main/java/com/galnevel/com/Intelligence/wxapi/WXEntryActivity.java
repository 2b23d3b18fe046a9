/*
 * Receives WeChat SDK callbacks through MyApplication.wxApi and finishes itself on every path. A
 * successful authorization is split by login state: with no stored user_id, the code is saved
 * under wechat_code and the activity closes at once. Otherwise getUserInfo trades the code for a
 * token and openid, fetches the user info, stores the raw response under wechat_info, and closes
 * only when that request chain ends. Requests from WeChat, and failed or non-auth responses,
 * simply close it.
 */
package com.galnevel.com.Intelligence.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 微信回调页：授权成功后，未登录时保存授权码(wechat_code，登录用)，已登录时用授权码换取微信用户信息(wechat_info，绑定用)
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 微信开放平台接口地址，可用系统属性 wechat.api.url 指定
     */
    public static String apiUrl() {
        // Both request paths are appended to this base, and the system property replaces the
        // default base when it is set.
        return System.getProperty("wechat.api.url", "https://api.weixin.qq.com");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the launching intent to the SDK, which calls back onReq or onResp on this
        // activity.
        MyApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the running activity is
        // reused.
        setIntent(intent);
        MyApplication.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled, only dismissed.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled, denied and non-auth responses end here without storing anything.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            // 登录与绑定的请求相同：未登录时是登录(授权码交给后台)，已登录时是绑定(需要用户信息)；授权码只能用一次
            if (StringUtils.isEmpty(MyApplication.getDbHelper().getString("user_id", ""))) {
                // The code is only stored here; another part of the app that reads wechat_code
                // sends it.
                MyApplication.getDbHelper().putString("wechat_code", code);
                finish();
            } else {
                // The activity stays open until the network callbacks call finish.
                getUserInfo(code);
            }
        } else {
            finish();
        }
    }

    /**
     * 用授权码换取access_token和openid，再获取用户信息
     */
    private void getUserInfo(String code) {
        // The first GET exchanges the code for JSON holding access_token and openid.
        OkHttpUtils.get().url(apiUrl() + "/sns/oauth2/access_token")
                .addParams("appid", "YOUR_WECHAT_APP_ID")
                .addParams("secret", "YOUR_WECHAT_APP_SECRET")
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    // If access_token or openid is missing, getString throws JSONException and the
                    // activity closes without saving anything.
                    JSONObject token = new JSONObject(response);
                    OkHttpUtils.get().url(apiUrl() + "/sns/userinfo")
                            .addParams("access_token", token.getString("access_token"))
                            .addParams("openid", token.getString("openid"))
                            .build().execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            // The whole userinfo response is stored as text, so readers of
                            // wechat_info must parse it themselves.
                            MyApplication.getDbHelper().putString("wechat_info", response);
                            finish();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure closes the activity without saving, so wechat_info
                            // keeps whatever it held before.
                            finish();
                        }
                    });
                } catch (JSONException e) {
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                finish();
            }
        });
    }
}
