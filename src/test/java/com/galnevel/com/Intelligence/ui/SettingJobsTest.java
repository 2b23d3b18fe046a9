/*
 * Robolectric tests for the settings tab of MainActivity and for SetDeviceRunActivity. The first
 * test signs a user in against the test server, uploads an avatar and edits the profile through
 * ApiRequests, then checks that the tab shows that data and that each entry opens its screen only
 * once. The second writes a phone to preferences and sends the refresh broadcast, before and after
 * destroying the activity. The third starts SetDeviceRunActivity from its manifest entry and
 * counts toasts.
 */
package com.galnevel.com.Intelligence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.galnevel.com.Intelligence.AppTestBase;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.ui.activity.AboutUsActivity;
import com.galnevel.com.Intelligence.ui.activity.BindNumberActivity;
import com.galnevel.com.Intelligence.ui.activity.FeedBackActivity;
import com.galnevel.com.Intelligence.ui.activity.ThridBindActivity;
import com.galnevel.com.Intelligence.ui.activity.UserCenterActivity;
import com.galnevel.com.Intelligence.ui.activity.UserNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest extends AppTestBase {

    /** The settings tab shows the stored user's phone, avatar and bound WeChat account; each entry opens its screen. */
    @Test
    public void settingsTabShowsTheUserAndOpensEachEntry() throws Exception {
        // The returned user id is passed to every later request in this test.
        String userId = signIn(server, "13800000001");
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), PNG);
        // Only the first server.url().length() characters are dropped, so an avatar value that
        // starts with the server URL goes back to editProfile as the part after it.
        String avatar = send(new ApiRequests().uploadAvatar(userId, "a.png", png)).getJSONObject("user").getString("avatar");
        // The openid passed here is the data behind the WeChat icon being visible and the QQ icon
        // gone below.
        send(new ApiRequests().editProfile(userId, "Alice", avatar.substring(server.url().length()), "wx-openid-1"));
        keepLogin("13800000001");

        MainActivity main = settingsTab();
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.tv_user_number)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_login_wechat).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_login_qq).getVisibility());
        final ImageView avatarView = main.findViewById(R.id.iv_user);
        // The drawable is captured before the load finishes, so the wait ends only when a
        // different drawable has replaced it, not on the placeholder.
        final Drawable placeholder = avatarView.getDrawable();
        waitFor(() -> avatarView.getDrawable() != null && avatarView.getDrawable() != placeholder);

        // This array runs parallel to screens: entries[i] must open screens[i], so both change
        // together.
        int[] entries = {R.id.iv_user, R.id.prl_change_number, R.id.prl_bind, R.id.prl_share_device,
                R.id.prl_feed_back, R.id.prl_about_us};
        Class<?>[] screens = {UserCenterActivity.class, BindNumberActivity.class, ThridBindActivity.class,
                UserNumberActivity.class, FeedBackActivity.class, AboutUsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            pause();
            main.findViewById(entries[i]).performClick();
            // A quick second tap is dropped: the screen opens once.
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the started intent from the queue, so a null on the
            // next call proves the double tap started one activity.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    /** The settings tab rereads the stored phone on SettingFragmentRefresh; once its screen is closed it no longer does. */
    @Test
    public void aClosedSettingsTabNoLongerRefreshes() throws Exception {
        signIn(server, "13800000001");
        // setup() takes the activity through create, start and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(R.id.main_bottom_bar)).selectTab(2);
        // Idling the main looper lets the tab switch finish before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView number = main.get().findViewById(R.id.tv_user_number);
        refresh("13900139000");
        assertEquals("13900139000", number.getText().toString());
        // Once destroyed, a later broadcast must leave the text unchanged, so any receiver still
        // registered would fail the next assertion.
        main.destroy();
        refresh("13700137000");
        assertEquals("13900139000", number.getText().toString());
    }

    private static void refresh(String phone) {
        // The phone is stored before the broadcast is sent, because the tab rereads the stored
        // value when the broadcast arrives.
        putPref("app_phone", phone);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("android.intent.action.CART_BROADCAST").putExtra("data", "SettingFragmentRefresh"));
        // The broadcast is handled only when the main looper runs, so the assertions that follow
        // need this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** SetDeviceRunActivity, started as the system would from its manifest entry: 确定 shows the 保存 toast. */
    @Test
    public void setDeviceRunSaveShowsItsToast() throws Exception {
        // The class is named by a string and resolved through the package manager, so the test
        // fails unless the manifest declares it.
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(),
                "com.galnevel.com.Intelligence.ui.activity.SetDeviceRunActivity");
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0);
        Intent intent = new Intent().setClassName(info.packageName, info.name);
        Activity screen = launch(Class.forName(info.name).asSubclass(Activity.class), intent);
        screen.findViewById(R.id.txt_right_title).performClick();
        // A quick second tap shows no second toast.
        screen.findViewById(R.id.txt_right_title).performClick();
        assertEquals("保存", ShadowToast.getTextOfLatestToast());
        // A count of exactly 1, together with the latest text, shows the second tap added no
        // toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
