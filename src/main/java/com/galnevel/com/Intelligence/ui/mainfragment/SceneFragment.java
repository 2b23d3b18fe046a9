/*
 * Shows the user's scenes in a pull-to-refresh list and lets the user run, edit and delete them.
 * The list starts from the scene JSON stored under "scene_info". loadScenes refills it on a pull,
 * on a "SceneFragmentRefresh" local broadcast, or after a delete succeeds. parseScenes turns each
 * element of the JSON array into a SceneModeBean in sceneModes, the list the adapter shares. Row
 * clicks store the row's type and position in fields that the shared sceneCallback reads when the
 * reply arrives. Deleting is chained through callbacks: a location scene's trace fence is removed
 * first, an enabled auto scene's schedule is removed first, and then the scene itself.
 */
package com.galnevel.com.Intelligence.ui.mainfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.baidu.trace.api.fence.CreateFenceResponse;
import com.baidu.trace.api.fence.DeleteFenceRequest;
import com.baidu.trace.api.fence.DeleteFenceResponse;
import com.baidu.trace.api.fence.FenceListResponse;
import com.baidu.trace.api.fence.HistoryAlarmResponse;
import com.baidu.trace.api.fence.MonitoredStatusByLocationResponse;
import com.baidu.trace.api.fence.MonitoredStatusResponse;
import com.baidu.trace.api.fence.OnFenceListener;
import com.baidu.trace.api.fence.UpdateFenceResponse;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.control.SceneController;
import com.galnevel.com.Intelligence.bean.SceneModeBean;
import com.galnevel.com.Intelligence.bean.SceneParameterBean;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.service.BaiduEnclosureService;
import com.galnevel.com.Intelligence.ui.adapter.SceneModeAdapter;
import com.galnevel.com.Intelligence.ui.activity.AddNewSceneActivity;
import com.galnevel.com.Intelligence.ui.base.BaseFragment;
import com.galnevel.com.Intelligence.ui.custom.MyRefreshHeander;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 场景的管理,编辑,删除
 */
public class SceneFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place, never
     * replaced, and each refill needs notifyDataSetChanged before the rows change.
     */
    private List<SceneModeBean> sceneModes;
    private SceneModeAdapter sceneAdapter;
    private MyApplication app;
    /**
     * Supplies traceClient, which deleteFence uses to send the fence deletion request.
     */
    private BaiduEnclosureService enclosureService;
    /**
     * Read once from the stored user_id and sent with every list and delete request; it is empty
     * when nothing is stored.
     */
    private String userId;
    /**
     * Row picked by the delete button. deleteFence, deleteScheduleThenScene and deleteScene all
     * read it, so it must be set before any of them runs.
     */
    private SceneModeBean selectedScene;
    /**
     * sceneType and toggledPosition are set on a row click and read later by sceneCallback. A second
     * click before the reply arrives overwrites them.
     */
    private String sceneType;
    /**
     * Raw JSON array text of the last list, first read from storage and then replaced by each
     * array reply in loadScenes. It is passed whole to the edit screen.
     */
    private String sceneInfo;

    /**
     * These three values are compared with a scene's settings type to choose how running and
     * deleting behave.
     */
    public static String sceneTypeByLocation = "byLocation";//围栏场景
    public static String sceneTypeByHand = "byHand";//手动场景
    public static String sceneTypeByAuto = "byAuto";//自动场景

    private int toggledPosition;
    /**
     * Nothing in this class changes it, so every loadScenes call shows the loading dialog.
     */
    private boolean autoLoading = true;
    private BroadcastReceiver refreshReceiver;

    /**
     * Reused for each fence delete: it is cleared, then given the single fence id of the selected
     * scene.
     */
    private List<Long> fenceIds = new ArrayList<>();//围栏id列表

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_scene;
    }

    /**
     * Uses recyclerView and refreshLayout, so initViews must have found them first. It does not
     * call loadScenes, so the first rows come only from the stored list.
     */
    @Override
    public void initData(Context context) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Only pull-to-refresh is used; loading more at the bottom is turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new MyRefreshHeander(getActivity()));

        app = MyApplication.getInstance();
        enclosureService = BaiduEnclosureService.getInstance();
        userId = MyApplication.getDbHelper().getString("user_id", "");
        sceneModes = new ArrayList<>();
        // A list stored by earlier code lets rows appear before any network request. If nothing is
        // stored, the list stays empty until a refresh.
        sceneInfo = MyApplication.getDbHelper().getString("scene_info", "");
        if (!StringUtils.isEmpty(sceneInfo)) {
            parseScenes(sceneInfo);
        }

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is built on sceneModes itself, which is why later loads must change that
        // list rather than assign a new one.
        sceneAdapter = new SceneModeAdapter(getActivity(), R.layout.layout_item_scene_mode, sceneModes);
        recyclerView.setAdapter(sceneAdapter);
    }

    @Override
    public void initViews(View view) {

        recyclerView = findView(rootView, R.id.rv_scene_mode);
        refreshLayout = findView(rootView, R.id.srl_main_scene);
    }

    @Override
    public void onHiddenStateChanged(boolean hidden) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {

        loadScenes();
    }

    /**
     * sceneAdapter is created in initData, so this has to run after initData.
     */
    @Override
    public void initListeners() {

        sceneAdapter.setOnItemClickListener(this);
        sceneAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Several receivers listen on the same CART_BROADCAST action, so this one reloads only
        // when the data extra is exactly "SceneFragmentRefresh" and ignores every other value.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        localBroadcastManager.registerReceiver(refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String info = intent.getStringExtra("data");
                //刷新场景列表
                if ("SceneFragmentRefresh".equals(info)) {
                    loadScenes();
                }
            }
        }, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // A destroyed view must not reload (and show its dialog) on a later refresh.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // Handles the row buttons by view id. Two ids share the run action; the others are delete
        // and edit.
        switch (view.getId()) {
            //开关事件
            case R.id.tv_item_scene_zhix:
            case R.id.sch_scene_mode:
                // sceneType and toggledPosition are kept so that onMessage knows which row and which
                // reply rules apply.
                SceneModeBean sceneModeBean = sceneModes.get(position);
                sceneType = sceneModeBean.getSettings().getType();
                toggledPosition = position;

                // A new controller is made for each click. Its reply comes back through
                // sceneCallback, which also closes the dialog shown here.
                SceneController controller = new SceneController();
                loadingDialog.show();
                controller.execute(sceneModeBean, sceneCallback);

                break;

            //删除场景
            case R.id.btn_room_list_delete:
                // The type picks the delete chain. Location deletes the fence first. Auto with
                // status "1" deletes the schedule first. Other auto scenes and manual scenes go
                // straight to deleteScene, and every chain ends there.
                sceneType = sceneModes.get(position).getSettings().getType();
                selectedScene = sceneModes.get(position);
                loadingDialog.show();
                if (sceneType.equals(sceneTypeByLocation)) {//位置场景
                    deleteFence();
                } else if (sceneType.equals(sceneTypeByAuto)) {//自动

                    // Only an auto scene whose settings status is "1" has its schedule deleted
                    // first. With "0" the scene is deleted at once.
                    if (sceneModes.get(position).getSettings().getStatus().equals("1")) {
                        deleteScheduleThenScene();
                    } else {
                        deleteScene();
                    }

                } else {//手动
                    deleteScene();
                }

                break;

            //场景设置
            case R.id.btn_room_list_update:
                String name = sceneModes.get(position).getName();
                String status = sceneModes.get(position).getSettings().getStatus();
                // The edit button does nothing for the two scenes with these names.
                if (name.equals("离家") || name.equals("回家")) {

                } else {
                    // An auto scene must be on (status "1") before it can be edited; otherwise a
                    // toast asks the user to turn it on first.
                    if (sceneModes.get(position).getSettings().getType().equals(sceneTypeByAuto) && !status.equals("1")) {
                        showToast("请开启情景后在进行编辑");
                    } else {
                        // The edit screen gets the row index and scene id as strings, plus the
                        // whole list JSON. The same id is also stored under scene_id.
                        Bundle bundle = new Bundle();
                        bundle.putString("positions", position + "");
                        bundle.putString("sceneDates", sceneInfo);
                        bundle.putString("createOrModify", sceneModes.get(position).getId() + "");
                        navigateTo(AddNewSceneActivity.class, bundle);
                        MyApplication.getDbHelper().putString("scene_id", sceneModes.get(position).getId() + "");
                    }
                }
                break;
        }
    }

    /**
     * One instance serves every run request. It reads sceneType and toggledPosition from the
     * latest click, not from the reply.
     */
    SceneController.SceneCallback sceneCallback = new SceneController.SceneCallback() {
        @Override
        public void onErrorMessage(String s, int id) {
            showToast(s.toString());
            loadingDialog.dismiss();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            showToast(e.toString());
            loadingDialog.dismiss();
        }

        @Override
        public void onMessage(String s, int id) {
            loadingDialog.dismiss();
            // The types are distinct strings, so at most one of these branches runs. For a manual
            // scene, a reply without "code" redraws the row from its bean, and one with "code"
            // shows a success toast.
            if (sceneType.equals(sceneTypeByHand)) {
                if (!s.contains("code")) {
                    sceneAdapter.notifyItemChanged(toggledPosition);
                } else {
                    showToast("执行成功");
                }
            }
            // For an auto scene, a reply containing "sceneDevice" reloads the whole list; any
            // other reply only redraws the clicked row.
            if (sceneType.equals(sceneTypeByAuto)) {
                if (s.contains("sceneDevice")) {
                    loadScenes();
                } else {
                    sceneAdapter.notifyItemChanged(toggledPosition);
                }
            }
            // For a location scene, only a reply without "sceneDevice" redraws the row; a reply
            // that has it changes nothing.
            if (sceneType.equals(sceneTypeByLocation)) {
                if (!s.contains("sceneDevice")) {
                    sceneAdapter.notifyItemChanged(toggledPosition);
                }
            }
        }
    };

    //删除围栏信息,回调中删除场景
    OnFenceListener fenceListener = new OnFenceListener() {
        @Override
        public void onCreateFenceCallback(CreateFenceResponse createFenceResponse) {

            // Success is detected by comparing the message with the fixed success text; only a
            // failure message is shown here.
            if (!"成功".equals(createFenceResponse.getMessage())) {
                showToast(createFenceResponse.getMessage());
            }
        }

        @Override
        public void onUpdateFenceCallback(UpdateFenceResponse updateFenceResponse) {

            if ("成功".equals(updateFenceResponse.getMessage())) {
                showToast("更新围栏回调成功");
            } else {
                showToast(updateFenceResponse.getMessage());
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onDeleteFenceCallback(DeleteFenceResponse deleteFenceResponse) {
            // When the fence is gone, the scene record is deleted next. The dialog opened by the
            // delete click stays up until deleteScene finishes; a failure stops the chain and
            // closes it.
            if ("成功".equals(deleteFenceResponse.getMessage())) {
                deleteScene();
            } else {
                showToast(deleteFenceResponse.getMessage());
                loadingDialog.dismiss();
            }
        }

        // The remaining callbacks only show a toast on success. Nothing on this screen sends the
        // requests that lead to them.
        @Override
        public void onFenceListCallback(FenceListResponse fenceListResponse) {
            if ("成功".equals(fenceListResponse.getMessage())) {
                showToast("围栏列表回调成功");
            }
        }

        @Override
        public void onMonitoredStatusCallback(MonitoredStatusResponse monitoredStatusResponse) {
            if ("成功".equals(monitoredStatusResponse.getMessage())) {
                showToast("监控状态回调成功");
            }
        }

        @Override
        public void onHistoryAlarmCallback(HistoryAlarmResponse historyAlarmResponse) {
            if ("成功".equals(historyAlarmResponse.getMessage())) {
                showToast("历史报警回调成功");
            }
        }

        @Override
        public void onMonitoredStatusByLocationCallback(MonitoredStatusByLocationResponse monitoredStatusByLocationResponse) {
            if ("成功".equals(monitoredStatusByLocationResponse.getMessage())) {
                showToast("指定位置查询成功");
            }
        }
    };

    //删除围栏
    private void deleteFence() {
        fenceIds.clear();
        // The fence id is stored as a string and parsed with Long.valueOf, which throws
        // NumberFormatException if it is empty or not numeric.
        fenceIds.add(Long.valueOf(selectedScene.getSettings().getFenceID()));
        // The sequence number from the application tags this request, and the fence is addressed
        // by the scene's entity name and the shared service id.
        int tag = app.nextSequence();
        DeleteFenceRequest request = DeleteFenceRequest.buildServerRequest(tag,
                MyApplication.serviceId, selectedScene.getSettings().getEntityName(), fenceIds);
        enclosureService.traceClient.deleteFence(request, fenceListener);
    }

    //删除场景
    private void deleteScene() {
        // Callers coming from the fence or schedule callbacks already have the dialog showing;
        // this check keeps it from being shown twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        helper.deleteScene(userId, selectedScene.getId() + "").execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {

                // The keys in the reply decide the outcome. "code" means deleted, so a toast is
                // shown and the list reloads. "errCode" means refused, and its errMsg is shown.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.has("code")) {
                        showToast("删除成功");
                        loadScenes();
                    }
                    if (jsonObject.has("errCode")) {
                        showToast(jsonObject.getString("errMsg"));

                    }
                    // loadScenes is called before this line, so the dialog it opens is closed here
                    // while the reload is still running.
                    loadingDialog.dismiss();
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
        });
    }

    //先删除自动场景的定时任务,成功后删除场景
    private void deleteScheduleThenScene() {
        loadingDialog.show();
        // The schedule id from the settings is sent unchanged. On "code" the chain goes on to
        // deleteScene with the dialog still open; on "errCode" it stops and shows the server's
        // errMsg.
        helper.deleteSchedule(userId, selectedScene.getSettings().getScheduleId()).execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("code")) {
                        deleteScene();
                    }
                    if (jsonObject.has("errCode")) {
                        loadingDialog.dismiss();
                        showToast(jsonObject.getString("errMsg"));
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
        });
    }

    //加载场景列表
    private void loadScenes() {
        // Used for the pull, the broadcast and after a delete. Every outcome closes both the
        // dialog and the refresh header.
        if (autoLoading) {
            loadingDialog.show();
        }
        helper.listScenes(userId).execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    // The list is emptied before the reply is checked. An error reply or
                    // unreadable text therefore leaves the list empty once notifyDataSetChanged
                    // runs.
                    sceneModes.clear();
                    // nextValue tells the two reply shapes apart: a JSON array is the scene list,
                    // and a JSON object is an error carrying errMsg. Anything else (a plain-text or
                    // HTML error page) is a broken reply.
                    Object json = new JSONTokener(response).nextValue();
                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) json;
                        showToast(jsonObject.getString("errMsg"));
                        // Passing false marks the pull as failed, so the header shows a failed
                        // refresh rather than a completed one.
                        refreshLayout.finishRefresh(false);
                    } else if (json instanceof JSONArray) {
                        // Only an array reply replaces the in-memory text later handed to the edit
                        // screen. The stored scene_info is not written here.
                        sceneInfo = response;
                        parseScenes(response);
                        refreshLayout.finishRefresh();
                    } else {
                        throw new JSONException("Not a JSON object or array: " + response);
                    }
                    sceneAdapter.notifyDataSetChanged();
                    loadingDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    sceneAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh(false);
                    loadingDialog.dismiss();
                    showToast(e.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                refreshLayout.finishRefresh(false);
                showToast(e.toString());
            }
        });
    }

    /**
     * Appends one bean per array element without clearing sceneModes, so callers empty the list
     * first. A missing field throws and ends the loop, and the scenes already parsed are kept: if
     * the second of three scenes lacks "sort", only the first is added.
     */
    private void parseScenes(String sceneDatas) {
        try {
            JSONArray sceneArray = new JSONArray(sceneDatas);
            for (int i = 0; i < sceneArray.length(); i++) {
                JSONObject scene = sceneArray.getJSONObject(i);
                SceneModeBean sceneModeBean = new SceneModeBean();
                sceneModeBean.setId(scene.getInt("id"));
                sceneModeBean.setName(scene.getString("name"));
                sceneModeBean.setUserId(scene.getString("userId"));
                sceneModeBean.setSort(scene.getString("sort"));
                // Any status other than "1" is stored as "0"; for example "2" or "true" both
                // become "0".
                sceneModeBean.setStatus("1".equals(scene.getString("status")) ? "1" : "0");
                sceneModeBean.setCreateDate(scene.getString("createDate"));
                // "settings" is itself a JSON string inside each scene and is parsed with gson.
                String setting = scene.getString("settings");
                SceneParameterBean settings = gson.fromJson(setting, SceneParameterBean.class);
                sceneModeBean.setSettings(settings);
                sceneModes.add(sceneModeBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
