/*
 * Shows one saved scene for viewing or editing. The scene is picked from a JSON array of scenes
 * passed in the extras, using an index that is also passed in, and its name, run type and devices
 * are displayed. Devices are flattened into rows: one row per device of type 208 or 209, and one
 * row per ready-state entry for every other device. Tapping the run-mode area opens the timing
 * page or, after a GPS check, the geofence map; their results come back through onActivityResult
 * into currentScene and circleRadius. Tapping the screen text forwards everything to the device
 * choice page.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.DeviceParameterBean;
import com.galnevel.com.Intelligence.bean.SceneModeBean;
import com.galnevel.com.Intelligence.bean.SceneParameterBean;
import com.galnevel.com.Intelligence.utils.LocationUtil;
import com.galnevel.com.Intelligence.ui.adapter.DeviceParameterAdapter;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.custom.SimpleDialog;
import com.galnevel.com.Intelligence.ui.mainfragment.SceneFragment;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewSceneActivity extends BaseActivity
        implements BaseQuickAdapter.OnItemClickListener{

    //手动
    public static String TYPE_BY_HAND = "byHand";
    //定时
    public static String TYPE_BY_AUTO = "byAuto";
    //定位
    public static String TYPE_BY_LOCATION = "byLocation";
    //离回家
    public static String TYPE_BY_LOCATION_ARRIVE = "byLocation_arrive";
    //定时
    public static final int REQUEST_TIMING = 1;
    //地理围栏
    public static final int REQUEST_AREA_FENCE = 2;

    private RecyclerView recyclerView;

    private DeviceParameterAdapter deviceAdapter;

    /**
     * These are the rows shown in the list, built in initData from the scene's devices. The same
     * list is also sent on as the scene's devices when the screen text is tapped.
     */
    private List<DeviceParameterBean> deviceList;

    private PercentRelativeLayout manualLayout;
    private TextView screenView;

    //场景名
    private TextView nameView;
    //运行模式
    private TextView titleView;
    //场景图标
    private ImageView iconView;
    //传递数据的bundle对象
    private Bundle extras;

    //场景状态值（从前一个页面传过来，传转用）
    private String sceneDates;
    private String sceneName;
    /**
     * Starts empty, so the type comparisons in initData and widgetClick match nothing until a
     * scene type is read.
     */
    private String sceneType="";
    //创建与修改
    private String createOrModify;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Row taps only show a toast with the tapped position; no editing happens here.
        showToast("点击：" + position);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_new_scene;
    }

    /**
     * The scene being edited is parsed in initData and is then replaced by any scene returned from
     * the timing or fence page. It is put into the bundles for both of those pages.
     */
    private SceneModeBean currentScene;

    //场景在列表中的位置(由前一个页面传递过来的值)
    private String positions;
    /**
     * The fence radius is held as a string. It is taken from the parsed scene, replaced by a fence
     * page result, and forwarded to the device choice page.
     */
    private String circleRadius="";

    @Override
    public void initData(Context mContext) {
        super.initData(mContext);
        // The views used here are found in initView, which therefore has to run first.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // parseSelectedScene always returns a new bean, even when parsing fails, so the branch below
        // always runs. It needs sceneDates and positions from readExtras.
        currentScene = parseSelectedScene();

        if(currentScene!=null){
            sceneName = currentScene.getName();
            sceneType = currentScene.getSettings().getType();
            // A fence scene keeps its radius unless it is redrawn.
            circleRadius = currentScene.getSettings().getDistance();
        }
        setMainTitle(sceneName);//标题名
        setLeftTitleDrawable(R.drawable.selecter_bg_return);//返回
        //场景名
        nameView.setText(sceneName);
        //图片，模式类型
        if(sceneType.equals(SceneFragment.sceneTypeByHand)){
            iconView.setBackgroundResource(R.mipmap.icon_hand_open);
            titleView.setText("手动运行");
        }else if(sceneType.equals(SceneFragment.sceneTypeByAuto)){
            iconView.setBackgroundResource(R.mipmap.icon_timing_open);
            titleView.setText("定时运行");
        }else if(sceneType.equals(SceneFragment.sceneTypeByLocation)){
            iconView.setBackgroundResource(R.mipmap.icon_areas_open);
            titleView.setText("地理围栏");
        }
        deviceList = new ArrayList<>();
        List<DeviceParameterBean> listBean =currentScene.getSettings().getDevices();
        //适用于列表显示
        for(int i=0 ; i<listBean.size();i++){
            DeviceParameterBean model= listBean.get(i);
            int deviceType = model.getDeviceType();
            // Devices of type 208 or 209 stay as a single row each, keeping all their ready
            // states.
            if(deviceType==208 || deviceType==209){
                deviceList.add(model);
            }else {
                List<DeviceParameterBean.DeviceSettingBean.ReadyStateBean>
                        readyState = model.getDeviceSetting().getReadyState();
                // For any other device, each ready-state entry becomes its own row. Example: a
                // device with three ready states yields three rows, each holding a single state
                // and named and identified by that state's device name and id.
                for(int j = 0 ;j<readyState.size();j++){
                    // The JSON is parsed again for every row, so each row gets its own device
                    // object. Setting one row's ready state then leaves the other rows and
                    // listBean unchanged.
                    DeviceParameterBean listModel= parseSelectedScene().getSettings().getDevices().get(i);
                    List<DeviceParameterBean.DeviceSettingBean.ReadyStateBean>
                            readyState1 = new ArrayList<>();
                    readyState1.add(readyState.get(j));
                    listModel.getDeviceSetting().setReadyState(readyState1);
                    listModel.setDeviceName(readyState1.get(0).getDeviceName());
                    listModel.setDeviceId(readyState1.get(0).getDeviceId());
                    deviceList.add(listModel);

                }
            }

        }


        deviceAdapter = new DeviceParameterAdapter(R.layout.layout_item_add_scene, deviceList);
        recyclerView.setAdapter(deviceAdapter);
    }

    @Override
    public void readExtras(Bundle intentExtras) {

        // sceneDates is the JSON array of all scenes, positions is this scene's index as a decimal
        // string, and createOrModify is the flag passed on to later pages.
        if (intentExtras != null) {
            sceneDates = intentExtras.getString("sceneDates");
            createOrModify = intentExtras.getString("createOrModify");
            positions = intentExtras.getString("positions");

        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // deviceAdapter only exists once initData has run, so this registration needs initData to
        // have happened first.
        deviceAdapter.setOnItemClickListener(this);
        manualLayout.setOnClickListener(this);
        screenView.setOnClickListener(this);
    }

    /**
     * GPS未打开时提示打开，否则进入地理围栏页面
     */
    public void openFenceOrAskForGps() {
        // When GPS is off, the user is sent to the system location settings with request code 0.
        // onActivityResult calls this method again on return, so the check repeats.
        boolean gpsEnabled = LocationUtil.isGpsEnabled(this);
        if (!gpsEnabled) {
            final SimpleDialog dialog = new SimpleDialog(this);
            dialog.setDialogTitle("提醒");
            dialog.setDialogMessage("为了使用正常，请打开GPS");
            dialog.setOnYesonClickListener(new SimpleDialog.onYesonClickListener() {
                @Override
                public void onYesClick(View view) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else {
            //跳转到这个页面，地图，地里围栏画圈,唯一的一个；
            Intent intent = new Intent(this,AreaFenceActivity.class);
            // extras is set only in widgetClick when the run-mode area is tapped, so this path
            // needs that tap to have happened first. It carries the flag and currentScene as they
            // were at that tap.
            intent.putExtras(extras);
            startActivityForResult(intent,REQUEST_AREA_FENCE);
        }

    }

    /**
     * 从场景数据中解析指定位置的场景
     * @return
     */
    public SceneModeBean parseSelectedScene() {

        // A new bean is returned even on a JSON error, holding only the fields set before the
        // failing line. For example, if the settings key is missing, id through createDate are set
        // and the settings stay unset.
        SceneModeBean sceneModeBean = new SceneModeBean();

        try {
            JSONArray jsonArray = new JSONArray(sceneDates);
            // positions is a decimal string index into the array, so "2" picks the third scene.
            JSONObject jsonObject = jsonArray.getJSONObject(Integer.parseInt(positions));
            sceneModeBean.setId(jsonObject.getInt("id"));
            sceneModeBean.setName(jsonObject.getString("name"));
            sceneModeBean.setUserId(jsonObject.getString("userId"));
            sceneModeBean.setSort(jsonObject.getString("sort"));
            sceneModeBean.setStatus(jsonObject.getString("status"));
            sceneModeBean.setCreateDate(jsonObject.getString("createDate"));
            String parameter =jsonObject.getString("settings");

            // The settings value is read as text and decoded with Gson into the parameter bean.
            SceneParameterBean parameterBean = gson.fromJson(parameter, SceneParameterBean.class);
            sceneModeBean.setSettings(parameterBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sceneModeBean;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        nameView = findView(R.id.et_add_new_scene_name);
        titleView = findView(R.id.tv_add_new_scene_title_name);
        iconView = findView(R.id.iv_add_new_scene_title_icon);

        manualLayout = findView(R.id.prl_add_new_scene_manual);
        screenView = findView(R.id.tv_add_new_scene_screen);
        recyclerView = findView(R.id.rv_add_new_scene);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not checked. A result is taken whenever data is non-null, and null data
        // keeps the current values.
        switch (requestCode) {
            // Code 0 is the return from the system location settings opened for GPS, so the GPS
            // check runs again.
            case 0:
                openFenceOrAskForGps();
                break;
            // There is no break, so REQUEST_TIMING falls through into REQUEST_AREA_FENCE and also
            // reads circleRadius from the same intent.
            case REQUEST_TIMING ://定时
                if(null != data){
                    currentScene = (SceneModeBean) data.getSerializableExtra("sceneModeBean");

                }
            case REQUEST_AREA_FENCE ://区域围栏
                //修改所得到的值
                if (null != data) {
                    // A fence result replaces both the scene and the radius. If the intent carries
                    // no circleRadius extra, the radius becomes null.
                    currentScene = (SceneModeBean) data.getSerializableExtra("sceneModeBean");
                    //获取围栏的半径值
                    circleRadius = data.getStringExtra("circleRadius");
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.prl_add_new_scene_manual: //点击布局触发的事件
                // A new Bundle is built on every tap and kept in extras, because
                // openFenceOrAskForGps reads it later, including after the GPS settings round
                // trip.
                extras = new Bundle();
                //用于区分是新建还是修改
                extras.putString("createOrModify", createOrModify);
                extras.putSerializable("sceneModeBean", currentScene);
                // For the hand type, or any other type, the tap does nothing beyond building
                // extras.
                if(sceneType.equals(SceneFragment.sceneTypeByAuto)){
                    Intent intent = new Intent(this,SceneTimingActivity.class);
                    intent.putExtras(extras);
                    startActivityForResult(intent,REQUEST_TIMING);

                }else if(sceneType.equals(SceneFragment.sceneTypeByLocation)){
                    openFenceOrAskForGps();

                }
                break;
            case R.id.tv_add_new_scene_screen:
                Bundle bundle = new Bundle();
                bundle.putString("sceneName",sceneName);
                SceneParameterBean sceneParameterBean= new SceneParameterBean();
                // The settings sent on are the current scene's, with their devices set to the
                // flattened list, one entry per row shown.
                sceneParameterBean = currentScene.getSettings();
                sceneParameterBean.setDevices(deviceList);
                bundle.putSerializable("sceneParameterBean",sceneParameterBean);

                //用于区分是新建还是修改
                bundle.putString("createOrModify", createOrModify);
                //用于获取定位的范围初始值
                bundle.putString("circleRadius", circleRadius);
                //跳转到选择的设备
                navigateTo(ChoicedDeviceActivity.class,bundle);
                break;
        }
    }

}
