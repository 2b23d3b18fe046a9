package com.galnevel.com.Intelligence.ui.startui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnevel.com.Intelligence.AppTestBase;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.server.BackendServer;
import com.galnevel.com.Intelligence.ui.MainActivity;
import com.galnevel.com.Intelligence.ui.activity.ForGetPassWordActivity;
import com.zhy.a.a.b.b;
import com.zhy.a.a.d.e;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import okhttp3.Call;

/** Signing in with a phone number: log in, register, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTestBase {
    public static final String PHONE = "13800138000";

    @Test
    public void logInShowsTheServersErrorThenOpensMain() throws Exception {
        register(server, PHONE, "secret1");
        LoginActivity login = launch(LoginActivity.class);
        logIn(login, PHONE, "wrong12");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, PHONE, "secret1");
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHONE, pref("app_phone"));
        assertFalse(pref("app_token").isEmpty());
    }

    @Test
    public void registerWithACodeThenLogIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_rdobtn_register);
        type(login, R.id.set_rigister_number, "1380013800");
        click(login, R.id.tv_get_password);
        settle();
        assertNull(server.verifyCode("1380013800"));
        type(login, R.id.set_rigister_number, PHONE);
        click(login, R.id.tv_get_password);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.set_rigister_code, server.verifyCode(PHONE));
        type(login, R.id.set_input_new_password, "secret1");
        type(login, R.id.set_comfirm_new_password, "secret1");
        click(login, R.id.btn_login_fragment_register);
        waitFor(() -> "注册成功，请登录".equals(ShadowToast.getTextOfLatestToast()));
        click(login, R.id.login_rdobtn_login);
        logIn(login, PHONE, "secret1");
        waitFor(login::isFinishing);
    }

    @Test
    public void resetAForgottenPasswordThenLogIn() throws Exception {
        register(server, PHONE, "secret1");
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        Activity forget = follow(login);
        assertEquals(ForGetPassWordActivity.class, forget.getClass());
        type(forget, R.id.set_forget_number, PHONE);
        click(forget, R.id.tv_get_password);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.set_forget_code, server.verifyCode(PHONE));
        type(forget, R.id.set_input_new_password, "newpass1");
        type(forget, R.id.set_comfirm_new_password, "newpass2");
        click(forget, R.id.btn_forget_commit);
        settle();
        assertFalse(forget.isFinishing());
        type(forget, R.id.set_comfirm_new_password, "newpass1");
        click(forget, R.id.btn_forget_commit);
        waitFor(forget::isFinishing);
        assertEquals("修改成功，请登录", ShadowToast.getTextOfLatestToast());
        logIn(login, PHONE, "newpass1");
        waitFor(login::isFinishing);
    }

    private static void logIn(Activity login, String phone, String password) throws InterruptedException {
        type(login, R.id.set_number, phone);
        type(login, R.id.set_password, password);
        click(login, R.id.btn_login_fragment_login);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static long lastTap;

    /** A tap, at least a second after the last one (the screens drop taps less than a second apart). */
    public static void click(Activity screen, int id) throws InterruptedException {
        Thread.sleep(Math.max(0, lastTap + 1010 - System.currentTimeMillis()));
        screen.findViewById(id).performClick();
        lastTap = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the text view under root that shows the text (a dialog's or a popup's button). */
    public static boolean tap(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tap(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Registers a user through the backend's API, with the code the server sent. */
    public static void register(BackendServer server, String phone, String password) throws Exception {
        call(new ApiRequests().checkVerifyCode(phone, "true"));
        call(new ApiRequests().register(phone, server.verifyCode(phone), password));
    }

    /** Registers and logs in through the backend's API and keeps the login as the login screen does. */
    public static void signIn(BackendServer server, String phone) throws Exception {
        register(server, phone, "secret1");
        String answer = call(new ApiRequests().login(phone, "secret1"));
        JSONObject user = new JSONObject(answer).getJSONObject("user");
        putPref("user_info", answer);
        putPref("user_id", user.getString("userId"));
        putPref("app_token", user.getString("token"));
        putPref("app_phone", phone);
    }

    /** Sends a request and waits for its answer. */
    public static String call(e request) throws Exception {
        String[] answer = new String[1];
        request.b(new b() {
            @Override
            public void a(String response, int id) {
                answer[0] = response;
            }

            @Override
            public void a(Call call, Exception ex, int id) {
                answer[0] = ex.toString();
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
