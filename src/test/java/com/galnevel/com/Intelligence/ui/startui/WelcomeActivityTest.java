/*
 * Checks the start-up path. WelcomeActivity chooses GuideActivity, LoginActivity or MainActivity
 * from the "activity_guide" and "app_token" prefs, and GuideActivity asks for permissions and
 * marks the guide as seen. Countdowns are advanced by idling Robolectric's main looper rather than
 * by sleeping, so timed steps run at once.
 */
package com.galnevel.com.Intelligence.ui.startui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galnevel.com.Intelligence.AppTestBase;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTestBase {

    /** The app starts: the welcome screen shows its version, counts down and opens the guide on a first run. */
    @Test
    public void firstRunGoesFromWelcomeToGuide() throws Exception {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertEquals("版本信息 V1.0", ((TextView) welcome.findViewById(R.id.tv_banben)).getText().toString());
        // Four seconds of looper time are enough for the welcome countdown to run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // With no "activity_guide" pref the countdown leads to the guide.
        assertEquals(GuideActivity.class, follow(welcome).getClass());
    }

    /** Later runs: "跳过" opens the login without a stored token; the countdown opens the main screen with one. */
    @Test
    public void laterRunsGoToLoginOrWithATokenToMain() throws Exception {
        // "yes" is the same value the guide writes when it is left, so this run counts as a later
        // one.
        putPref("activity_guide", "yes");
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // Clicking the countdown text skips the wait.
        welcome.findViewById(R.id.tv_welcome_time).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        putPref("app_token", "token-1");
        // A second launch, now with a token stored, takes the countdown path instead of the skip.
        welcome = launch(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /** The guide asks for its permissions; denied, it offers the app's settings; "立即体验" on the last page opens the login. */
    @Test
    public void guideAsksForPermissionsThenOpensLogin() throws Exception {
        GuideActivity guide = launch(GuideActivity.class);
        // The permission statement is the dialog shown on launch.
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(gate.getWindow().getDecorView()).startsWith("权限声明"));
        // Confirming the statement is what triggers the permission request.
        tap(gate.getWindow().getDecorView(), "确定");
        ShadowActivity.PermissionsRequest request = shadowOf(guide).getLastRequestedPermission();
        // Robolectric records requests without answering them, so every requested permission is
        // answered as denied and passed to the callback by hand.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        guide.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // Runs queued main-thread work so the follow-up dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(again.getWindow().getDecorView()).contains("部分权限未正常授予,请授权"));
        tap(again.getWindow().getDecorView(), "确定");
        // Settings is started through the application context, so its intent is read from the
        // application's shadow rather than the activity's.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // Granting afterwards lets the guide go on to its last page without asking again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        ((ViewPager) guide.findViewById(R.id.vp_guide_image)).setCurrentItem(4);
        // The enter button is used on the fifth page (index 4).
        guide.findViewById(R.id.btn_enter).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals("yes", pref("activity_guide"));
    }
}
