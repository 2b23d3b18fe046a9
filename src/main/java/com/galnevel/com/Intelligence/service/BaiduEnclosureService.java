/*
 * Background service that starts Baidu trace collection for the stored user and runs a scene when
 * a geofence alarm arrives. On creation and on every start command it reloads "scene_info" from
 * preferences and keeps only location-type scenes. A successful trace start begins gathering.
 * Fence pushes 3 and 4 are matched to a scene by fence ID, and that scene's leave flag and status
 * decide whether executeScene hands it to SceneController. A success reply shows a toast on the
 * main thread.
 */
package com.galnevel.com.Intelligence.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.fence.FenceAlarmPushInfo;
import com.baidu.trace.api.fence.MonitoredAction;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.galnevel.com.Intelligence.bean.SceneModeBean;
import com.galnevel.com.Intelligence.bean.SceneParameterBean;
import com.galnevel.com.Intelligence.control.SceneController;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.mainfragment.SceneFragment;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 地理围栏服务：收到围栏推送后按情景设置触发情景
 */
public class BaiduEnclosureService extends Service {
    private String tag = BaiduEnclosureService.class.getSimpleName();
    /**
     * 轨迹服务ID
     */
    private long serviceId = 0L;
    /**
     * 轨迹客户端
     */
    public LBSTraceClient traceClient = null;
    /**
     * Entity标识
     */
    private String userId;
    public Trace trace = null;
    private static BaiduEnclosureService instance;
    public LoadingDailog.Builder builder;
    public LoadingDailog dialog;
    /**
     * Holds only location-type scenes, and each parseScenes call clears and rebuilds it.
     */
    private List<SceneModeBean> sceneList = new ArrayList<>();
    private String sceneInfo;
    public Gson gson = new Gson();
    /**
     * Reset on every fence push; executeScene and the success toast read whichever scene the last
     * push matched.
     */
    private SceneModeBean currentScene = null;
    public static BaiduEnclosureService getInstance() {
        return instance;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        userId   = MyApplication.getDbHelper().getString("user_id","");
        // Tracing starts only when a user id is stored. Otherwise traceClient and trace stay null,
        // and onDestroy checks for that.
        if(!StringUtils.isEmpty(userId)) {
            traceClient = new LBSTraceClient(this);
            trace = new Trace(serviceId, userId);
            traceClient.startTrace(trace, traceListener);
        }
        instance = this;
        builder = new LoadingDailog.Builder(BaiduEnclosureService.this).setCancelable(false).setCancelOutside(false);
        dialog = builder.create();

        sceneInfo  = MyApplication.getDbHelper().getString("scene_info" ,"");
        if(!StringUtils.isEmpty(sceneInfo)) {
            parseScenes();
        }
    }


    /**
     * 解析得到的场景信息
     */
    private void parseScenes() {
        try {
            sceneList.clear();
            // The stored text must be a JSON array of scene objects. An item missing any of the
            // keys read below throws JSONException, which stops parsing and keeps the scenes added
            // before it.
            JSONArray json = (JSONArray) new JSONTokener(sceneInfo).nextValue();
            for (int i = 0; i < json.length(); i++) {
                JSONObject item = json.getJSONObject(i);
                SceneModeBean scene = new SceneModeBean();
                scene.setId(item.getInt("id"));
                scene.setName(item.getString("name"));
                scene.setUserId(item.getString("userId"));
                scene.setSort(item.getString("sort"));
                scene.setStatus(item.getString("status"));
                scene.setCreateDate(item.getString("createDate"));
                // The settings value is itself a JSON string, which Gson decodes into
                // SceneParameterBean.
                String settings =   item.getString("settings");
                SceneParameterBean settingBean  =   gson.fromJson(settings,SceneParameterBean.class);
                //只加载地理类型的情景
                if(!StringUtils.isEmpty(settings) && settingBean.getType().equals(SceneFragment.sceneTypeByLocation)){
                    scene.setSettings(settingBean);
                    sceneList.add(scene);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private OnTraceListener traceListener = new OnTraceListener() {
        @Override
        public void onBindServiceCallback(int i, String s) {

        }

        @Override
        public void onStartTraceCallback(int status, String s) {
            // Status 0 means the trace started, and only then does gathering begin with the same
            // listener.
            if (0 == status) {
                Log.i(tag, "onStartTraceCallback: 开始信息采集");
                traceClient.startGather(traceListener);
            }
        }

        @Override
        public void onStopTraceCallback(int i, String s) {

        }

        @Override
        public void onStartGatherCallback(int i, String s) {

        }

        @Override
        public void onStopGatherCallback(int i, String s) {

        }

        @Override
        public void onPushCallback(byte messageNo, PushMessage message) {
            Log.i(tag, "onPushCallback: PushMessage:地理围栏推送的消息：" + messageNo + "  " + message);
            // Only message numbers 3 and 4 go on to fence handling; every other push is logged and
            // ignored.
            if (messageNo < 0x03 || messageNo > 0x04) {
                return;
            } else {
                FenceAlarmPushInfo alarmPushInfo = message.getFenceAlarmPushInfo();
                long fenceId = alarmPushInfo.getFenceId();
                currentScene =null;
                for(int i=0;i<sceneList.size();i++){
                   // Each scene's fenceID string is parsed as a long, and the first scene whose
                   // value equals the alarm's fence id is chosen.
                   long id = Long.parseLong(sceneList.get(i).getSettings().getFenceID());
                   Log.i(tag, "onPushCallback: 拿到的fenceid:"+id );
                   if(id == fenceId){
                       currentScene = sceneList.get(i);
                       break;
                   }
                }
                boolean isLeave = false;
                String fenceStatus = null;   //1为开启
                // With no matching scene, isLeave stays false and fenceStatus stays null, so
                // neither branch below runs a scene.
                if(currentScene != null && currentScene.toString().length()!= 0){
                    isLeave = currentScene.getSettings().getIsLeave().equals("2");
                    fenceStatus = currentScene.getSettings().getStatus();
                }

                // An enter alarm runs the scene when isLeave is "2"; an exit alarm runs it
                // otherwise. In both cases status must be "1". For example, isLeave "1" with an
                // exit alarm and status "1" leads to executeScene.
                if ((alarmPushInfo.getMonitoredAction() == MonitoredAction.enter && isLeave)) {
                    if("1".equals(fenceStatus)){
                        executeScene();
                    }
                } else if (alarmPushInfo.getMonitoredAction() == MonitoredAction.exit &&  !isLeave) {
                    if("1".equals(fenceStatus)){
                        executeScene();
                    }
                }

                return;
            }

        }
    };

    /**
     * Needs currentScene to be non-null. It overwrites the type on the cached settings bean with
     * "byHand" before passing the scene to SceneController.
     */
    public void executeScene() {
        //手动触发
        currentScene.getSettings().setType("byHand");
        new SceneController().execute(currentScene,callback);
        dialog.dismiss();

    }
    SceneController.SceneCallback callback = new SceneController.SceneCallback() {
        @Override
        public void onErrorMessage(String response, int id) {
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onMessage(final String response, int id) {
            try {
                JSONObject object = new JSONObject(response);
                // A reply that contains a "code" or "schedule" key counts as success. Other JSON
                // replies do nothing, and replies that are not JSON are only printed.
                if(object.has("code") ||object.has("schedule") ){
                    // Posted to the main looper so the toast is shown on the UI thread, whatever
                    // thread delivers this callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), currentScene.getName()+"情景开启成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Stops tracing and gathering only if onCreate started them, which needs a stored user id.
        if (trace != null && traceClient != null) {
            traceClient.stopTrace(trace, traceListener);
            traceClient.stopGather(traceListener);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every startService call. When MainActivity saves fresh scene_info and starts the
        // service again, the scene list is rebuilt even if the service is already running.
        sceneInfo  = MyApplication.getDbHelper().getString("scene_info" ,"");
        if(!StringUtils.isEmpty(sceneInfo)) {
            parseScenes();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
