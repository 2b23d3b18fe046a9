package com.galnevel.com.Intelligence.ui.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.galnevel.com.Intelligence.AppTestBase;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.ui.MainActivity;
import com.galnevel.com.Intelligence.ui.RoomJobsTest;
import com.galnevel.com.Intelligence.ui.activity.AddDeviceActivity;
import com.galnevel.com.Intelligence.ui.activity.DeviceInfoActivity;
import com.galnevel.com.Intelligence.ui.activity.DeviceModifyInfoActivity;
import com.galnevel.com.Intelligence.ui.activity.DeviceOperationActivity;
import com.galnevel.com.Intelligence.ui.activity.DeviceWifiActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The devices tab and the device screens it opens, run as a user runs them against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeviceJobsTest extends AppTestBase {
    private final ApiRequests api = new ApiRequests();
    private String userId;

    private IntentForResult opened;

    /** Taps a device row: its control screen opens for a result. */
    private DeviceOperationActivity operate(MainActivity main, String name) {
        row(main, name).findViewById(R.id.rl_room_list).performClick();
        opened = shadowOf(main).getNextStartedActivityForResult();
        return launch(DeviceOperationActivity.class, opened.intent);
    }

    /** Leaves the control screen by its back arrow; the list gets what it returns. */
    private void leave(MainActivity main, DeviceOperationActivity screen) {
        screen.onNavigateBack();
        shadowOf(main).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps the view showing the text on the screen, after the screen's click throttle. */
    private static void tap(DeviceOperationActivity screen, String text) throws Exception {
        pause();
        tap(screen.getWindow().getDecorView(), text);
    }

    @After
    public void clearSmartLink() {
        System.clearProperty("smartlink.mac");
    }

    /** A broken (non-JSON) reply to an edit or to a control command closes the loading dialog. */
    @Test
    public void brokenEditAndControlRepliesCloseTheDialog() throws Exception {
        home("13800002402", "208");
        server.breakPath("/v1/device/edit", "<html>502</html>");
        server.breakPath("/v1/device/controlAC", "<html>502</html>");
        MainActivity main = livingRoom(1);
        row(main, "设备208").findViewById(R.id.btn_item_expandable_update).performClick();
        DeviceModifyInfoActivity edit = (DeviceModifyInfoActivity) follow(main);
        click(edit, R.id.btn_device_info_commit);
        waitFor(() -> !edit.loadingDialog.isShowing());
        assertFalse(edit.isFinishing());

        DeviceOperationActivity ac = operate(main, "设备208");
        tap(ac, "开机");
        waitFor(() -> !ac.loadingDialog.isShowing());
    }

    /** Signs in with one room holding a device of each given type (named by its type) and returns the room id. */
    private String home(String phone, String... types) throws Exception {
        userId = signIn(server, phone);
        String roomId = send(api.createRoom("客厅", userId)).getJSONObject("room").getString("id");
        for (String type : types) {
            send(api.createDevice(userId, "ACCF23AA" + type + "0", "设备" + type, 0, type, roomId, "", "M1"));
        }
        return roomId;
    }

    /** The main screen with the room 客厅 (holding that many devices) loaded and opened. */
    private static MainActivity livingRoom(int devices) throws Exception {
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> visibleTexts(main.findViewById(R.id.rv_main_device)).equals("客厅:" + devices + " |"));
        row(main, "客厅").performClick();
        settle();
        return main;
    }

    /** The row of the device list that shows the given text. */
    private static View row(MainActivity main, String text) {
        RecyclerView list = main.findViewById(R.id.rv_main_device);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + visibleTexts(list));
    }

    /** The device's settings as the server's device list gives them. */
    private JSONObject settings(String name) throws Exception {
        JSONArray rooms = list(api.listRooms(userId));
        for (int i = 0; i < rooms.length(); i++) {
            JSONArray devices = rooms.getJSONObject(i).getJSONArray("deviceList");
            for (int j = 0; j < devices.length(); j++) {
                if (devices.getJSONObject(j).getString("name").equals(name)) {
                    return devices.getJSONObject(j).getJSONObject("settings");
                }
            }
        }
        return null;
    }

    /** Rooms and the unbound group expand and collapse; a light has no control screen; a device is deleted. */
    @Test
    public void deviceListByRoomExpandCollapseAndDelete() throws Exception {
        home("13800000021", "208", "210");
        send(api.createDevice(userId, "ACCF23BB00010", "插座", 0, "210", "", "", "S1"));
        MainActivity main = launch(MainActivity.class);
        View list = main.findViewById(R.id.rv_main_device);
        waitFor(() -> visibleTexts(list).equals("客厅:2 | 未绑定:1 |"));

        row(main, "未绑定").performClick();
        row(main, "客厅").findViewById(R.id.iv_item_device_kuozhan).performClick();
        waitFor(() -> visibleTexts(list).equals("客厅:2 | 设备208 | 关 | 修改 | 删除 | 设备210 | 关 | 修改 | 删除 | "
                + "未绑定:1 | 插座 | 关 | 修改 | 删除 |"));
        row(main, "设备210").findViewById(R.id.rl_room_list).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        row(main, "客厅").performClick();
        waitFor(() -> visibleTexts(list).equals("客厅:2 | 未绑定:1 | 插座 | 关 | 修改 | 删除 |"));

        row(main, "插座").findViewById(R.id.btn_item_expandable_delete).performClick();
        waitFor(() -> visibleTexts(list).equals("客厅:2 |"));
        assertEquals(0, list(api.listUnboundDevices(userId)).length());
    }

    /** Each type's on/off button sends its own command and the row shows the new state; a stale device gets the server's error. */
    @Test
    public void quickOnOffOfEachType() throws Exception {
        String roomId = home("13800000022", "208", "209", "210", "211", "212");
        String old = send(api.createDevice(userId, "ACCF23BB00020", "旧灯", 0, "210", roomId, "", "L1")).getJSONObject("device").getString("id");
        MainActivity main = livingRoom(6);
        View list = main.findViewById(R.id.rv_main_device);

        send(api.deleteDevice(userId, old));
        row(main, "旧灯").findViewById(R.id.tv_item_expandable_zhix).performClick();
        waitFor(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        for (String type : new String[]{"208", "209", "210", "211", "212"}) {
            row(main, "设备" + type).findViewById(R.id.tv_item_expandable_zhix).performClick();
            waitFor(() -> visibleTexts(row(main, "设备" + type)).startsWith("设备" + type + " | 开"));
        }
        assertEquals("1", settings("设备208").getString("powerStatus"));
        assertEquals("1", settings("设备209").getString("powerStatus"));
        for (String type : new String[]{"210", "211", "212"}) {
            assertEquals(type, "1", settings("设备" + type).getJSONObject("relayState").getString("status"));
        }
    }

    /** The weather header shows what the AMap SDK delivers: the fix's city, the live weather, then the forecast. */
    @Test
    public void weatherFromTheMapSdk() throws Exception {
        signIn(server, "13800000023");
        MainActivity main = launch(MainActivity.class);
        DeviceFragment devices = (DeviceFragment) main.getSupportFragmentManager().findFragmentByTag(DeviceFragment.class.getName());
        AMapLocation fix = new AMapLocation("lbs");
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        fix.setCity("杭州市");
        devices.locationListener.onLocationChanged(fix);
        devices.weatherListener.onWeatherLiveSearched(null, 1802);
        View header = (View) main.findViewById(R.id.tv_main_device_temp_number).getParent();
        assertEquals("-- | 杭州市 | 天气： | 温度： |", visibleTexts(header));

        LocalWeatherLive live = new LocalWeatherLive();
        live.setWeather("多云");
        live.setTemperature("26");
        WeatherSearchQuery query = new WeatherSearchQuery("杭州市", WeatherSearchQuery.WEATHER_TYPE_LIVE);
        devices.weatherListener.onWeatherLiveSearched(LocalWeatherLiveResult.createPagedResult(query, live), 1000);
        LocalDayWeatherForecast today = new LocalDayWeatherForecast();
        today.setNightTemp("18");
        today.setDayTemp("29");
        LocalWeatherForecast forecast = new LocalWeatherForecast();
        forecast.setWeatherForecast(Collections.singletonList(today));
        query = new WeatherSearchQuery("杭州市", WeatherSearchQuery.WEATHER_TYPE_FORECAST);
        devices.weatherListener.onWeatherForecastSearched(LocalWeatherForecastResult.createPagedResult(query, forecast), 1000);
        assertEquals("26 | 杭州市 | 天气：多云 | 温度： 18-29℃ |", visibleTexts(header));
    }

    /** "+" → guide pages → Wi-Fi (a too short password keeps Next off) → SmartLink → room, type, name, model → listed. */
    @Test
    public void addDeviceThroughSmartLink() throws Exception {
        userId = signIn(server, "13800000024");
        send(api.createRoom("客厅", userId));
        System.setProperty("smartlink.mac", "ACCF23DDEEFF");
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> pref("room_info").contains("客厅"));
        main.findViewById(R.id.txt_right_title).performClick();
        AddDeviceActivity guide = (AddDeviceActivity) follow(main);
        ((ViewPager) guide.findViewById(R.id.vp_add_device)).setCurrentItem(2);
        assertEquals(guide.getString(R.string.text_3), ((TextView) guide.findViewById(R.id.tv_add_device_order)).getText().toString());
        assertTrue(((ViewGroup) guide.findViewById(R.id.ll_point)).getChildAt(2).isSelected());
        guide.findViewById(R.id.btn_add_device_next).performClick();

        DeviceWifiActivity wifi = (DeviceWifiActivity) follow(guide);
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("HomeWifi");
        ((EditText) wifi.findViewById(R.id.tvet_wifi_password)).setText("12");
        wifi.findViewById(R.id.btn_wifi_device_next).performClick();
        settle();
        assertNull(shadowOf(wifi).getNextStartedActivity());
        ((EditText) wifi.findViewById(R.id.tvet_wifi_password)).setText("secret88");
        pause();
        wifi.findViewById(R.id.btn_wifi_device_next).performClick();
        waitFor(() -> shadowOf(wifi).peekNextStartedActivity() != null);

        DeviceInfoActivity info = (DeviceInfoActivity) follow(wifi);
        fillDeviceInfo(info);
        pause();
        info.findViewById(R.id.btn_device_info_commit).performClick();
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);

        MainActivity next = (MainActivity) follow(info);
        waitFor(() -> visibleTexts(next.findViewById(R.id.rv_main_device)).equals("客厅:1 |"));
        row(next, "客厅").performClick();
        waitFor(() -> visibleTexts(next.findViewById(R.id.rv_main_device)).startsWith("客厅:1 | 客厅空调 | 关"));
        assertEquals("ACCF23DDEEFF0000", list(api.listRooms(userId)).getJSONObject(0).getJSONArray("deviceList").getJSONObject(0).getString("MAC"));
    }

    /** 修改: a one-letter name keeps Submit off; a new room is sent at once, the new name on submit; 移除房间 unbinds it. */
    @Test
    public void editMoveAndRemoveDevice() throws Exception {
        home("13800000025", "208");
        String bedroom = send(api.createRoom("卧室", userId)).getJSONObject("room").getString("id");
        MainActivity main = livingRoom(1);
        row(main, "设备208").findViewById(R.id.btn_item_expandable_update).performClick();
        DeviceModifyInfoActivity edit = (DeviceModifyInfoActivity) follow(main);
        View form = edit.findViewById(R.id.tv_device_info_room).getRootView();
        assertTrue(visibleTexts(form).contains("客厅 | 类型： | 空调 | 设备208 |"));
        EditText name = edit.findViewById(R.id.et_device_info_name);
        name.setText("A");
        edit.findViewById(R.id.btn_device_info_commit).performClick();
        settle();
        assertEquals("设备208", list(api.listRooms(userId)).getJSONObject(0).getJSONArray("deviceList").getJSONObject(0).getString("name"));

        name.setText("主卧空调");
        pause();
        edit.findViewById(R.id.tv_device_info_room).performClick();
        tap(shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView(), "卧室");
        waitFor(() -> visibleTexts(form).contains("卧室 | 类型："));
        pause();
        edit.findViewById(R.id.btn_device_info_commit).performClick();
        waitFor(edit::isFinishing);
        JSONObject device = list(api.listRooms(userId)).getJSONObject(1).getJSONArray("deviceList").getJSONObject(0);
        assertEquals("主卧空调", device.getString("name"));
        assertEquals(bedroom, device.getString("roomId"));

        waitFor(() -> visibleTexts(main.findViewById(R.id.rv_main_device)).equals("卧室:1 |"));
        settle();
        row(main, "卧室").performClick();
        settle();
        row(main, "主卧空调").findViewById(R.id.btn_item_expandable_update).performClick();
        DeviceModifyInfoActivity again = (DeviceModifyInfoActivity) follow(main);
        again.findViewById(R.id.tv_device_info_room).performClick();
        tap(shadowOf(again.getApplication()).getLatestPopupWindow().getContentView(), "移除房间");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(again::isFinishing);
        assertEquals("主卧空调", list(api.listUnboundDevices(userId)).getJSONObject(0).getString("name"));
    }

    /** Air conditioner: raising while off does nothing; power, temperature, speed and mode are sent. Floor heating likewise. */
    @Test
    public void controlAirConditionerAndFloorHeating() throws Exception {
        home("13800000026", "208", "209");
        MainActivity main = livingRoom(2);

        DeviceOperationActivity ac = operate(main, "设备208");
        View panel = ac.findViewById(R.id.pll_air_tele_heart);
        tap(ac, "升温 +");
        settle();
        assertEquals("26", settings("设备208").getString("setTemp"));
        for (String button : new String[]{"开机", "升温 +", "风速", "模式"}) {
            tap(ac, button);
            waitFor(() -> !ac.loadingDialog.isShowing());
        }
        assertEquals("25 | .0 | ℃ | 27.0℃ | 制冷 | 低速 |", visibleTexts(panel));
        JSONObject sent = settings("设备208");
        assertEquals("1 27.0 1 1", sent.getString("powerStatus") + " " + sent.getString("setTemp") + " "
                + sent.getString("windSpeed") + " " + sent.getString("runMode"));
        leave(main, ac);
        waitFor(() -> visibleTexts(row(main, "设备208")).startsWith("设备208 | 开"));

        DeviceOperationActivity floor = operate(main, "设备209");
        tap(floor, "开机");
        waitFor(() -> "1".equals(settings("设备209").getString("powerStatus")));
        tap(floor, "升温 +");
        waitFor(() -> "27.0".equals(settings("设备209").getString("setTemp")));
        assertEquals("27.0℃", ((TextView) floor.findViewById(R.id.tv_floor_heat_control_set)).getText().toString());
        leave(main, floor);
        waitFor(() -> visibleTexts(row(main, "设备209")).startsWith("设备209 | 开"));
    }

    /** Curtain (opened from the list): opening it again sends nothing, closing sends; dimmer: on, then a brightness. */
    @Test
    public void controlCurtainAndDimmer() throws Exception {
        home("13800000027", "211", "212");
        MainActivity main = livingRoom(2);

        row(main, "设备212").findViewById(R.id.tv_item_expandable_zhix).performClick();
        waitFor(() -> "1".equals(settings("设备212").getJSONObject("relayState").getString("status")));
        DeviceOperationActivity curtain = operate(main, "设备212");
        tap(curtain, "打开窗帘");
        assertFalse(curtain.loadingDialog.isShowing());
        tap(curtain, "关闭窗帘");
        waitFor(() -> "0".equals(settings("设备212").getJSONObject("relayState").getString("status")));
        leave(main, curtain);
        waitFor(() -> visibleTexts(row(main, "设备212")).startsWith("设备212 | 关"));

        DeviceOperationActivity dimmer = operate(main, "设备211");
        tap(dimmer, "开灯");
        waitFor(() -> "1".equals(settings("设备211").getJSONObject("relayState").getString("status")));
        SeekBar brightness = dimmer.findViewById(R.id.sb_adjust_lighting_control);
        brightness.setProgress(60);
        dimmer.onStopTrackingTouch(brightness);
        waitFor(() -> "60".equals(settings("设备211").getJSONObject("relayState").getString("level")));
        leave(main, dimmer);
        waitFor(() -> visibleTexts(row(main, "设备211")).startsWith("设备211 | 开"));
    }

    /** A command the device refuses, or that never arrives, leaves the row's switch as it was. */
    @Test
    public void failedCommandKeepsTheSwitch() throws Exception {
        home("13800000028", "208", "210");
        MainActivity main = livingRoom(2);
        View list = main.findViewById(R.id.rv_main_device);
        server.breakPath("/v1/device/controlLight", "{\"errCode\":1204,\"errMsg\":\"设备离线\",\"msg\":\"failed\"}");
        row(main, "设备210").findViewById(R.id.tv_item_expandable_zhix).performClick();
        waitFor(() -> "设备离线".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertTrue(visibleTexts(row(main, "设备210")).startsWith("设备210 | 关"));

        server.stop();
        DeviceFragment devices = (DeviceFragment) main.getSupportFragmentManager().findFragmentByTag(DeviceFragment.class.getName());
        row(main, "设备208").findViewById(R.id.tv_item_expandable_zhix).performClick();
        waitFor(() -> !devices.loadingDialog.isShowing());
        row(main, "客厅").performClick();
        waitFor(() -> visibleTexts(list).equals("客厅:2 |"));
        row(main, "客厅").performClick();
        waitFor(() -> visibleTexts(list).startsWith("客厅:2 | 设备208 | 关"));
    }

    /**
     * A pull answered with a page that is not JSON, or not at all, ends and says why; an error reply empties the
     * shown list; a closed tab ignores a late forecast and refreshes.
     */
    @Test
    public void failedReloadAndClosedTab() throws Exception {
        home("13800000029", "208");
        MainActivity main = launch(MainActivity.class);
        View list = main.findViewById(R.id.rv_main_device);
        waitFor(() -> visibleTexts(list).equals("客厅:1 |"));
        row(main, "客厅").performClick();
        waitFor(() -> visibleTexts(list).startsWith("客厅:1 | 设备208"));
        String rooms = list(api.listRooms(userId)).toString();
        SwipeRefreshLayout pull = main.findViewById(R.id.srl_main_device);
        server.breakPath("/v1/device/listWithUnbind", "<html>503</html>");
        RoomJobsTest.pull(pull);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("<html>503</html>"));
        server.breakPath("/v1/room/list", "{\"errCode\":1101,\"errMsg\":\"用户不存在\"}");
        Intent refresh = new Intent("android.intent.action.CART_BROADCAST").putExtra("data", "DeviceFragmentRefresh");
        LocalBroadcastManager.getInstance(main).sendBroadcast(refresh);
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> visibleTexts(list).isEmpty());
        server.breakPath("/v1/room/list", "<html>502</html>");
        RoomJobsTest.pull(pull);
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("<html>502</html>"));
        server.stop();
        RoomJobsTest.pull(pull);
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(pull.isRefreshing());

        DeviceFragment devices = (DeviceFragment) main.getSupportFragmentManager().findFragmentByTag(DeviceFragment.class.getName());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        server.breakPath("/v1/room/list", rooms);
        LocalBroadcastManager.getInstance(main).sendBroadcast(refresh);
        settle();
        assertEquals(0, ((RecyclerView) list).getAdapter().getItemCount());
        LocalWeatherForecast forecast = new LocalWeatherForecast();
        forecast.setWeatherForecast(Collections.singletonList(new LocalDayWeatherForecast()));
        WeatherSearchQuery query = new WeatherSearchQuery("杭州市", WeatherSearchQuery.WEATHER_TYPE_FORECAST);
        devices.weatherListener.onWeatherForecastSearched(LocalWeatherForecastResult.createPagedResult(query, forecast), 1000);
    }

    /** Fills the add-device form: room 客厅, type 空调, name 客厅空调, model KF-35. */
    private static void fillDeviceInfo(DeviceInfoActivity info) throws InterruptedException {
        info.findViewById(R.id.tv_device_info_room).performClick();
        tap(shadowOf(info.getApplication()).getLatestPopupWindow().getContentView(), "客厅");
        pause();
        info.findViewById(R.id.tv_device_info_type).performClick();
        tap(shadowOf(info.getApplication()).getLatestPopupWindow().getContentView(), "空调");
        ((EditText) info.findViewById(R.id.et_device_info_name)).setText("客厅空调");
        ((EditText) info.findViewById(R.id.te_device_info_model)).setText("KF-35");
    }

    /** Adding a device while the server can't be reached closes the loading dialog and says why. */
    @Test
    public void addDeviceWithoutNetwork() throws Exception {
        home("13800000030");
        putPref("room_info", list(api.listRooms(userId)).toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("device_mac", "ACCF23EEFF00");
        DeviceInfoActivity info = launch(DeviceInfoActivity.class, intent);
        fillDeviceInfo(info);
        server.stop();
        pause();
        info.findViewById(R.id.btn_device_info_commit).performClick();
        waitFor(() -> !info.loadingDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }
}
