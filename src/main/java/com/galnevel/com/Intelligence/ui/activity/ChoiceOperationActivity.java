/*
 * Lets the user set an operation for each device chosen for a scene, then saves the scene to the
 * server through the `helper` requests. `readExtras` receives the scene bean, name, mode and
 * radius. `initData` prepares the device list and a placeholder DeviceRecord row; the adapter is
 * expected to add one DeviceRecord per device after it. On save, `widgetClick` copies those rows
 * into each device's setting and checks them. Location scenes create or update a circular Baidu
 * fence first, and its callback then calls `saveScene`. Auto scenes also create or edit a cron
 * schedule in a chain of callbacks, and `createOrModify` is switched to "slj" partway through that
 * chain.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.trace.api.fence.CreateFenceRequest;
import com.baidu.trace.api.fence.CreateFenceResponse;
import com.baidu.trace.api.fence.DeleteFenceResponse;
import com.baidu.trace.api.fence.FenceListResponse;
import com.baidu.trace.api.fence.HistoryAlarmResponse;
import com.baidu.trace.api.fence.MonitoredStatusByLocationResponse;
import com.baidu.trace.api.fence.MonitoredStatusResponse;
import com.baidu.trace.api.fence.OnFenceListener;
import com.baidu.trace.api.fence.UpdateFenceRequest;
import com.baidu.trace.api.fence.UpdateFenceResponse;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.DeviceParameterBean;
import com.galnevel.com.Intelligence.bean.SceneParameterBean;
import com.galnevel.com.Intelligence.db.DeviceRecord;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.service.BaiduEnclosureService;
import com.galnevel.com.Intelligence.ui.MainActivity;
import com.galnevel.com.Intelligence.ui.adapter.OperaChoiceAdapter;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.mainfragment.SceneFragment;
import com.galnevel.com.Intelligence.utils.CronUtil;
import com.galnevel.com.Intelligence.utils.SceneJsonBuilder;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ChoiceOperationActivity extends BaseActivity {

    private String sceneJson = "";
    private String scheduleTasksJson = "";
    /**
     * Filled from the server reply in `sceneCallback`; in modify mode, `saveScene` falls back to
     * the stored "scene_id" value when this is empty.
     */
    private String sceneId = "";
    private RecyclerView operationList;
    private OperaChoiceAdapter operationAdapter;
    private SceneParameterBean sceneParameter;
    private String sceneName;
    /**
     * Mode string from the extras; `isCreateMode` tests it for "create", and `scheduleCallback`
     * overwrites it with "slj" after a schedule is created.
     */
    private String createOrModify, userId;
    private List<DeviceParameterBean> devices;
    private String sceneType;
    private BaiduEnclosureService enclosureService;
    private MyApplication app;
    private String circleRadius;
    /**
     * Sticky across save clicks: it becomes false on a failed temperature check and is reset to
     * true only when a 208 or 209 entry passes the check.
     */
    private boolean valid=true;
    /**
     * Fence centre coordinates are sent as bd09ll latitude/longitude.
     */
    private CoordType coordType = CoordType.bd09ll;

    // 去噪精度
    int denoise = 100;

    /**
     * 保存场景的回调
     */
    StringCallback sceneCallback=new StringCallback(){

        // Handles replies to both createScene and bulkUpdateSceneDevices; the reply key is "scene"
        // for the first and "sceneDevice" for the second.
        @Override
        public void onResponse(String response, int id) {
            JSONObject reply = null;
            try {
                reply = new JSONObject(response);
                if (reply.has("scene") || reply.has("sceneDevice")) {
                    // Auto scenes still need a schedule, unless this reply is the follow-up update
                    // that `scheduleCallback` starts after setting the mode to "slj".
                    if (SceneFragment.sceneTypeByAuto.equals(sceneType) && !"slj".equals(createOrModify)) {
                        JSONObject scene = null;
                        if (isCreateMode()) {
                            scene = reply.getJSONObject("scene");
                        } else {
                            scene = reply.getJSONObject("sceneDevice");
                        }
                        // The id is kept so `submitSchedule` can put it in the SCENE_MSG action,
                        // and so the later bulk update targets the same scene.
                        sceneId = scene.getString("id");
                        submitSchedule();
                        // The dialog stays open while the schedule request runs; its callback closes it.
                        return;
                    } else {
                        finishWithSuccess();
                    }
                }
                // An error reply is checked separately from the success keys, so a reply that
                // somehow holds both would finish and also show the error.
                if (reply.has("errCode")) {
                    showToast(reply.getString("errMsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached on success without a schedule, on an error reply, and after a JSON parse
            // failure; only the schedule path returns early.
            loadingDialog.dismiss();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Network failure: the dialog is closed and the exception text is shown, and the user
            // can press save again.
            loadingDialog.dismiss();
            showToast("创建失败，请重试："+e.toString());
        }
    };

    /**
     * 提交到云端
     */
    private void submitSchedule() {
        // 创建schedule
        String cron = CronUtil.buildCronExpression(sceneParameter.getTime(), sceneParameter.getWeek());
        // The action list holds one SCENE_MSG entry that ties the schedule to `sceneId` and
        // `userId`; the cron string comes from the scene's time and weekdays.
        JSONArray action = new JSONArray();
        try {
            JSONObject object = new JSONObject();
            object.put("type", "SCENE_MSG");
            object.put("sceneId", sceneId);
            object.put("userId", userId);
            action.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Concatenating with "" turns the JSONArray into its JSON text.
        scheduleTasksJson = action + "";
        loadingDialog.show();
        if (isCreateMode()) {
            helper.createSchedule(userId, cron, scheduleTasksJson).execute(scheduleCallback);
        } else {
            // Edit mode reuses the schedule id already stored on the scene bean.
            String scheduleId = sceneParameter.getScheduleId();
            helper.editSchedule(userId, cron, scheduleTasksJson, scheduleId).execute(scheduleCallback);
        }
    }

    /**
     * 创建或修改定时任务的回调
     */
    StringCallback scheduleCallback = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            JSONObject reply = null;
            try {
                reply = new JSONObject(response);
                if (reply.has("schedule")) {
                    // Create mode: the new schedule id is stored on the bean, and the scene is
                    // saved again so the stored scene includes it.
                    if ( isCreateMode()) {
                        JSONObject object = reply.getJSONObject("schedule");
                        String scheduleId = object.getString("id");
                        sceneParameter.setScheduleId(scheduleId);
                        // Because "slj" does not contain "create", the `saveScene` call below
                        // takes the bulk-update path with the `sceneId` from the first reply.
                        // `sceneCallback` then finishes instead of scheduling again. For an auto
                        // scene, the full chain is createScene, then createSchedule, then
                        // bulkUpdateSceneDevices, then finish.
                        createOrModify="slj";
                        saveScene();
                    } else {
                        loadingDialog.dismiss();
                        finishWithSuccess();
                    }
                }
                // A server error at this step leaves any scene already created in place; only the
                // dialog closes.
                if (reply.has("errCode")) {
                    loadingDialog.dismiss();
                    showToast(reply.getString("errMsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadingDialog.dismiss();
                showToast(e.toString());
            }

        }

        @Override
        public void onError(Call call, Exception e, int id) {

            loadingDialog.dismiss();
            showToast(e.toString());
        }
    };
    /**
     * Baidu fence callbacks; success is detected by comparing the response message with the
     * literal "成功". Only the create and update callbacks act, and each continues to `saveScene` on
     * success.
     */
    OnFenceListener fenceListener = new OnFenceListener() {
        @Override
        public void onCreateFenceCallback(CreateFenceResponse response) {

            if ("成功".equals(response.getMessage())) {
                // The numeric fence id is stored as a string on the bean; in modify mode
                // `syncFence` parses it back with Long.valueOf.
                String fenceID = response.getFenceId() + "";
                sceneParameter.setFenceID(fenceID);
                saveScene();

            } else {
                loadingDialog.dismiss();
                showToast(response.getMessage());
            }

        }

        // Delete, list, alarm and status callbacks are no-ops here.
        @Override
        public void onDeleteFenceCallback(DeleteFenceResponse response) {
            if ("成功".equals(response.getMessage())) {
            }

        }

        @Override
        public void onFenceListCallback(FenceListResponse response) {
            if ("成功".equals(response.getMessage())) {
            }

        }

        @Override
        public void onHistoryAlarmCallback(HistoryAlarmResponse response) {
            if ("成功".equals(response.getMessage())) {
            }

        }

        @Override
        public void onMonitoredStatusByLocationCallback(MonitoredStatusByLocationResponse response) {
            if ("成功".equals(response.getMessage())) {
            }


        }

        @Override
        public void onMonitoredStatusCallback(MonitoredStatusResponse response) {
            if ("成功".equals(response.getMessage())) {
            }

        }

        @Override
        public void onUpdateFenceCallback(UpdateFenceResponse response) {

            // The fence id is unchanged on update, so the scene can be saved right away.
            if ("成功".equals(response.getMessage())) {
                saveScene();
            } else {
                // The dialog opened in `widgetClick` is closed only on failure; on success
                // `sceneCallback` closes it.
                loadingDialog.dismiss();
                showToast(response.getMessage());

            }

        }
    };

    /**
     * 同步围栏--创建和修改
     */
    private void syncFence() {
        // Each fence request takes a fresh sequence number from the application object.
        app = (MyApplication) this.getApplication();
        enclosureService = BaiduEnclosureService.getInstance();
        // Latitude, longitude and `circleRadius` are stored as strings and parsed here; a null or
        // non-numeric value throws before any request is sent.
        double latitude = Double.parseDouble(sceneParameter.getLatitude());
        double longitude = Double.parseDouble(sceneParameter.getLongitude());
        LatLng center = new LatLng(latitude, longitude);
        if (isCreateMode()) {
            enclosureService.traceClient.createFence(
                    CreateFenceRequest.buildServerCircleRequest(app.nextSequence(), MyApplication.serviceId, sceneName, userId,
                            center, Double.parseDouble(circleRadius), denoise, coordType),
                    fenceListener);

        } else {
            // Modify mode needs the fence id saved on the bean during an earlier create.
            Long fenceID = Long.valueOf(sceneParameter.getFenceID());
            enclosureService.traceClient.updateFence(
                    UpdateFenceRequest.buildServerCircleRequest(app.nextSequence(), MyApplication.serviceId,fenceID, sceneName, userId,center,
                            Double.parseDouble(circleRadius), denoise, coordType),
                    fenceListener);
        }

    }

    /**
     * 保存场景
     */
    private void saveScene() {
        // If the builder returns an empty string, nothing is sent, and the dialog shown in
        // `widgetClick` stays open.
        sceneJson =  SceneJsonBuilder.buildSceneJsonWithDevices(sceneParameter, devices);
        if (!StringUtils.isEmpty(sceneJson)) {
            // The dialog may already be open from `widgetClick` or `submitSchedule`; this check
            // avoids a second show.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            if (isCreateMode()) {
                helper.createScene(sceneName, userId, sceneJson).execute(sceneCallback);
            } else {
                if (StringUtils.isEmpty(sceneId)) {
                    // Falls back to the scene id stored in the local preference-style helper when
                    // no id came from a reply in this screen.
                    sceneId = MyApplication.getDbHelper().getString("scene_id", "");
                }
                helper.bulkUpdateSceneDevices(sceneId, userId, sceneJson).execute(sceneCallback);

            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_operation;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        operationList.setLayoutManager(linearlayoutmanager);
        setMainTitle("选择操作");
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        setRightTitle("保存");
        setRightTitleColor(getResources().getColorStateList(R.color.selector_bg_text_white));
        // The user id is read from local storage and is sent with every scene, schedule and fence
        // request.
        userId = MyApplication.getDbHelper().getString("user_id", "");
        sceneType = sceneParameter.getType();
        // All DeviceRecord rows are wiped, and one blank row is saved first. `widgetClick` later
        // drops that first row with remove(0), so the remaining rows line up with `devices` by
        // index.
        DataSupport.deleteAll(DeviceRecord.class);

        DeviceRecord group = new DeviceRecord();
        group.save();
        // New auto scenes are saved with status "0".
        if (SceneFragment.sceneTypeByAuto.equals(sceneType)){
            sceneParameter.setStatus("0");
        }
        devices = new ArrayList<>();
        // The list is the bean's own list, so the settings written in the loop below and in
        // `widgetClick` change the bean that `SceneJsonBuilder` serialises.
        devices = sceneParameter.getDevices();

        for (int i = 0; i < devices.size(); i++) {
            // Devices that arrive without settings get an empty setting object so later code can
            // read it.
            if (devices.get(i).getDeviceSetting()==null){
                DeviceParameterBean.DeviceSettingBean bean=new   DeviceParameterBean.DeviceSettingBean();
                devices.get(i).setDeviceSetting(bean);
            }
            // Maps device type to the adapter's view type: 208→0, 209→1, 211→2, 210→3, 212→4.
            // Other types keep whatever item type they already had.
            int deviceType = devices.get(i).getDeviceType();
            if (deviceType== 208){
                devices.get(i).setItemType(0);
            }
            if (deviceType== 209){
                devices.get(i).setItemType(1);
            }
            if (deviceType== 210){
                devices.get(i).setItemType(3);
            }
            if (deviceType==211){
                devices.get(i).setItemType(2);
            }
            if (deviceType== 212){
                devices.get(i).setItemType(4);
            }
        }
        operationAdapter = new OperaChoiceAdapter(devices);
        operationList.setAdapter(operationAdapter);


    }

    @Override
    public void readExtras(Bundle bundle) {
        if (bundle != null) {
            // Keys match the bundle built by ChoicedDeviceActivity when it opens this screen.
            sceneParameter = (SceneParameterBean) bundle.getSerializable("sceneParameterBean");
            sceneName = bundle.getString("sceneName");
            createOrModify = bundle.getString("createOrModify");
            circleRadius = bundle.getString("circleRadius");

        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    /**
     * 创建模式
     */
    public boolean isCreateMode() {
        // Throws if the extras did not supply "createOrModify".
        return createOrModify.contains("create");
    }

    /**
     * 提交成功
     */
    public void finishWithSuccess() {
        showToast("成功");
        navigateTo(MainActivity.class);
        // 通知场景列表刷新
        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
        intent.putExtra("data", "SceneFragmentRefresh");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        sendBroadcast(intent);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        operationList = findView(R.id.rcv_choice_operation);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.txt_right_title:

                // Rows are read in insertion order; after removing the placeholder, row i is
                // assumed to belong to devices.get(i), so there must be at least as many rows as
                // devices.
                List<DeviceRecord> deviceSettings = DataSupport.findAll(DeviceRecord.class);
                deviceSettings.remove(0);

                for (int i = 0; i < devices.size(); i++) {

                    // Each device gets a fresh setting; if the row's name does not match the
                    // device name, the device ends up with an empty setting.
                    DeviceParameterBean.DeviceSettingBean bean=new   DeviceParameterBean.DeviceSettingBean();
                    String name = deviceSettings.get(i).getName();
                    if (devices.get(i).getDeviceName().equals(name)){
                        String type=deviceSettings.get(i).getType();
                        // The stored type is a string and must parse as an int.
                        int type2 = Integer.parseInt(type);
                        if (type2 == 208||type2 == 209){
                            String temp = deviceSettings.get(i).getTemp();
                            if ( StringUtils.isEmpty(temp)) {
                                showToast(name+ "：请设置温度");
                                valid=false;
                                break;
                            }
                            // Only whole degrees from 1 to 34 are accepted; for example, 0 and 35
                            // are both rejected. On failure the loop stops, so later devices keep
                            // their previous settings.
                            if  (Integer.parseInt(temp) <= 0 || Integer.parseInt(temp) >= 35){
                                showToast( name+"：请设置在0-35℃");
                                valid=false;
                                break;
                            }else {
                                valid=true;
                                bean.setIsOn(deviceSettings.get(i).getIsOn());
                                bean.setTemperature(deviceSettings.get(i).getTemp());
                                // Only type 208 carries fan speed and mode; type 209 saves just
                                // power and temperature.
                                if (type2 == 208){
                                    bean.setSpeed(deviceSettings.get(i).getSpeed());
                                    bean.setModel(deviceSettings.get(i).getMode());
                                }
                            }
                        }
                        // Types 210, 211 and 212 are saved as a one-entry readyState list with the
                        // row's id and on/off state; type 211 also carries a level.
                        if ( type2 == 212||type2 == 210||type2 == 211){
                            List<DeviceParameterBean.DeviceSettingBean.ReadyStateBean> list=new ArrayList<>();
                            DeviceParameterBean.DeviceSettingBean.ReadyStateBean beans=new DeviceParameterBean.DeviceSettingBean.ReadyStateBean();
                            String ids = deviceSettings.get(i).getIds();
                            beans.setId(ids);
                            beans.setStatus(deviceSettings.get(i).getIsOn());
                            if (type2 == 211){
                                beans.setLevel(deviceSettings.get(i).getLevel());
                            }
                            list.add(beans);
                            bean.setReadyState(list);
                        }

                    }
                    devices.get(i).setDeviceSetting(bean);

                }
                // Location scenes must have their fence created or updated first; the fence
                // callback then calls `saveScene`.
                if (valid){
                    loadingDialog.show();
                    if (SceneFragment.sceneTypeByLocation.equals(sceneType)){
                        // 提交地理围栏
                        syncFence();
                    }else {
                        // 提交非地理围栏场景
                        saveScene();
                    }
                }
                break;
        }
    }
}
