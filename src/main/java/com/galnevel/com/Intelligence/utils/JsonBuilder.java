/*
 * Builds the JSON bodies for direct device control: relay switches, dimmable relays, power with
 * target temperature, and air-conditioner settings. Each method fills a fresh JSONObject, prints
 * any JSONException and still returns the object, which may then lack later keys.
 */
package com.galnevel.com.Intelligence.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：根据不同设备类型生成JSON数据。
 */

public class JsonBuilder {

    /**
     * 控制继电器类设备开关时上传数据
     *
     * @param id     继电器的id
     * @param status 继电器的状态
     */
    public static JSONObject buildRelayJson(int id, int status, String wifiMac) {
        // Example: buildRelayJson(3, 1, "m") gives
        // {"relayState":[{"id":3,"status":"1"}],"wifiMac":"m"}; a null wifiMac drops that key,
        // since org.json removes a key put with null.
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            JSONObject o = new JSONObject();
            o.put("id", id);
            // Status is sent as a string here, unlike the dimmable form, which sends it as a
            // number.
            o.put("status", "" + status);
            array.put(o);
            object.put("relayState", array);
            object.put("wifiMac", wifiMac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 控制调光类设备开关时上传数据
     *
     * @param id     继电器的id
     * @param status 继电器的状态
     * @param level  继电器的调光等级
     */
    public static JSONObject buildRelayLevelJson(int id, int status, String wifiMac, int level) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();//继电器对象数组
        try {
            JSONObject o = new JSONObject();//继电器对象
            o.put("id", id);
            o.put("status", status);

            // Level sits beside status in the same relay object, inside a one-element relayState
            // array.
            o.put("level", level);//调光等级
            array.put(o);
            object.put("relayState", array);
            object.put("wifiMac", wifiMac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 上传开关状态与设置温度
     *
     * @param powerStatus 开关状态
     * @param setTemp     设置温度
     */
    public static JSONObject buildPowerJson(String powerStatus, String setTemp, String wifiMac) {
        JSONObject object = new JSONObject();
        try {
            // Values pass through as strings without checks, so the caller decides their format.
            object.put("powerStatus", powerStatus);
            object.put("setTemp", setTemp);
            object.put("wifiMac", wifiMac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 控制空调类设备时上传数据
     *
     * @param powerStatus 空调开关状态
     * @param setTemp     设置温度
     * @param runMode     工作模式
     * @param windSpeed   风速
     */
    public static JSONObject buildAcJson(String powerStatus, String setTemp, String runMode, String windSpeed, String wifiMac) {
        JSONObject object = new JSONObject();
        try {
            // Same keys as buildPowerJson plus runMode and windSpeed, all flat at the top level.
            object.put("powerStatus", powerStatus);
            object.put("setTemp", setTemp);
            object.put("runMode", runMode);
            object.put("windSpeed", windSpeed);
            object.put("wifiMac", wifiMac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

}
