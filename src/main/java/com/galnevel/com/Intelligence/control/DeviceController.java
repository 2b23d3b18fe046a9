/*
 * Sends a control command for one device and passes the server reply to the caller's callback. The
 * user id is read from MyApplication's stored settings. The device type code picks the JSON
 * builder and the ApiRequests endpoint: 208 uses controlAirConditioner, 209 controlFloorHeating,
 * 210 controlLight, and 211 and 212 controlDimmer. Every request reports through the shared
 * httpCallback field, which reads the callback field only when the reply arrives. A type code
 * outside these sends nothing and never calls back. Non-numeric status, id or level strings throw
 * NumberFormatException before any request is sent.
 */
package com.galnevel.com.Intelligence.control;

import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.bean.RoomListDeviceList;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.utils.JsonBuilder;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 设备控制
 */
public class DeviceController {

    /**
     * Replaced on each call, so replies to earlier calls still in flight reach the newest
     * callback.
     */
    private DeviceCallback callback;
    private ApiRequests httpClient = new ApiRequests();
    private String userId;

    public interface DeviceCallback {
        void onSuccess(String message, int id);

        void onError(Call call, Exception e, int id);
    }

    public void sendControlCommand(RoomListDeviceList bean, DeviceCallback callback) {
        this.callback = callback;

        // An empty string is used when no user id is stored.
        userId = MyApplication.getDbHelper().getString("user_id","");
        int type = bean.getType();
        String MAC = bean.getMAC();
        String wifiMac = bean.getSettings().getWifiMac();
        if (type == 208) {
            //空调控制
            String params = "";
            // "1" maps to "01" and any other integer maps to "00". A non-integer string throws
            // here.
            String status = Integer.parseInt(bean.getSettings().getPowerStatus()) == 1 ? "01" : "00";
            String targetTemp = bean.getSettings().getSetTemp();
            String modelStatus = bean.getSettings().getRunMode();
            String windSpeed = bean.getSettings().getWindSpeed();
            params += JsonBuilder.buildAcJson(status, targetTemp, modelStatus, windSpeed, wifiMac);
            httpClient.controlAirConditioner(userId, MAC, params).execute(httpCallback);
        } else if (type == 210 || type == 212) {
            //继电器开关
            int set_status = Integer.parseInt(bean.getSettings().getRelayState().getStatus());
            int set_id = Integer.parseInt(bean.getSettings().getRelayState().getId());
            String param = "";
            param += JsonBuilder.buildRelayJson(set_id, set_status, wifiMac);
            // Types 210 and 212 send the same relay JSON to different endpoints.
            if (type == 210) {
                httpClient.controlLight(userId, MAC, param).execute(httpCallback);
            } else if (type == 212) {
                httpClient.controlDimmer(userId, MAC, param).execute(httpCallback);
            }
        } else if (type == 211) {
            //继电器开关及等级
            int set_status = Integer.parseInt(bean.getSettings().getRelayState().getStatus());
            int level = Integer.parseInt(bean.getSettings().getRelayState().getLevel());
            int set_id = Integer.parseInt(bean.getSettings().getRelayState().getId());
            String param = "";
            param += JsonBuilder.buildRelayLevelJson(set_id, set_status, wifiMac, level);
            // Unlike 212, type 211 also sends a level, but it uses the same dimmer endpoint.
            httpClient.controlDimmer(userId, MAC, param).execute(httpCallback);
        } else if (type == 209) {
            String targetTemp = bean.getSettings().getSetTemp();
            String param = "";
            // The power status is passed as the raw string, not parsed as it is for type 208.
            param += JsonBuilder.buildPowerJson(bean.getSettings().getPowerStatus(), targetTemp, wifiMac);
            httpClient.controlFloorHeating(userId, MAC, param).execute(httpCallback);
        }
    }

    /**
     * Built with the instance, so it uses the callback current when each reply comes back.
     */
    StringCallback httpCallback = new StringCallback() {

        @Override
        public void onResponse(String response, int id) {
            callback.onSuccess(response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            callback.onError(call, e, id);
        }
    };

}
