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
import com.zhy.a.a.a_2;
import com.zhy.a.a.b.b;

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
        return System.getProperty("wechat.api.url", "https://api.weixin.qq.com");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MyApplication.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            // 登录与绑定的请求相同：未登录时是登录(授权码交给后台)，已登录时是绑定(需要用户信息)；授权码只能用一次
            if (StringUtils.isEmpty(MyApplication.getDbHelper().getString("user_id", ""))) {
                MyApplication.getDbHelper().putString("wechat_code", code);
                finish();
            } else {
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
        a_2.d().a(apiUrl() + "/sns/oauth2/access_token")
                .a("appid", "YOUR_WECHAT_APP_ID")
                .a("secret", "YOUR_WECHAT_APP_SECRET")
                .a("code", code)
                .a("grant_type", "authorization_code")
                .a().b(new b() {
            @Override
            public void a(String response, int id) {
                try {
                    JSONObject token = new JSONObject(response);
                    a_2.d().a(apiUrl() + "/sns/userinfo")
                            .a("access_token", token.getString("access_token"))
                            .a("openid", token.getString("openid"))
                            .a().b(new b() {
                        @Override
                        public void a(String response, int id) {
                            MyApplication.getDbHelper().putString("wechat_info", response);
                            finish();
                        }

                        @Override
                        public void a(Call call, Exception e, int id) {
                            finish();
                        }
                    });
                } catch (JSONException e) {
                    finish();
                }
            }

            @Override
            public void a(Call call, Exception e, int id) {
                finish();
            }
        });
    }
}
