/*
 * Serialises a scene configuration into the JSON string sent to the server. Both methods write the
 * same top-level keys (type, time, week, location, distance, status, isLeave, schedule and fence
 * ids) and then one devices entry per device, whose deviceSetting shape depends on deviceType.
 * buildSceneJson takes devices from the scene object as they are; buildSceneJsonWithDevices first
 * passes a separate list through DeviceParameterFilter.groupByMac and derives status from the
 * scene type. A JSONException is printed and the partly filled object is still returned.
 */
package com.galnevel.com.Intelligence.utils;

import com.galnevel.com.Intelligence.bean.DeviceParameterBean;
import com.galnevel.com.Intelligence.bean.SceneParameterBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：根据需要生成所需情景配置数据
 */

public class SceneJsonBuilder {


    /**
     * 生成情景配置数据准备上传服务器
     *
     * @param parameter 情景配置对象
     * @return 情景配置数据（设备信息取自情景配置对象）
     */
    public static String buildSceneJson(SceneParameterBean parameter) {
        // A null type is written as no key at all, since org.json drops a key put with null; this
        // method does not otherwise inspect type.
        String type = parameter.getType();
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            // Appending "" sends time as text whatever its declared type; a null object would
            // become the string "null".
            object.put("time", parameter.getTime() + "");

            JSONArray week = new JSONArray();
            List<String> l = parameter.getWeek();
            // A null or empty week list still writes the week key, as an empty array.
            if (l != null && l.size() != 0) {
                for (int i = 0; i < parameter.getWeek().size(); i++) {
                    week.put(i, parameter.getWeek().get(i));
                }
            }
            object.put("week", week);
            object.put("latitude", parameter.getLatitude() + "");
            object.put("longitude", parameter.getLongitude() + "");
            object.put("distance", parameter.getDistance() + "");
            // Status is taken from the scene object unchanged, unlike the second method, which
            // computes it from type.
            object.put("status", parameter.getStatus());
            object.put("isLeave", parameter.getIsLeave() + "");
            object.put("entityName", parameter.getEntityName());
            object.put("scheduleId", parameter.getScheduleId());
            object.put("fenceID", parameter.getFenceID());

            JSONArray devicesArray = new JSONArray();
            // Devices are serialised exactly as stored, with no grouping by mac; a caller wanting
            // merged lights must group them first or use the second method.
            List<DeviceParameterBean> mList = parameter.getDevices();
            // A null device list throws NullPointerException here, which the JSONException handler
            // does not catch.
            for (int i = 0; i < mList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                int deviceType = mList.get(i).getDeviceType();
                // Every device entry gets id "0" regardless of the bean.
                jsonObject.put("id", "0");
                jsonObject.put("deviceId", mList.get(i).getDeviceId());
                jsonObject.put("wifiMac", mList.get(i).getWifiMac());
                jsonObject.put("mac", mList.get(i).getMac());
                jsonObject.put("deviceName", mList.get(i).getDeviceName());
                jsonObject.put("deviceType", deviceType);
                JSONObject settingJsonObject = new JSONObject();

                //空调，地暖
                if (deviceType == 208 || deviceType == 209) {
                    settingJsonObject.put("isOn", mList.get(i).getDeviceSetting().getIsOn());
                    settingJsonObject.put("model", mList.get(i).getDeviceSetting().getModel());
                    settingJsonObject.put("temperature", mList.get(i).getDeviceSetting().getTemperature());
                    settingJsonObject.put("speed", mList.get(i).getDeviceSetting().getSpeed());
                    settingJsonObject.put("brightness", mList.get(i).getDeviceSetting().getBrightness());

                    //灯，窗帘
                } else if (deviceType == 210 || deviceType == 212) {
                    JSONArray status_array = new JSONArray();//ReadyState
                    List<DeviceParameterBean.DeviceSettingBean.ReadyStateBean> r_list = mList.get(i).getDeviceSetting().getReadyState();
                    // Each ready state becomes one object; after groupByMac one light entry can
                    // carry the states of several devices that share its mac.
                    for (int j = 0; j < r_list.size(); j++) {
                        JSONObject  status_obj = new JSONObject();
                        status_obj.put("id", mList.get(i).getDeviceSetting().getReadyState().get(j).getId());
                        status_obj.put("status", mList.get(i).getDeviceSetting().getReadyState().get(j).getStatus());
                        status_obj.put("deviceId", mList.get(i).getDeviceSetting().getReadyState().get(j).getDeviceId());
                        status_obj.put("deviceName", mList.get(i).getDeviceSetting().getReadyState().get(j).getDeviceName());
                        status_array.put(status_obj);
                    }
                    settingJsonObject.put("readyState", status_array);

                    //调光灯
                } else if (deviceType == 211) {
                    JSONArray status_array = new JSONArray();//ReadyState
                    List<DeviceParameterBean.DeviceSettingBean.ReadyStateBean> r_list = mList.get(i).getDeviceSetting().getReadyState();
                    for (int j = 0; j < r_list.size(); j++) {
                        JSONObject status_obj = new JSONObject();
                        status_obj.put("id", mList.get(i).getDeviceSetting().getReadyState().get(j).getId());
                        status_obj.put("status", mList.get(i).getDeviceSetting().getReadyState().get(j).getStatus());
                        status_obj.put("deviceId", mList.get(i).getDeviceSetting().getReadyState().get(j).getDeviceId());
                        status_obj.put("deviceName", mList.get(i).getDeviceSetting().getReadyState().get(j).getDeviceName());
                        // Only this branch sends level, in line with groupByMac copying level only
                        // from type 211 beans.
                        status_obj.put("level", mList.get(i).getDeviceSetting().getReadyState().get(j).getLevel());
                        status_array.put(status_obj);
                    }
                    settingJsonObject.put("readyState", status_array);
                }

                jsonObject.put("deviceSetting", settingJsonObject);
                // Indices follow the device list, so the array order matches the input order.
                devicesArray.put(i, jsonObject);
            }
            object.put("devices", devicesArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Concatenating with "" calls toString, giving compact JSON with no indentation.
        return object + "";
    }


    /**
     * 根据传入设备列表生成情景配置数据（包含设备信息）
     *
     * @param parameter  情景配置对象
     * @param deviceList 设备列表
     * @return 情景配置数据（包含设备信息）
     */
    public static String buildSceneJsonWithDevices(SceneParameterBean parameter, List<DeviceParameterBean> deviceList) {
        int status;
        String type = parameter.getType();

        // groupByMac changes the beans in deviceList, so the caller's beans keep the merged ready
        // states after this call; the grouped list may also be shorter than deviceList.
        List<DeviceParameterBean> devices = DeviceParameterFilter.groupByMac(deviceList);

        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("time", parameter.getTime() + "");

            JSONArray week = new JSONArray();
            List<String> l = parameter.getWeek();
            if (l != null && l.size() != 0) {
                for (int i = 0; i < parameter.getWeek().size(); i++) {
                    week.put(i, parameter.getWeek().get(i));
                }
            }
            object.put("week", week);
            object.put("latitude", parameter.getLatitude() + "");
            object.put("longitude", parameter.getLongitude() + "");
            object.put("distance", parameter.getDistance() + "");
            // Example: type "byHand" gives "0", any other value gives "1"; a null type throws
            // NullPointerException here, which the JSONException handler does not catch.
            status = type.equals("byHand") ? 0 : 1;//情景在手动或者自动的状态,手动0 自动1
            // Status is sent as a string here, whereas buildSceneJson puts the bean's value
            // unchanged.
            object.put("status", status + "");
            object.put("isLeave", parameter.getIsLeave() + "");
            object.put("entityName", parameter.getEntityName());
            // scheduleId and fenceID are copied as they are; a null value removes the key rather
            // than writing JSON null.
            object.put("scheduleId", parameter.getScheduleId());
            object.put("fenceID", parameter.getFenceID());

            JSONArray devicesArray = new JSONArray(); //设备信息
            // From here on the body matches buildSceneJson, but runs over the grouped list.
            List<DeviceParameterBean> mList = devices;
            for (int i = 0; i < mList.size(); i++) {
                JSONObject jsonObject = new JSONObject(); //devices的一个实体
                int deviceType = mList.get(i).getDeviceType();

                //deviceType对应设备类型，如208空调，210灯开关。。。。
                jsonObject.put("id", "0");
                jsonObject.put("deviceId", mList.get(i).getDeviceId());
                jsonObject.put("wifiMac", mList.get(i).getWifiMac());
                jsonObject.put("mac", mList.get(i).getMac());
                jsonObject.put("deviceName", mList.get(i).getDeviceName());
                jsonObject.put("deviceType", deviceType);
                JSONObject settingJsonObject = new JSONObject(); //deviceSetting部分信息：空调、灯、窗帘。。。

                //空调，地暖
                if (deviceType == 208 || deviceType == 209) {
                    settingJsonObject.put("isOn", mList.get(i).getDeviceSetting().getIsOn());
                    settingJsonObject.put("model", mList.get(i).getDeviceSetting().getModel());
                    settingJsonObject.put("temperature", mList.get(i).getDeviceSetting().getTemperature());
                    settingJsonObject.put("speed", mList.get(i).getDeviceSetting().getSpeed());
                    settingJsonObject.put("brightness", mList.get(i).getDeviceSetting().getBrightness());

                    //灯，窗帘
                } else if (deviceType == 210 || deviceType == 212) {
                    JSONArray status_array = new JSONArray();//ReadyState
                    // After grouping, this list holds the head device's own state first, then one
                    // state per device merged under the same mac.
                    List<DeviceParameterBean.DeviceSettingBean.ReadyStateBean> r_list = mList.get(i).getDeviceSetting().getReadyState(); //情景要控制的设备集合
                    for (int j = 0; j < r_list.size(); j++) {
                        JSONObject status_obj = new JSONObject();
                        status_obj.put("id", mList.get(i).getDeviceSetting().getReadyState().get(j).getId());
                        status_obj.put("status", mList.get(i).getDeviceSetting().getReadyState().get(j).getStatus());
                        status_obj.put("deviceId", mList.get(i).getDeviceSetting().getReadyState().get(j).getDeviceId());
                        status_obj.put("deviceName", mList.get(i).getDeviceSetting().getReadyState().get(j).getDeviceName());
                        status_array.put(status_obj);
                    }
                    settingJsonObject.put("readyState", status_array);

                    //调光灯
                } else if (deviceType == 211) {
                    JSONArray status_array = new JSONArray();//ReadyState
                    // For dimmers the level of each state is sent; states merged from a 210 or 212
                    // bean were not given a level by groupByMac.
                    List<DeviceParameterBean.DeviceSettingBean.ReadyStateBean> r_list = mList.get(i).getDeviceSetting().getReadyState();
                    for (int j = 0; j < r_list.size(); j++) {
                        JSONObject status_obj = new JSONObject();
                        status_obj.put("id", mList.get(i).getDeviceSetting().getReadyState().get(j).getId());
                        status_obj.put("status", mList.get(i).getDeviceSetting().getReadyState().get(j).getStatus());
                        status_obj.put("deviceId", mList.get(i).getDeviceSetting().getReadyState().get(j).getDeviceId());
                        status_obj.put("deviceName", mList.get(i).getDeviceSetting().getReadyState().get(j).getDeviceName());
                        status_obj.put("level", mList.get(i).getDeviceSetting().getReadyState().get(j).getLevel());
                        status_array.put(status_obj);
                    }
                    settingJsonObject.put("readyState", status_array);
                }

                jsonObject.put("deviceSetting", settingJsonObject);
                devicesArray.put(i, jsonObject);
            }
            // Written after the loop, so a JSONException inside it leaves devices out of the
            // returned string.
            object.put("devices", devicesArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object + "";
    }

}
