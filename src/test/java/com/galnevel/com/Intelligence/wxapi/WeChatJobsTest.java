/*
 * Runs WeChat login and binding through the WeChat Open SDK classes, with the test acting as the
 * WeChat app. installWeChat adds a package the SDK accepts as WeChat, and the screen's request is
 * read from the started intents. answerAsWeChat then sends a SendAuth reply through the SDK's
 * channel into WXEntryActivity. A local WeChatServer answers the app's WeChat web calls; its URL
 * reaches the app through the "wechat.api.url" system property, which is set before each test and
 * cleared after. Each answer is framed by pause and resume, as when WeChat comes to the front.
 */
package com.galnevel.com.Intelligence.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.TextView;

import com.galnevel.com.Intelligence.AppTestBase;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.server.WeChatServer;
import com.galnevel.com.Intelligence.ui.activity.ThridBindActivity;
import com.galnevel.com.Intelligence.ui.startui.LoginActivity;
import com.galnevel.com.Intelligence.ui.startui.LoginJobsTest;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Signing in with WeChat and binding WeChat to an account, with this test playing the WeChat app. */
@RunWith(RobolectricTestRunner.class)
public class WeChatJobsTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started anew for each test, so issued codes and users don't carry over.
     */
    private WeChatServer wechat;

    @Before
    public void startWeChat() throws Exception {
        // Seeds the WeChat user whose id, name and avatar the tests read back from user_info.
        wechat = new WeChatServer().start().signIn("o-wx-1", "微信小明", "http://127.0.0.1/head.png");
        // Set before any screen launches, so every WeChat call in the test goes to this server.
        System.setProperty("wechat.api.url", wechat.url());
    }

    @After
    public void stopWeChat() {
        // Cleared so tests that run later don't point at a stopped server.
        System.clearProperty("wechat.api.url");
        wechat.stop();
    }

    @Test
    public void weChatLoginSignsTheWeChatUserIn() throws Exception {
        // Built through a controller so the screen can be paused and resumed around WeChat's
        // answer.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        click(screen.get(), R.id.iv_login_we_chat);
        // With no WeChat package installed, the click only shows the install message and starts
        // nothing.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        installWeChat();
        click(screen.get(), R.id.iv_login_we_chat);
        screen.pause();
        answerAsWeChat(BaseResp.ErrCode.ERR_OK);
        screen.resume();
        waitFor(screen.get()::isFinishing);
        // The WeChat user's id is stored as the account's wechatToken.
        assertEquals("o-wx-1", new JSONObject(pref("user_info")).getJSONObject("user").getString("wechatToken"));
        assertFalse(pref("app_token").isEmpty());
    }

    @Test
    public void bindWeChatFromTheSettings() throws Exception {
        // Binding needs an account already signed in with the phone.
        signIn(server, LoginJobsTest.PHONE);
        installWeChat();
        ActivityController<ThridBindActivity> screen = Robolectric.buildActivity(ThridBindActivity.class).setup();
        // The account starts with no WeChat bound.
        assertEquals("未绑定", ((TextView) screen.get().findViewById(R.id.tv_user_name)).getText().toString());
        click(screen.get(), R.id.prl_third_bind);
        screen.pause();
        // A cancelled answer carries no code, and the screen must stay open.
        answerAsWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);
        screen.resume();
        settle();
        assertFalse(screen.get().isFinishing());
        click(screen.get(), R.id.prl_third_bind);
        screen.pause();
        answerAsWeChat(BaseResp.ErrCode.ERR_OK);
        // Resumes only once the bind result is stored in wechat_info, so the screen comes back
        // with it present.
        waitFor(() -> !pref("wechat_info").isEmpty());
        screen.resume();
        waitFor(screen.get()::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = new JSONObject(pref("user_info")).getJSONObject("user");
        // Name and avatar are taken from the WeChat profile the server seeded.
        assertEquals("o-wx-1 微信小明 http://127.0.0.1/head.png",
                user.getString("wechatToken") + " " + user.getString("name") + " " + user.getString("avatar"));
    }

    /** WeChat as the device has it: its package, signed with WeChat's certificate, declaring its Open SDK level. */
    private void installWeChat() throws Exception {
        // The SDK's own expected certificate is read by reflection, so the installed package
        // passes its signature check.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        // Declares the SDK's own level, so the SDK treats this WeChat as new enough for its
        // requests.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Plays WeChat: takes the app's sign-in request and answers it through WeChat's channel into WXEntryActivity. */
    private void answerAsWeChat(int errCode) throws Exception {
        // The screen's sign-in request is the next activity started, and it must target WeChat's
        // package.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // Echoes the state that the request carried, as a reply to that request would.
        resp.state = new SendAuth.Req(request.getExtras()).state;
        // Only a successful answer carries a code, and it is one the server issued, so the app's
        // exchange of it succeeds.
        resp.code = errCode == BaseResp.ErrCode.ERR_OK ? wechat.authorize() : null;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        answer.targetClassName = WXEntryActivity.class.getName();
        answer.flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        // The reply bundle also carries the SDK's token key.
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The wrapper reports WeChat's package name, so the message is sent as coming from WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, answer);
        // send() only starts an intent; WXEntryActivity is launched here with that intent so it
        // handles the reply.
        WXEntryActivity entry = (WXEntryActivity) launch(WXEntryActivity.class, shadowOf(app).getNextStartedActivity());
        // The entry activity finishes once it has handled the reply.
        waitFor(entry::isFinishing);
    }
}
