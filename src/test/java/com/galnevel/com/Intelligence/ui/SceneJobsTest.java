/*
 * Drives the scene screens against BackendServer: the Scenes tab of MainActivity, AddSceneActivity
 * with its manual, timed and fence branches, device choice, ChoiceOperationActivity and the scene
 * editor. The static helpers signIn, startFenceService and saveFenceScene are shared with
 * FenceAlarmTest. fenceService is static, so teardown can destroy whichever service a helper
 * started. Location, place search and offline map data come from the baidu.* system properties.
 * The backend's scene list and cron table are read back to check what the screens saved.
 */
package com.galnevel.com.Intelligence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnevel.com.Intelligence.AppTestBase;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.bean.SceneModeBean;
import com.galnevel.com.Intelligence.bean.SceneParameterBean;
import com.galnevel.com.Intelligence.ui.activity.ChoiceOperationActivity;
import com.galnevel.com.Intelligence.server.BackendServer;
import com.galnevel.com.Intelligence.service.BaiduEnclosureService;
import com.galnevel.com.Intelligence.ui.activity.AddSceneActivity;
import com.galnevel.com.Intelligence.ui.activity.AreaFenceActivity;
import com.galnevel.com.Intelligence.ui.adapter.SceneModeAdapter;
import com.galnevel.com.Intelligence.ui.custom.Wheel.view.WheelView;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The scene jobs: the Scenes tab, creating manual, timed and fence scenes, editing them, the offline map. */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest extends AppTestBase {
    /** The air conditioner's entry in a scene: on, cooling ("1"), high speed ("3"), 20 degrees. */
    static final String AC = "{\"deviceId\":\"3\",\"mac\":\"A0B1C2D3E4F5\",\"deviceName\":\"空调\",\"deviceType\":208,"
            + "\"deviceSetting\":{\"isOn\":\"1\",\"model\":\"1\",\"temperature\":\"20\",\"speed\":\"3\",\"brightness\":\"0\"}}";
    /**
     * Static so that FenceAlarmTest can reach it and teardown can destroy the service a static
     * helper started.
     */
    public static ServiceController<BaiduEnclosureService> fenceService;
    private final ApiRequests api = new ApiRequests();
    /**
     * Set by each test that signs in; scene() needs it to list that user's scenes.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        forgetScreens();
    }

    @After
    public void tearDown() {
        stopFenceService();
    }

    /** A row the operation editor binds again keeps its record: a switch tapped after that is saved. */
    @Test
    public void operationRowBoundAgainKeepsItsRecord() throws Exception {
        userId = signIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceOperationActivity.class)
                .putExtra("sceneParameterBean", new Gson().fromJson("{\"type\":\"byHand\",\"status\":\"0\",\"devices\":[" + AC + "]}", SceneParameterBean.class))
                .putExtra("sceneName", "观影").putExtra("createOrModify", "create");
        Activity opera = launch(ChoiceOperationActivity.class, intent);
        RecyclerView list = opera.findViewById(R.id.rcv_choice_operation);
        // notifyDataSetChanged binds every visible row again, so the switch below is tapped on a
        // row that has been bound twice.
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tab 3 of 4 on the mode switch, which the saved scene must carry as model "3".
        tap(row(list, "空调").findViewById(R.id.smb_item_choice_air_code_mode), 3, 4);
        click(opera.findViewById(R.id.txt_right_title));
        waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", scene("观影").getJSONArray("devices").getJSONObject(0).getJSONObject("deviceSetting").getString("model"));
    }

    /** A scene row that showed a built-in scene, bound again for a timed one, shows its switch and swipes open its menu. */
    @Test
    public void sceneRowReboundForTimedScene() throws Exception {
        Activity screen = launch(AddSceneActivity.class);
        List<SceneModeBean> scenes = new ArrayList<>();
        scenes.add(new Gson().fromJson("{\"name\":\"回家\",\"status\":\"1\",\"settings\":{\"type\":\"byHand\",\"status\":\"1\"}}", SceneModeBean.class));
        scenes.add(new Gson().fromJson("{\"name\":\"起床\",\"settings\":{\"type\":\"byAuto\",\"status\":\"1\"}}", SceneModeBean.class));
        SceneModeAdapter adapter = new SceneModeAdapter(screen, R.layout.layout_item_scene_mode, scenes);
        FrameLayout parent = new FrameLayout(screen);
        // One holder is bound first to a manual scene and then to a timed one, as a recycled row
        // would be.
        BaseViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.sch_scene_mode).getVisibility());
        parent.addView(holder.itemView);
        // Measured 480 px wide with free height and then laid out, so the touch coordinates below
        // fall inside the row.
        parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        parent.layout(0, 0, 480, parent.getMeasuredHeight());
        // A down at x 400 and moves to 300 and 200 make a leftward drag of 200 px; a positive
        // scrollX means the row slid open.
        for (int x : new int[]{400, 300, 200}) {
            touch(holder.itemView, x, 10, x == 400 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE);
        }
        assertTrue(holder.itemView.getScrollX() > 0);
    }

    /** The broadcast bus is a static that outlives a test: screens of earlier tests would still get the app's broadcasts. */
    public static void forgetScreens() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the private singleton cleared, the next getInstance builds a new manager with no
        // receivers left over from earlier tests.
        instance.set(null, null);
    }

    /** Stops the fence service and clears the Baidu stand-ins' settings. */
    public static void stopFenceService() {
        if (fenceService != null) {
            fenceService.destroy();
            fenceService = null;
        }
        // Cleared even when no service ran, since tests set these properties without starting one.
        System.clearProperty("baidu.location");
        System.clearProperty("baidu.places");
        System.clearProperty("baidu.offline");
    }

    /**
     * Registers and signs in a user, stored as the login screen stores it, with a room holding an air conditioner
     * (id 3) and a dimmer (id 4), and an unbound light (id 5).
     */
    public static String signIn(BackendServer server) throws Exception {
        ApiRequests api = new ApiRequests();
        String userId = signIn(server, "13900000012");
        String room = send(api.createRoom("客厅", userId)).getJSONObject("room").getString("id");
        send(api.createDevice(userId, "A0B1C2D3E4F5", "空调", 0, "208", room, "b", "m"));
        send(api.createDevice(userId, "A0B1C2D3E4F6", "调光灯", 0, "211", room, "b", "m"));
        // An empty room id leaves the light unbound.
        send(api.createDevice(userId, "A0B1C2D3E4F7", "灯", 0, "210", "", "b", "m"));
        return userId;
    }

    /** Starts the fence service (anew, as at the app's next start) as MainActivity does once the scene list is stored. */
    public static void startFenceService() {
        if (fenceService != null) {
            // The previous service is destroyed first, so at most one instance runs, as after a
            // restart of the app.
            fenceService.destroy();
        }
        // create() runs only onCreate; a later start command has to be sent through the
        // controller.
        fenceService = Robolectric.buildService(BaiduEnclosureService.class).create();
    }

    /** A fence scene saved through the operation editor as the fence screens hand it on: 500 m round the point, the AC as in AC. */
    public static void saveFenceScene(String name, String isLeave, String lat, String lng) throws Exception {
        // The fence is 500 m round lat/lng. entityName is the user id read from preferences, so a
        // sign-in must come first.
        String settings = "{\"type\":\"byLocation\",\"latitude\":\"" + lat + "\",\"longitude\":\"" + lng + "\",\"distance\":\"500\","
                + "\"isLeave\":\"" + isLeave + "\",\"entityName\":\"" + pref("user_id") + "\",\"devices\":[" + AC + "]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceOperationActivity.class)
                .putExtra("sceneParameterBean", new Gson().fromJson(settings, SceneParameterBean.class))
                .putExtra("sceneName", name).putExtra("createOrModify", "create").putExtra("circleRadius", "500");
        // The right title button saves; click() keeps the one-second spacing from earlier clicks.
        click(launch(ChoiceOperationActivity.class, intent).findViewById(R.id.txt_right_title));
        waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The row of a list that shows the given text. */
    public static View row(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Padding the row's texts with " | " makes the match whole-text. The search for the
            // light looks for " | 灯 |", so it matches the row " | 灯 | ..." but not " | 调光灯 | ...".
            // Only rows currently attached to the list are searched.
            if ((" | " + visibleTexts(rv.getChildAt(i))).contains(" | " + text + " |")) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + visibleTexts(rv));
    }

    /** Taps a tab of a switch button. */
    static void tap(View button, int tab, int tabs) {
        // Only an ACTION_UP is sent, at the centre of the chosen tab. For tab 3 of 4 on a 400 px
        // button, x is 3.5 * 400 / 4 = 350.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (tab + 0.5f) * button.getWidth() / tabs, 1, 0));
    }

    private JSONObject scene(String name) throws Exception {
        JSONArray list = list(api.listScenes(userId));
        for (int i = 0; i < list.length(); i++) {
            if (name.equals(list.getJSONObject(i).getString("name"))) {
                // The settings field is itself a JSON string, parsed again; a name with no scene
                // gives null.
                return new JSONObject(list.getJSONObject(i).getString("settings"));
            }
        }
        return null;
    }

    /** The main screen on the Scenes tab. */
    private Activity scenesTab() throws Exception {
        Activity main = launch(MainActivity.class);
        // scene_info starts with "[" once the main screen has stored the scene list; the fence
        // service is started at that point.
        waitFor(() -> pref("scene_info").startsWith("["));
        startFenceService();
        ((BottomNavigationBar) main.findViewById(R.id.main_bottom_bar)).selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** From the Scenes tab's "+" to the new-scene screen with the name typed. */
    private Activity addScene(Activity main, String name) throws Exception {
        click(main.findViewById(R.id.txt_right_title));
        // The "+" on the Scenes tab opens the new-scene screen; follow launches it with the intent
        // it sent.
        Activity add = follow(main);
        ((EditText) add.findViewById(R.id.et_add_scene_name)).setText(name);
        return add;
    }

    /** From the scene's device page through choosing the given devices to the operation editor. */
    private Activity chooseDevices(Activity sceneDevice, String... names) throws Exception {
        click(sceneDevice.findViewById(R.id.tv_scene_device_my_device));
        Activity choose = follow(sceneDevice);
        for (String name : names) {
            // Each named row's checkbox is ticked; the right title then hands the choice on to the
            // operation editor.
            click(row(choose.findViewById(R.id.rv_choice_device), name).findViewById(R.id.ck_item_expandable_zhix));
        }
        click(choose.findViewById(R.id.txt_right_title));
        return follow(choose);
    }

    @Test
    public void createManualScene() throws Exception {
        userId = signIn(server);
        Activity main = scenesTab();
        Activity add = addScene(main, "");
        click(add.findViewById(R.id.prl_add_scene_manual));
        // An empty name stops the manual branch with a toast and opens nothing.
        assertEquals("请输入场景名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_add_scene_name)).setText("观影");
        click(add.findViewById(R.id.prl_add_scene_manual));
        // More rows than the screen shows: every one is bound and saved.
        Activity opera = chooseDevices(follow(add), "空调", "调光灯", "灯");

        View list = opera.findViewById(R.id.rcv_choice_operation);
        View ac = row(list, "空调");
        ((EditText) ac.findViewById(R.id.et_item_choice_air_code_temp)).setText("40");
        click(opera.findViewById(R.id.txt_right_title));
        assertEquals("空调：请设置在0-35℃", ShadowToast.getTextOfLatestToast());
        ((EditText) ac.findViewById(R.id.et_item_choice_air_code_temp)).setText("26");
        // On is tab 1 of 2, mode tab 3 of 4 and speed tab 2 of 4, which the assertion below
        // expects as isOn 1, model 3, speed 2.
        tap(ac.findViewById(R.id.smb_item_choice_air_code_open), 1, 2);
        tap(ac.findViewById(R.id.smb_item_choice_air_code_mode), 3, 4);
        tap(ac.findViewById(R.id.smb_item_choice_air_code_speed), 2, 4);
        View dimmer = row(list, "调光灯");
        tap(dimmer.findViewById(R.id.swmn_choice_light_name), 1, 2);
        SeekBar level = dimmer.findViewById(R.id.sb_choice_light_name);
        level.setProgress(60);
        // setProgress alone does not run the stop-tracking callback that lifting a finger would,
        // so it is called by hand to commit level 60.
        shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        tap(row(list, "灯").findViewById(R.id.swmn_choice_light_diming_name), 1, 2);
        click(opera.findViewById(R.id.txt_right_title));
        // Saving returns to the main screen, whose scene list then shows the new name.
        waitFor(() -> visibleTexts(main.findViewById(R.id.rv_scene_mode)).contains("观影"));

        JSONArray devices = scene("观影").getJSONArray("devices");
        assertEquals("{\"isOn\":\"1\",\"model\":\"3\",\"temperature\":\"26\",\"speed\":\"2\",\"brightness\":\"0\"}",
                devices.getJSONObject(0).getJSONObject("deviceSetting").toString());
        JSONObject dimmed = devices.getJSONObject(1).getJSONObject("deviceSetting").getJSONArray("readyState").getJSONObject(0);
        assertEquals("1", dimmed.getString("status"));
        assertEquals("60", dimmed.getString("level"));
        assertEquals("灯", devices.getJSONObject(2).getString("deviceName"));
        assertEquals("1", devices.getJSONObject(2).getJSONObject("deviceSetting").getJSONArray("readyState").getJSONObject(0).getString("status"));
    }

    @Test
    public void createTimedScene() throws Exception {
        userId = signIn(server);
        Activity main = scenesTab();
        Activity add = addScene(main, "起床");
        click(add.findViewById(R.id.prl_add_scene_timing));
        Activity timing = follow(add);
        ((WheelView) timing.findViewById(R.id.wheel_hours)).setCurrentItem(7);
        ((WheelView) timing.findViewById(R.id.wheel_minute)).setCurrentItem(30);
        click(timing.findViewById(R.id.prl_scene_timing_repeat));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The weekdays entry of the repeat popup; the screen shows it as the chosen repeat.
        click(row(popup.findViewById(R.id.rv_popuwindow), "周一至周五").findViewById(R.id.rl_item));
        assertEquals("周一至周五", ((TextView) timing.findViewById(R.id.tv_scene_timing_repeat)).getText().toString());
        click(timing.findViewById(R.id.txt_right_title));
        Activity sceneDevice = follow(timing);
        click(sceneDevice.findViewById(R.id.tv_scene_device_my_device));
        Activity choose = follow(sceneDevice);
        click(choose.findViewById(R.id.txt_right_title));
        // Saving with no device ticked is refused with a toast.
        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());
        click(row(choose.findViewById(R.id.rv_choice_device), "灯").findViewById(R.id.ck_item_expandable_zhix));
        click(choose.findViewById(R.id.txt_right_title));
        Activity opera = follow(choose);
        tap(row(opera.findViewById(R.id.rcv_choice_operation), "灯").findViewById(R.id.swmn_choice_light_diming_name), 1, 2);
        click(opera.findViewById(R.id.txt_right_title));
        waitFor(() -> visibleTexts(main.findViewById(R.id.rv_scene_mode)).contains("起床"));

        JSONObject settings = scene("起床");
        assertEquals("07:30", settings.getString("time"));
        // The cron starts with seconds: second 0, minute 30, hour 07, any day of month and any
        // month, Monday to Friday. The server keeps it under the scene's scheduleId.
        assertEquals("0 30 07 * * MON-FRI", server.crons().get(settings.getString("scheduleId")));
    }

    /** Touches the map view at a point: a tap when down and up meet. */
    static void touch(View view, float x, float y, int action) {
        // Down time and event time are both 0 and there is no meta state; an ACTION_DOWN and an
        // ACTION_UP at the same point make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void createFenceScene() throws Exception {
        userId = signIn(server);
        System.setProperty("baidu.location", "22.5400,114.0500,30,深圳市");
        // Two places are offered to the search; choosing the first puts the fence at its
        // coordinates, which the saved latitude check below reads back.
        System.setProperty("baidu.places", "海岸城|深圳市|南山区|22.5170|113.9360;海上世界|深圳市|南山区|22.4830|113.9130");
        Activity main = scenesTab();
        Activity add = addScene(main, "回公司");
        click(add.findViewById(R.id.prl_add_scene_leave));
        click(add.findViewById(R.id.tv_add_scene_leave_arrive));
        Activity fence = follow(add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(fence.findViewById(R.id.ll_area_fence_search));
        ((EditText) fence.findViewById(R.id.set_area_fence)).setText("海岸");
        // The idle lets the search that typing started post its results into the list.
        shadowOf(Looper.getMainLooper()).idle();
        click(row(fence.findViewById(R.id.rv_area_search_list), "海岸城"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText radius = fence.findViewById(R.id.et_send_radius);
        radius.setText("800");
        View map = fence.findViewById(R.id.mv_area_fence_mapView);
        touch(map, 5, 5, MotionEvent.ACTION_DOWN);
        touch(map, 5, 5, MotionEvent.ACTION_UP);
        // The map tap draws the typed radius and rewrites the field: 800 m becomes R=0.8km.
        assertEquals("R=0.8km", radius.getText().toString());
        click(fence.findViewById(R.id.txt_right_title));
        Activity opera = chooseDevices(follow(fence), "空调");
        click(opera.findViewById(R.id.txt_right_title));
        // A chosen air conditioner without a temperature is refused with a toast.
        assertEquals("空调：请设置温度", ShadowToast.getTextOfLatestToast());
        ((EditText) row(opera.findViewById(R.id.rcv_choice_operation), "空调").findViewById(R.id.et_item_choice_air_code_temp)).setText("24");
        click(opera.findViewById(R.id.txt_right_title));
        waitFor(() -> visibleTexts(main.findViewById(R.id.rv_scene_mode)).contains("回公司"));

        JSONObject settings = scene("回公司");
        assertEquals("22.517", settings.getString("latitude").substring(0, 6));
        assertEquals("800", settings.getString("distance"));
        // The arrive choice is saved as isLeave "2", and a fence id is recorded with it.
        assertEquals("2", settings.getString("isLeave"));
        assertFalse(settings.getString("fenceID").isEmpty());
    }

    @Test
    public void scenesTabRunsSwitchesAndDeletes() throws Exception {
        userId = signIn(server);
        String schedule = send(api.createSchedule(userId, "0 30 07 * * MON,TUE", "[]")).getJSONObject("schedule").getString("id");
        send(api.createScene("起床", userId, "{\"type\":\"byAuto\",\"status\":\"1\",\"time\":\"07:30\",\"week\":[\"1\",\"2\"],"
                + "\"scheduleId\":\"" + schedule + "\",\"devices\":[" + AC + "]}"));
        startFenceService();
        saveFenceScene("离开公司", "1", "22.5400", "114.0500");
        Activity main = scenesTab();
        View list = main.findViewById(R.id.rv_scene_mode);
        // Only the timed and fence scenes exist at launch, shown with their trigger types.
        assertEquals("起床 | 触发方式： | 自动 | 编辑 | 删除 | 离开公司 | 触发方式： | 地理围栏 | 编辑 | 删除 |", visibleTexts(list));
        send(api.createScene("观影", userId, "{\"type\":\"byHand\",\"status\":\"0\",\"devices\":[" + AC + "]}"));
        View pull = main.findViewById(R.id.srl_main_scene);
        // A drag from y 10 down to 900 in 50 px steps, far enough to pass the pull threshold.
        touch(pull, 100, 10, MotionEvent.ACTION_DOWN);
        for (int y = 50; y < 900; y += 50) {
            touch(pull, 100, y, MotionEvent.ACTION_MOVE);
        }
        touch(pull, 100, 900, MotionEvent.ACTION_UP);
        // The spinner's settle animation, which only a drawn screen runs, ends and the refresh starts.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(((ViewGroup) pull).getChildAt(2));
        // The manual scene added through the API after launch shows only after this refresh.
        waitFor(() -> visibleTexts(list).contains("观影"));

        click(row(list, "观影").findViewById(R.id.tv_item_scene_zhix));
        waitFor(() -> "执行成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first room's first device is the air conditioner that signIn created.
        JSONObject ac = list(api.listRooms(userId)).getJSONObject(0).getJSONArray("deviceList")
                .getJSONObject(0).getJSONObject("settings");
        // Running the manual scene applies AC's settings: isOn 1, temperature 20, model 1 and
        // speed 3 appear as powerStatus, setTemp, runMode and windSpeed.
        assertEquals("1 20 1 3", ac.getString("powerStatus") + " " + ac.getString("setTemp") + " "
                + ac.getString("runMode") + " " + ac.getString("windSpeed"));

        click(row(list, "起床").findViewById(R.id.sch_scene_mode));
        // Switching the timed scene off removes its cron and saves status "0"; editing is then
        // refused with a toast.
        waitFor(() -> server.crons().isEmpty() && "0".equals(scene("起床").getString("status")));
        click(row(list, "起床").findViewById(R.id.btn_room_list_update));
        assertEquals("请开启情景后在进行编辑", ShadowToast.getTextOfLatestToast());
        click(row(list, "起床").findViewById(R.id.sch_scene_mode));
        // Switching it on again restores the original cron and saves status "1".
        waitFor(() -> server.crons().containsValue("0 30 07 * * MON,TUE") && "1".equals(scene("起床").getString("status")));
        click(row(list, "离开公司").findViewById(R.id.sch_scene_mode));
        waitFor(() -> "0".equals(scene("离开公司").getString("status")));

        for (String name : new String[]{"观影", "起床", "离开公司"}) {
            click(row(list, name).findViewById(R.id.btn_room_list_delete));
            // Each delete removes its row before the next one is clicked, and the last check shows
            // every cron gone with the scenes.
            waitFor(() -> !visibleTexts(list).contains(name));
        }
        assertEquals(0, list(api.listScenes(userId)).length());
        assertTrue(server.crons().isEmpty());
    }

    /** A pull on the Scenes tab answered with a page that is not JSON ends the pull and says so. */
    @Test
    public void brokenSceneListEndsThePull() throws Exception {
        userId = signIn(server);
        Activity main = scenesTab();
        server.breakPath("/v1/scene/list", "<html>502</html>");
        SwipeRefreshLayout pull = main.findViewById(R.id.srl_main_scene);
        RoomJobsTest.pull(pull);
        // The pull ends with a toast carrying the broken body, and the spinner stops.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("<html>502</html>"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(pull.isRefreshing());
    }

    /** Opens the editor of a listed scene from the Scenes tab. */
    private Activity editScene(Activity main, String name) throws Exception {
        click(row(main.findViewById(R.id.rv_scene_mode), name).findViewById(R.id.btn_room_list_update));
        return follow(main);
    }

    @Test
    public void editTimedSceneTimeAndDevices() throws Exception {
        userId = signIn(server);
        String schedule = send(api.createSchedule(userId, "0 30 07 * * MON,TUE", "[]")).getJSONObject("schedule").getString("id");
        send(api.createScene("起床", userId, "{\"type\":\"byAuto\",\"status\":\"1\",\"time\":\"07:30\",\"week\":[\"1\",\"2\"],"
                + "\"scheduleId\":\"" + schedule + "\",\"devices\":[" + AC + "]}"));
        Activity main = scenesTab();
        Activity editor = editScene(main, "起床");
        click(editor.findViewById(R.id.prl_add_new_scene_manual));
        Activity timing = follow(editor);
        ((WheelView) timing.findViewById(R.id.wheel_hours)).setCurrentItem(8);
        ((WheelView) timing.findViewById(R.id.wheel_minute)).setCurrentItem(15);
        click(timing.findViewById(R.id.txt_right_title));
        // The timing screen was started for a result, which Robolectric does not pass back on its
        // own, so the result it set is handed to the editor by hand.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                shadowOf(timing).getResultCode(), shadowOf(timing).getResultIntent());
        click(editor.findViewById(R.id.tv_add_new_scene_screen));
        Activity choose = follow(editor);
        View ac = row(choose.findViewById(R.id.rv_choice_device), "空调").findViewById(R.id.ck_item_expandable_zhix);
        click(ac);
        click(choose.findViewById(R.id.txt_right_title));
        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());
        // Unticking the only device makes saving fail; ticking it again lets the editor go on.
        click(ac);
        click(choose.findViewById(R.id.txt_right_title));
        click(follow(choose).findViewById(R.id.txt_right_title));
        waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject settings = scene("起床");
        assertEquals("08:15", settings.getString("time"));
        // The existing schedule keeps its id, and its cron now reads 08:15 on the same two days.
        assertEquals("0 15 08 * * MON,TUE", server.crons().get(schedule));
        // The device settings pass through the edit unchanged.
        assertEquals(new JSONObject(AC).getJSONObject("deviceSetting").toString(),
                settings.getJSONArray("devices").getJSONObject(0).getJSONObject("deviceSetting").toString());
    }

    @Test
    public void editFenceSceneDevices() throws Exception {
        userId = signIn(server);
        startFenceService();
        saveFenceScene("离开公司", "1", "22.5400", "114.0500");
        Activity main = scenesTab();
        Activity editor = editScene(main, "离开公司");
        click(editor.findViewById(R.id.tv_add_new_scene_screen));
        Activity choose = follow(editor);
        click(choose.findViewById(R.id.txt_right_title));
        Activity opera = follow(choose);
        EditText temp = row(opera.findViewById(R.id.rcv_choice_operation), "空调").findViewById(R.id.et_item_choice_air_code_temp);
        // Clearing the temperature makes saving fail with a toast; 18 then saves.
        temp.setText("");
        click(opera.findViewById(R.id.txt_right_title));
        assertEquals("空调：请设置温度", ShadowToast.getTextOfLatestToast());
        temp.setText("18");
        click(opera.findViewById(R.id.txt_right_title));
        waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject settings = scene("离开公司");
        // Editing the devices leaves the fence's 500 m distance as it was.
        assertEquals("500", settings.getString("distance"));
        assertEquals("18", settings.getJSONArray("devices").getJSONObject(0).getJSONObject("deviceSetting").getString("temperature"));
    }

    /** The fence screen starts the offline map download (city 1) on Wi-Fi only, not on mobile data. */
    @Test
    public void offlineMapDownloadsOnWifi() throws Exception {
        System.setProperty("baidu.offline", "1:35");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Mobile data is tried first, then Wi-Fi.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            Activity add = launch(AddSceneActivity.class);
            ((EditText) add.findViewById(R.id.et_add_scene_name)).setText("回家");
            click(add.findViewById(R.id.prl_add_scene_leave));
            click(add.findViewById(R.id.tv_add_scene_leave_leave));
            assertEquals(AreaFenceActivity.class, follow(add).getClass());
            // The log count is cumulative across the loop: 0 after the mobile pass and 1 after the
            // Wi-Fi pass.
            assertEquals(type == ConnectivityManager.TYPE_WIFI ? 1 : 0, ShadowLog.getLogsForTag("AreaFenceActivity").size());
        }
    }

    /** The fence screen: 确定 before the first fix or before a radius is drawn does nothing, a second map tap keeps the radius, a search that finds nothing ends. */
    @Test
    public void fenceScreenBeforeFixRetapAndEmptySearch() throws Exception {
        AreaFenceActivity fence = launch(AreaFenceActivity.class, new Intent(RuntimeEnvironment.getApplication(), AreaFenceActivity.class)
                .putExtra("scene_name", "回公司").putExtra("scene_type", "byLocation_arrive"));
        click(fence, R.id.txt_right_title);
        // Before any location fix, the confirm button starts nothing.
        assertNull(shadowOf(fence).getNextStartedActivity());
        System.setProperty("baidu.location", "22.5400,114.0500,30,深圳市");
        // Two virtual seconds let the screen take the location set above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(fence, R.id.txt_right_title);
        // A fix alone is not enough; no radius has been drawn yet.
        assertNull(shadowOf(fence).getNextStartedActivity());
        type(fence, R.id.et_send_radius, "800");
        View map = fence.findViewById(R.id.mv_area_fence_mapView);
        // Two taps at the same point; the second must not lose the 800 m radius of the first.
        for (int i = 0; i < 2; i++) {
            touch(map, 5, 5, MotionEvent.ACTION_DOWN);
            touch(map, 5, 5, MotionEvent.ACTION_UP);
        }
        click(fence, R.id.txt_right_title);
        assertEquals("800", shadowOf(fence).getNextStartedActivity().getStringExtra("distance"));

        type(fence, R.id.set_area_fence, "无此地");
        // Called directly with the IME search action, as the keyboard's search key would call it.
        fence.onEditorAction(null, EditorInfo.IME_ACTION_SEARCH, null);
        // Queued tasks are run one at a time, and the 100-task bound ends the loop even if the
        // queue never empties.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
    }

    /** A closed main screen's Scenes tab takes no part in a later scene refresh. */
    @Test
    public void closedScenesTabIgnoresRefresh() throws Exception {
        userId = signIn(server);
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> pref("scene_info").startsWith("["));
        ((BottomNavigationBar) closed.get().findViewById(R.id.main_bottom_bar)).selectTab(1);
        settle();
        closed.pause().stop().destroy();
        // With the server stopped, any reload would fail and show a toast, so an unchanged toast
        // count shows that the closed tab did not react.
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("android.intent.action.CART_BROADCAST").putExtra("data", "SceneFragmentRefresh"));
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
