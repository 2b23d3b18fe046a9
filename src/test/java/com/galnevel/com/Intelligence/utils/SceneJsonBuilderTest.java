/*
 * Builds scene and device beans by hand and checks the JSON text SceneJsonBuilder makes for hand,
 * timed and location scenes. The output is parsed back with org.json, or with Gson when whole bean
 * fields are compared. The tests pin the status written for each scene type, the defaults filled
 * in for an air conditioner, empty settings for other types, and the merging of light and curtain
 * relays that share a MAC. buildSceneJson, unlike buildSceneJsonWithDevices, keeps the stored
 * status and devices.
 */
package com.galnevel.com.Intelligence.utils;

import static org.junit.Assert.assertEquals;

import com.galnevel.com.Intelligence.bean.DeviceParameterBean;
import com.galnevel.com.Intelligence.bean.DeviceParameterBean.DeviceSettingBean;
import com.galnevel.com.Intelligence.bean.DeviceParameterBean.DeviceSettingBean.ReadyStateBean;
import com.galnevel.com.Intelligence.bean.SceneParameterBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** The scene settings text of each scene type, with lights and curtains grouped by MAC. */
public class SceneJsonBuilderTest {

    /**
     * Names and wifiMacs are derived from the arguments, so device(210, "d1", "A", ...) gives
     * "nd1" and "wA", which makes each output field traceable to its device.
     */
    private static DeviceParameterBean device(int type, String deviceId, String mac, String relayId, String status, String level) {
        DeviceParameterBean d = new DeviceParameterBean();
        d.setDeviceType(type);
        d.setDeviceId(deviceId);
        d.setDeviceName("n" + deviceId);
        d.setMac(mac);
        d.setWifiMac("w" + mac);
        DeviceSettingBean s = new DeviceSettingBean();
        // A null relayId leaves readyState unset, as an air conditioner or other non-relay device
        // has it.
        if (relayId != null) {
            ReadyStateBean r = new ReadyStateBean();
            r.setId(relayId);
            r.setStatus(status);
            r.setLevel(level);
            // Wrapped in an ArrayList because singletonList cannot be changed.
            s.setReadyState(new ArrayList<>(Collections.singletonList(r)));
        }
        d.setDeviceSetting(s);
        return d;
    }

    private static SceneParameterBean scene(String type, DeviceParameterBean... devices) {
        SceneParameterBean p = new SceneParameterBean();
        p.setType(type);
        // Copied into an ArrayList because Arrays.asList has a fixed size.
        p.setDevices(new ArrayList<>(Arrays.asList(devices)));
        return p;
    }

    @Test
    public void handSceneWithAirConditionerAndOtherType() throws Exception {
        DeviceParameterBean ac = device(208, "d1", "M1", null, null, null);
        ac.getDeviceSetting().setIsOn("1");
        ac.getDeviceSetting().setTemperature("26");
        SceneParameterBean p = scene("byHand", ac, device(215, "d2", "M2", null, null, null));
        // Set to "1", yet the byHand output below is "0": the status written comes from the scene
        // type, not from this field.
        p.setStatus("1");
        JSONObject o = new JSONObject(SceneJsonBuilder.buildSceneJsonWithDevices(p, p.getDevices()));
        assertEquals("0", o.getString("status"));
        // An unset time reads back as the text "null", and an unset week as an empty array.
        assertEquals("null", o.getString("time"));
        assertEquals("[]", o.getJSONArray("week").toString());
        // Unset air-conditioner settings come out as "0" and the id as "0", in this key order.
        assertEquals("{\"id\":\"0\",\"deviceId\":\"d1\",\"wifiMac\":\"wM1\",\"mac\":\"M1\",\"deviceName\":\"nd1\",\"deviceType\":208,"
                + "\"deviceSetting\":{\"isOn\":\"1\",\"model\":\"0\",\"temperature\":\"26\",\"speed\":\"0\",\"brightness\":\"0\"}}",
                o.getJSONArray("devices").get(0).toString());
        // A device of another type (215) gets an empty settings object.
        assertEquals("{}", o.getJSONArray("devices").getJSONObject(1).getJSONObject("deviceSetting").toString());
    }

    @Test
    public void timedSceneKeepsTimeWeekAndSchedule() throws Exception {
        SceneParameterBean p = scene("byAuto");
        p.setTime("07:30");
        p.setWeek(Arrays.asList("1", "7"));
        p.setScheduleId("s9");
        JSONObject o = new JSONObject(SceneJsonBuilder.buildSceneJsonWithDevices(p, p.getDevices()));
        assertEquals("1", o.getString("status"));
        assertEquals("07:30", o.getString("time"));
        assertEquals("[\"1\",\"7\"]", o.getJSONArray("week").toString());
        assertEquals("s9", o.getString("scheduleId"));
        // A scene with no devices still has an empty devices array.
        assertEquals(0, o.getJSONArray("devices").length());
    }

    @Test
    public void locationSceneReadsBackIntoItsBean() {
        // Read back with Gson, so every field must come out under the bean's own names.
        SceneParameterBean p = scene("byLocation", device(210, "d1", "M1", "1", "1", "0"));
        p.setLatitude("22.54");
        p.setLongitude("113.93");
        p.setDistance("200");
        p.setIsLeave("2");
        p.setEntityName("u1");
        p.setFenceID("123");
        SceneParameterBean back = new Gson().fromJson(SceneJsonBuilder.buildSceneJsonWithDevices(p, p.getDevices()), SceneParameterBean.class);
        assertEquals("byLocation|1|22.54|113.93|200|2|u1|123", back.getType() + "|" + back.getStatus() + "|" + back.getLatitude() + "|"
                + back.getLongitude() + "|" + back.getDistance() + "|" + back.getIsLeave() + "|" + back.getEntityName() + "|" + back.getFenceID());
        ReadyStateBean r = back.getDevices().get(0).getDeviceSetting().getReadyState().get(0);
        // The relay entry gains its device's id and name, besides its own id and status.
        assertEquals("1|1|d1|nd1", r.getId() + "|" + r.getStatus() + "|" + r.getDeviceId() + "|" + r.getDeviceName());
    }

    @Test
    public void lightsAndCurtainsGroupedByMac() throws Exception {
        // Five devices: two 210s on MAC A, two 211s on B and one 212 on C.
        SceneParameterBean p = scene("byHand",
                device(210, "d1", "A", "1", "1", "0"), device(211, "d2", "B", "1", "1", "5"),
                device(210, "d3", "A", "2", "0", "0"), device(211, "d4", "B", "2", "0", "8"),
                device(212, "d5", "C", "1", "1", "0"));
        JSONObject o = new JSONObject(SceneJsonBuilder.buildSceneJsonWithDevices(p, p.getDevices()));
        // One entry per MAC, in the order each MAC was first seen: A, B, C.
        assertEquals(3, o.getJSONArray("devices").length());
        // Relays of type 210 lose their level; each merged relay keeps the deviceId and deviceName
        // of the device it came from.
        assertEquals("[{\"id\":\"1\",\"status\":\"1\",\"deviceId\":\"d1\",\"deviceName\":\"nd1\"},"
                + "{\"id\":\"2\",\"status\":\"0\",\"deviceId\":\"d3\",\"deviceName\":\"nd3\"}]", readyState(o, 0));
        assertEquals("[{\"id\":\"1\",\"status\":\"1\",\"deviceId\":\"d2\",\"deviceName\":\"nd2\",\"level\":\"5\"},"
                + "{\"id\":\"2\",\"status\":\"0\",\"deviceId\":\"d4\",\"deviceName\":\"nd4\",\"level\":\"8\"}]", readyState(o, 1));
        assertEquals("[{\"id\":\"1\",\"status\":\"1\",\"deviceId\":\"d5\",\"deviceName\":\"nd5\"}]", readyState(o, 2));
    }

    @Test
    public void statusSwitchKeepsGivenStatusAndDevices() throws Exception {
        // SceneController.updateSceneStatus rewrites stored settings: status as set, devices as stored.
        SceneParameterBean p = scene("byLocation", device(211, "d1", "B", "1", "1", "5"), device(211, "d2", "B", "2", "0", "8"));
        p.setStatus("1");
        p.setScheduleId("");
        // buildSceneJson keeps the given status and an empty scheduleId.
        JSONObject o = new JSONObject(SceneJsonBuilder.buildSceneJson(p));
        assertEquals("1", o.getString("status"));
        assertEquals("", o.getString("scheduleId"));
        // The two devices share MAC B but are not merged here.
        assertEquals(2, o.getJSONArray("devices").length());
        // The second device's entry is kept as stored, with its level and no deviceId or
        // deviceName added.
        assertEquals("[{\"id\":\"2\",\"status\":\"0\",\"level\":\"8\"}]", readyState(o, 1));
    }

    private static String readyState(JSONObject o, int i) throws Exception {
        return o.getJSONArray("devices").getJSONObject(i).getJSONObject("deviceSetting").getJSONArray("readyState").toString();
    }
}
