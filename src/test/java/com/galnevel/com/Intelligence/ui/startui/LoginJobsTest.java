/*
 * Drives the login and forgotten-password screens end to end against the base class's `server`,
 * using helpers inherited from AppTestBase. Each test seeds or reads accounts through `server`,
 * launches a screen and fills fields by view id. It then waits for a toast, a dialog or the
 * activity finishing, because replies arrive asynchronously. A login counts as successful when the
 * screen finishes, MainActivity is started next, and the phone and token are stored in prefs.
 */
package com.galnevel.com.Intelligence.ui.startui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galnevel.com.Intelligence.AppTestBase;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.ui.MainActivity;
import com.galnevel.com.Intelligence.ui.activity.ForGetPassWordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in with a phone number: log in, register, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTestBase {
    /**
     * Public so WeChatJobsTest can sign in the same account; the register test drops its last
     * digit to get a number the screen rejects.
     */
    public static final String PHONE = "13800138000";

    @Test
    public void logInShowsTheServersErrorThenOpensMain() throws Exception {
        // The seeded account's password is "secret1", which the second login attempt below relies
        // on.
        register(server, PHONE);
        LoginActivity login = launch(LoginActivity.class);
        // A wrong password only shows the server's message and leaves the screen open, so the same
        // activity takes the second attempt.
        logIn(login, PHONE, "wrong12");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, PHONE, "secret1");
        waitFor(login::isFinishing);
        // getNextStartedActivity takes the intent the login screen started when it finished.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Login stores the phone it used and a non-empty token.
        assertEquals(PHONE, pref("app_phone"));
        assertFalse(pref("app_token").isEmpty());
    }

    @Test
    public void registerWithACodeThenLogIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // Switches to the register tab, whose fields share this activity with the login fields.
        click(login, R.id.login_rdobtn_register);
        // Ten digits: after settle() the server holds no code for it, so the screen never sent the
        // request.
        type(login, R.id.set_rigister_number, "1380013800");
        click(login, R.id.tv_get_password);
        settle();
        assertNull(server.verifyCode("1380013800"));
        type(login, R.id.set_rigister_number, PHONE);
        click(login, R.id.tv_get_password);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads back the code the server issued for PHONE, so the register request carries a code
        // the server accepts.
        type(login, R.id.set_rigister_code, server.verifyCode(PHONE));
        type(login, R.id.set_input_new_password, "secret1");
        type(login, R.id.set_comfirm_new_password, "secret1");
        click(login, R.id.btn_login_fragment_register);
        waitFor(() -> "注册成功，请登录".equals(ShadowToast.getTextOfLatestToast()));
        // Back on the login tab, the new account logs in with the password chosen at registration.
        click(login, R.id.login_rdobtn_login);
        logIn(login, PHONE, "secret1");
        waitFor(login::isFinishing);
    }

    @Test
    public void resetAForgottenPasswordThenLogIn() throws Exception {
        register(server, PHONE);
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        // follow() returns the activity that the click on the forgotten-password link started.
        Activity forget = follow(login);
        assertEquals(ForGetPassWordActivity.class, forget.getClass());
        type(forget, R.id.set_forget_number, PHONE);
        click(forget, R.id.tv_get_password);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.set_forget_code, server.verifyCode(PHONE));
        type(forget, R.id.set_input_new_password, "newpass1");
        // A confirmation that differs by one character must block the commit, so the screen is
        // still open after settle().
        type(forget, R.id.set_comfirm_new_password, "newpass2");
        click(forget, R.id.btn_forget_commit);
        settle();
        assertFalse(forget.isFinishing());
        type(forget, R.id.set_comfirm_new_password, "newpass1");
        click(forget, R.id.btn_forget_commit);
        waitFor(forget::isFinishing);
        // The toast is read only after the screen finishes, because the success message is shown
        // as it closes.
        assertEquals("修改成功，请登录", ShadowToast.getTextOfLatestToast());
        // The original login screen is still usable; only the new password is tried, so the server
        // must have changed it.
        logIn(login, PHONE, "newpass1");
        waitFor(login::isFinishing);
    }

    /** Broken send-code and register replies close the spinner and show the error; a new password edited away from the confirmation registers nothing. */
    @Test
    public void registerScreenShowsABrokenReplyAndRechecksThePasswords() throws Exception {
        // Both endpoints answer with HTML, which cannot be parsed as JSON, so each call ends in
        // the error path.
        server.breakPath("/v1/user/getVerifyCode", "<html>502</html>");
        server.breakPath("/v1/user/reg", "<html>502</html>");
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_rdobtn_register);
        type(login, R.id.set_rigister_number, PHONE);
        click(login, R.id.tv_get_password);
        // The progress dialog must close even when the reply cannot be parsed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("JSONException"));
        // Remembers the toast count, so a later unchanged count proves the next click showed
        // nothing and sent nothing.
        int toasts = ShadowToast.shownToastCount();
        type(login, R.id.set_rigister_code, "123456");
        type(login, R.id.set_input_new_password, "secret1");
        type(login, R.id.set_comfirm_new_password, "secret1");
        // Editing the new password after the confirmation already matched has to make the pair
        // unequal again.
        type(login, R.id.set_input_new_password, "secret2");
        click(login, R.id.btn_login_fragment_register);
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        type(login, R.id.set_input_new_password, "secret1");
        click(login, R.id.btn_login_fragment_register);
        // Waits for both the dialog closing and a new toast, since either can happen first.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && ShadowToast.shownToastCount() > toasts);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("JSONException"));
    }

    /** A new password edited after a matching confirmation is not sent; matching again, it is. */
    @Test
    public void forgetScreenRechecksWhenTheNewPasswordChanges() throws Exception {
        register(server, PHONE);
        ForGetPassWordActivity forget = launch(ForGetPassWordActivity.class);
        type(forget, R.id.set_forget_number, PHONE);
        // The code is requested through ApiRequests directly, not through the screen's button, so
        // only the password checks are exercised here.
        send(new ApiRequests().sendVerifyCode(PHONE));
        type(forget, R.id.set_forget_code, server.verifyCode(PHONE));
        type(forget, R.id.set_input_new_password, "newpass1");
        type(forget, R.id.set_comfirm_new_password, "newpass1");
        type(forget, R.id.set_input_new_password, "newpass2");
        click(forget, R.id.btn_forget_commit);
        settle();
        // Unequal passwords: nothing was submitted and the screen stays open.
        assertFalse(forget.isFinishing());
        type(forget, R.id.set_input_new_password, "newpass1");
        click(forget, R.id.btn_forget_commit);
        waitFor(forget::isFinishing);
    }

    /**
     * Only fills the login tab and clicks; callers do their own waiting on the outcome.
     */
    private static void logIn(Activity login, String phone, String password) throws InterruptedException {
        type(login, R.id.set_number, phone);
        type(login, R.id.set_password, password);
        click(login, R.id.btn_login_fragment_login);
    }
}
