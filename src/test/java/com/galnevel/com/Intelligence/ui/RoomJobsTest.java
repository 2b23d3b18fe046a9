/*
 * Drives the room screens and MainActivity against BackendServer. Each test signs a user in, seeds
 * rooms and devices through ApiRequests, launches a screen and waits on its visible texts, toasts
 * and dialogs. Network failure comes from stopping the server or from making a path answer with a
 * body that is not JSON. A pull-to-refresh is made by calling SwipeRefreshLayout's private
 * listener. A room list opened by a test is kept in a field so that teardown can destroy it.
 */
package com.galnevel.com.Intelligence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.galnevel.com.Intelligence.AppTestBase;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.ui.activity.AddDeviceActivity;
import com.galnevel.com.Intelligence.ui.activity.AddRoomActivity;
import com.galnevel.com.Intelligence.ui.activity.RoomListActivity;
import com.galnevel.com.Intelligence.ui.activity.AddSceneActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, the room list and adding/deleting rooms, run from their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest extends AppTestBase {
    /**
     * Set only by tests that open the room list; JUnit creates a fresh instance per test, so it
     * starts null in each one.
     */
    private RoomListActivity rooms;

    /** Closes the room list, as leaving it does, so that it hears no later broadcast. */
    @After
    public void closeRoomList() {
        if (rooms != null) {
            // launch() does not return its ActivityController, so onDestroy is run through the
            // instrumentation instead.
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(rooms);
        }
    }

    /** With the backend unreachable, a pull and a delete close the loading dialog and the pull and say why; the rooms stay. */
    @Test
    public void roomListReloadAndDeleteFailOnTheNetwork() throws Exception {
        // createRoom needs the user id, so signIn runs first, inside the argument list.
        send(new ApiRequests().createRoom("客厅", signIn(server, "13800002401")));
        rooms = launch(RoomListActivity.class);
        View list = rooms.findViewById(R.id.rlv_room_list);
        // The list fills in asynchronously after launch, so its text is awaited rather than read
        // once.
        waitFor(() -> visibleTexts(list).startsWith("客厅"));

        // From here every request fails to connect; the toasts below are expected to start with
        // the exception's class name.
        server.stop();
        SwipeRefreshLayout layout = rooms.findViewById(R.id.srl_add_room);
        pull(layout);
        waitFor(() -> !rooms.loadingDialog.isShowing());
        // Two more virtual seconds let any delayed end of the refresh run before the spinner state
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(layout.isRefreshing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));
        // Clearing the toasts makes the next assertion see only the delete's toast, not the
        // reload's.
        ShadowToast.reset();
        tap(list, "删除");
        // The confirm dialog is the latest dialog shown; its button is found by its text in the
        // dialog window's view tree.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> !rooms.loadingDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));
        // The failed delete must leave the row in place.
        assertTrue(visibleTexts(list).startsWith("客厅"));
    }

    /** A reload answered with a page that is not JSON empties the list, closes the dialog and the pull and says so. */
    @Test
    public void roomListBrokenReplyEndsThePull() throws Exception {
        send(new ApiRequests().createRoom("客厅", signIn(server, "13800002403")));
        rooms = launch(RoomListActivity.class);
        View list = rooms.findViewById(R.id.rlv_room_list);
        waitFor(() -> visibleTexts(list).startsWith("客厅"));
        // From here the room list path answers with this HTML body, which the screen's JSON
        // parsing cannot read.
        server.breakPath("/v1/room/list", "<html>502</html>");
        SwipeRefreshLayout layout = rooms.findViewById(R.id.srl_add_room);
        pull(layout);
        // String.valueOf covers the moment before any toast has been shown, when the latest toast
        // text is null.
        waitFor(() -> !rooms.loadingDialog.isShowing() && String.valueOf(ShadowToast.getTextOfLatestToast()).contains("<html>502</html>"));
        // A reload that cannot be parsed clears the rows rather than keeping the old ones.
        waitFor(() -> visibleTexts(list).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(layout.isRefreshing());
    }

    /** Pulls the refresh layout down: its refresh listener is called as a pull calls it. */
    public static void pull(View layout) throws Exception {
        // The listener field is private in SwipeRefreshLayout; reading it by reflection reaches
        // the same callback a finger pull would call, with no gesture needed.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) layout).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Tabs switch the fragment and title, "+" opens the add screen of the tab, the drawer shows the user and rooms. */
    @Test
    public void mainScreenTabsAddButtonAndDrawer() throws Exception {
        String userId = signIn(server, "13800000011");
        ApiRequests api = new ApiRequests();
        // A name and an email give the drawer header its texts.
        send(api.updateProfileEmail(userId, "小明", "ming@example.com"));
        File image = File.createTempFile("avatar", ".png");
        Files.write(image.toPath(), PNG);
        // The avatar upload's whole answer is stored as user_info, the source the drawer's avatar
        // is checked against below.
        putPref("user_info", send(api.uploadAvatar(userId, "avatar.png", image)).toString());
        String roomId = send(api.createRoom("客厅", userId)).getJSONObject("room").getString("id");
        // One device in the room makes the drawer show a count of 1.
        send(api.createDevice(userId, "ACCF23000001", "空调", 0, "208", roomId, "", "KF-35"));

        MainActivity main = launch(MainActivity.class);
        View plus = main.findViewById(R.id.txt_right_title);
        BottomNavigationBar bar = main.findViewById(R.id.main_bottom_bar);
        bar.selectTab(2);
        settle();
        assertTrue(visibleTexts(main.toolbar).startsWith("我的"));
        // On tab 2 the "+" button is gone; on tabs 1 and 0 it opens AddSceneActivity and
        // AddDeviceActivity.
        assertEquals(View.GONE, plus.getVisibility());
        bar.selectTab(1);
        settle();
        assertTrue(visibleTexts(main.toolbar).startsWith("场景"));
        // performClick bypasses click(), so this click does not update lastClick.
        plus.performClick();
        assertEquals(AddSceneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        bar.selectTab(0);
        settle();
        assertTrue(visibleTexts(main.toolbar).startsWith("主页"));
        // The next performClick would come within a second of the last one and be dropped, so
        // pause() waits out the throttle.
        pause();
        plus.performClick();
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Every ImageView that is a direct child of the toolbar is clicked, which reaches the
        // drawer toggle without naming its id.
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            if (main.toolbar.getChildAt(i) instanceof ImageView) {
                main.toolbar.getChildAt(i).performClick();
            }
        }
        final ImageView avatar = main.findViewById(R.id.lv_user_img);
        View drawer = main.findViewById(R.id.main_drawer_recycler);
        waitFor(() -> visibleTexts(drawer).contains("客厅:(1)"));
        assertTrue(visibleTexts(drawer).startsWith("小明 | ming@example.com"));
        // A GlideDrawable appears only once Glide has loaded the uploaded image, so this waits for
        // the avatar load to finish.
        waitFor(() -> avatar.getDrawable() instanceof GlideDrawable);

        send(api.createRoom("卧室", userId));
        // A room added after the drawer has loaded shows only after this local broadcast asks the
        // main screen to reload, with a count of 0.
        Intent refresh = new Intent("android.intent.action.CART_BROADCAST").putExtra("data", "RoomRefresh");
        LocalBroadcastManager.getInstance(main).sendBroadcast(refresh);
        waitFor(() -> visibleTexts(drawer).contains("卧室:(0)"));
    }

    /** Back sends the app to the background and keeps the main screen; other keys are the system's; closed, it hears no refresh. */
    @Test
    public void mainScreenKeysAndClose() throws Exception {
        String userId = signIn(server, "13800000019");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Volume up must not move the task back, back must, and neither may finish the activity.
        for (int key : new int[]{KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_BACK}) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            // Once set, isTaskMovedToBack stays true, so the order matters: volume up is checked
            // first, while the flag is still false.
            assertEquals(key == KeyEvent.KEYCODE_BACK, shadowOf(main).isTaskMovedToBack());
        }
        assertFalse(main.isFinishing());

        // room_info reads "[]" once the screen's own room load for a user with no rooms has stored
        // its answer; waiting for it keeps that load from landing after the check below.
        waitFor(() -> pref("room_info").equals("[]"));
        // Closed through pause, stop and destroy. A refresh broadcast afterwards must not reload,
        // so room_info stays "[]" although the server now has a room.
        controller.pause().stop().destroy();
        send(new ApiRequests().createRoom("卧室", userId));
        Intent refresh = new Intent("android.intent.action.CART_BROADCAST").putExtra("data", "RoomRefresh");
        LocalBroadcastManager.getInstance(main).sendBroadcast(refresh);
        settle();
        assertEquals("[]", pref("room_info"));
    }

    /** The room list shows each room with its device count and reloads on a pull. */
    @Test
    public void roomListLoadsAndRefreshesOnPull() throws Exception {
        String userId = signIn(server, "13800000012");
        ApiRequests api = new ApiRequests();
        String roomId = send(api.createRoom("客厅", userId)).getJSONObject("room").getString("id");
        send(api.createDevice(userId, "ACCF23000002", "台灯", 0, "210", roomId, "", "L1"));
        rooms = launch(RoomListActivity.class);
        View list = rooms.findViewById(R.id.rlv_room_list);
        // Each row reads name, device count, delete, joined by visibleTexts; the lamp makes the
        // count 1.
        waitFor(() -> visibleTexts(list).equals("客厅 | (1)个设备 | 删除 |"));

        send(api.createRoom("卧室", userId));
        pull(rooms.findViewById(R.id.srl_add_room));
        // The room added after launch shows only after the pull reloads the list.
        waitFor(() -> visibleTexts(list).equals("客厅 | (1)个设备 | 删除 | 卧室 | (0)个设备 | 删除 |"));
    }

    /** "+" opens AddRoom; a one-letter name keeps Add disabled; a proper name adds the room and the list reloads. */
    @Test
    public void addRoom() throws Exception {
        String userId = signIn(server, "13800000013");
        rooms = launch(RoomListActivity.class);
        rooms.findViewById(R.id.txt_right_title).performClick();
        // follow picks up the intent that the "+" button sent.
        AddRoomActivity add = (AddRoomActivity) follow(rooms);
        EditText name = add.findViewById(R.id.et_room_add_name);
        name.setText("书");
        add.findViewById(R.id.btn_add_room_add).performClick();
        settle();
        // A one-character name is refused: the server still holds no room and the screen stays
        // open.
        assertEquals(0, list(new ApiRequests().listRooms(userId)).length());
        assertFalse(add.isFinishing());

        name.setText(" 书房 ");
        // The first performClick on the Add button was under a second ago, so the throttle is
        // waited out.
        pause();
        add.findViewById(R.id.btn_add_room_add).performClick();
        waitFor(add::isFinishing);
        // The name was typed with spaces around it, and the list shows it without them.
        waitFor(() -> visibleTexts(rooms.findViewById(R.id.rlv_room_list)).equals("书房 | (0)个设备 | 删除 |"));
    }

    /** Deleting a room asks first (cancel keeps it); confirmed, the room goes and its devices become unbound. */
    @Test
    public void deleteRoomUnbindsItsDevices() throws Exception {
        String userId = signIn(server, "13800000014");
        ApiRequests api = new ApiRequests();
        String roomId = send(api.createRoom("客厅", userId)).getJSONObject("room").getString("id");
        send(api.createDevice(userId, "ACCF23000003", "台灯", 0, "210", roomId, "", "L1"));
        rooms = launch(RoomListActivity.class);
        View list = rooms.findViewById(R.id.rlv_room_list);
        waitFor(() -> visibleTexts(list).startsWith("客厅"));

        tap(list, "删除");
        // Cancel sends nothing; the server still holds the room.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        settle();
        assertEquals(1, list(api.listRooms(userId)).length());
        tap(list, "删除");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> visibleTexts(list).isEmpty());
        // The lamp of the deleted room now appears among the user's unbound devices.
        JSONArray unbound = list(api.listUnboundDevices(userId));
        assertEquals("台灯", unbound.getJSONObject(0).getString("name"));
    }

    /** Adding a room while the server can't be reached closes the loading dialog, says why and keeps the screen. */
    @Test
    public void addRoomWithoutNetwork() throws Exception {
        signIn(server, "13800000015");
        AddRoomActivity add = launch(AddRoomActivity.class);
        ((EditText) add.findViewById(R.id.et_room_add_name)).setText("书房");
        // Stopped after launch and after typing, so only the add request fails.
        server.stop();
        add.findViewById(R.id.btn_add_room_add).performClick();
        waitFor(() -> !add.loadingDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        assertFalse(add.isFinishing());
    }
}
