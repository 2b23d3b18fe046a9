/*
 * Runs a scene according to its type. A hand-type scene is processed directly. A location-type
 * scene flips its status and pushes its settings with updateSceneStatus. An auto-type scene with
 * status "1" deletes its schedule, and any other auto status creates a schedule from a cron
 * expression. Schedule replies go through scheduleCallback, which stores the returned schedule id
 * and then calls updateSceneStatus. The steps share the scene, id, user id, status and schedule id
 * through fields set in execute, so execute must run before updateSceneStatus. A type that matches
 * none of the three constants sends nothing and never calls back.
 */
package com.galnevel.com.Intelligence.control;

import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.bean.SceneModeBean;
import com.galnevel.com.Intelligence.bean.SceneParameterBean;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.mainfragment.SceneFragment;
import com.galnevel.com.Intelligence.utils.CronUtil;
import com.galnevel.com.Intelligence.utils.SceneJsonBuilder;

import java.util.List;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场景模式控制
 */
public class SceneController {

    private SceneCallback callback;
    private ApiRequests httpClient = new ApiRequests();
    private SceneModeBean scene;
    private String sceneId;
    private String sceneType;
    private String userId;
    /**
     * Not reset by execute. A location-type run writes whatever value an earlier run left, or null
     * on a new instance.
     */
    private String scheduleId;
    private String status;

    public interface SceneCallback {
        void onErrorMessage(String message, int id);

        void onError(Call call, Exception e, int id);

        void onMessage(String message, int id);
    }

    public void execute(SceneModeBean scene, SceneCallback callback) {
        this.callback = callback;
        this.scene = scene;
        userId = MyApplication.getDbHelper().getString("user_id","");
        // Concatenation turns the numeric id into text, for example 42 into "42".
        sceneId = scene.getId() + "";
        status = scene.getSettings().getStatus();
        sceneType = scene.getSettings().getType();

        if (SceneFragment.sceneTypeByHand.equals(sceneType)) {
            httpClient.processScene(userId, sceneId).execute(httpCallback);
        } else if (SceneFragment.sceneTypeByLocation.equals(sceneType)) {
            updateSceneStatus();
        }  else if (SceneFragment.sceneTypeByAuto.equals(sceneType)) {
            // Both branches reply through scheduleCallback, which then flips the status through
            // updateSceneStatus.
            if (status.equals("1")) {
                scheduleId = scene.getSettings().getScheduleId();
                httpClient.deleteSchedule(userId, scheduleId).execute(scheduleCallback);
            } else {
                String time = scene.getSettings().getTime();
                List<String> dates = scene.getSettings().getWeek();
                String cronExpression = CronUtil.buildCronExpression(time, dates);
                JSONArray array = new JSONArray();
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", "SCENE_MSG");
                    object.put("sceneId", sceneId);
                    object.put("userId", userId);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Concatenation with "" turns the array into its JSON text.
                httpClient.createSchedule(userId, cronExpression, array + "").execute(scheduleCallback);
            }
        }
    }

    /**
     * Flips the status, so "0" becomes "1" and any other value becomes "0". The change is made in
     * place on the scene's settings object, and the result is sent to httpCallback.
     */
    public void updateSceneStatus() {
        SceneParameterBean sceneBean = scene.getSettings();
        sceneBean.setStatus(status.equals("0") ? "1" : "0");
        // Set to "" after a delete and to the new id after a create, and sent to the server with
        // the flipped status.
        sceneBean.setScheduleId(scheduleId);
        String param = SceneJsonBuilder.buildSceneJson(sceneBean);
        httpClient.bulkUpdateSceneDevices(sceneId, userId, param).execute(httpCallback);
    }

    StringCallback httpCallback = new StringCallback() {

        @Override
        public void onResponse(String response, int id) {
            // Direct requests report success through onMessage. onErrorMessage is used only for errMsg
            // below.
            callback.onMessage(response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            callback.onError(call, e, id);
        }
    };

    StringCallback scheduleCallback = new StringCallback() {

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject root = new JSONObject(response);
                // For example, {"schedule":{"id":"s1"}} stores "s1" and {"code":0} stores "", and
                // both then send the status update.
                if (root.has("code") || root.has("schedule")) {
                    if (root.has("schedule")) {
                        JSONObject scheduleObj = root.getJSONObject("schedule");
                        // A schedule object without an id throws JSONException before the update
                        // is sent.
                        scheduleId = scheduleObj.getString("id");
                    } else {
                        scheduleId = "";
                    }
                    updateSceneStatus();
                }

                // errMsg goes to onErrorMessage, not onError, and a reply may trigger both this and the
                // update above. Unparseable JSON goes to onError.
                if (root.has("errCode")) {
                    // An errCode without an errMsg throws here and is reported through onError.
                    String errMsg = root.getString("errMsg");
                    callback.onErrorMessage(errMsg, id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // No Call is available for a parse failure, so null is passed.
                callback.onError(null, e, id);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            callback.onError(call, e, id);
        }
    };
}
