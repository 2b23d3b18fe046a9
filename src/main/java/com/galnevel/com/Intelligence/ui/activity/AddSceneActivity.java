/*
 * Collects a scene name and routes the user to the screen that builds one of four kinds of scene:
 * manual, timed, on leaving an area, or on arriving at one. Every click first reads the trimmed
 * name into sceneName, and the manual, timed and location entries refuse to go on while it is
 * empty. The location entry swaps the main panel for a second panel offering leave and arrive.
 * Either choice stores sceneType and then requires GPS before opening the area fence screen. When
 * GPS is off, a dialog sends the user to the system location settings, and returning from there
 * repeats the GPS check.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.AddSceneBean;
import com.galnevel.com.Intelligence.utils.LocationUtil;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.custom.SimpleDialog;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AddSceneActivity extends BaseActivity {


    private List<AddSceneBean> sceneBeans;
    private String sceneName;
    /**
     * Set by the leave and arrive clicks and read by checkGpsThenOpenFence; the manual and timed
     * paths pass their type as a parameter instead.
     */
    private String sceneType;

    private EditText sceneNameEdit;
    private PercentLinearLayout mainLayout;
    private PercentRelativeLayout manualLayout;
    private PercentRelativeLayout timingLayout;
    private PercentRelativeLayout leaveLayout;
    private PercentLinearLayout leaveJumpLayout;
    private TextView leaveReturnText;
    private TextView leaveLeaveText;
    private TextView leaveArriveText;


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_scene;
    }


    @Override
    public void readExtras(Bundle extras) {
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        hideRightTitle();
        setMainTitle("新增场景");
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        sceneBeans = new ArrayList<>();
        //加测试数据
        for (int index = 0; index < 3; index++) {
            AddSceneBean addSceneBean = new AddSceneBean();
            addSceneBean.setName("客厅空调：" + index);
            sceneBeans.add(addSceneBean);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        sceneNameEdit = findView(R.id.et_add_scene_name);
        mainLayout = findView(R.id.pll_add_scene_mainPrl);
        manualLayout = findView(R.id.prl_add_scene_manual);
        timingLayout = findView(R.id.prl_add_scene_timing);
        leaveLayout = findView(R.id.prl_add_scene_leave);
        leaveJumpLayout = findView(R.id.prl_add_scene_leave_jump);
        leaveReturnText = findView(R.id.tv_add_scene_leave_return);
        leaveLeaveText = findView(R.id.tv_add_scene_leave_leave);
        leaveArriveText = findView(R.id.tv_add_scene_leave_arrive);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The activity itself is the listener for all six views, and widgetClick tells them apart
        // by these same ids.
        manualLayout.setOnClickListener(this);
        timingLayout.setOnClickListener(this);
        leaveLayout.setOnClickListener(this);
        leaveReturnText.setOnClickListener(this);
        leaveLeaveText.setOnClickListener(this);
        leaveArriveText.setOnClickListener(this);
    }

    /**
     * 根据类型跳转对应的界面
     *
     * @param sceneType
     */
    public void openDeviceScene(String sceneType) {
        // Passes the name captured at the latest click together with the given type, so the manual
        // entry hands TYPE_BY_HAND to the device screen.
        Bundle extras = new Bundle();
        extras.putString("scene_name", sceneName);
        extras.putString("scene_type", sceneType);
        navigateTo(SceneDeviceActivity.class, extras);
    }

    /**
     * 根据类型跳转对应的界面
     *
     * @param sceneType
     */
    public void openTimingScene(String sceneType) {
        // Builds the same extras as openDeviceScene but opens the timing screen; the timed entry
        // passes TYPE_BY_AUTO.
        Bundle extras = new Bundle();
        extras.putString("scene_name", sceneName);
        extras.putString("scene_type", sceneType);
        navigateTo(SceneTimingActivity.class, extras);
    }

    /**
     * GPS未开启时提示用户去设置，已开启则跳转到区域围栏界面
     */
    public void checkGpsThenOpenFence() {
        // This check runs again after returning from settings, so the fence screen opens only once
        // GPS reports enabled.
        if (!LocationUtil.isGpsEnabled(this)) {
            // 转到手机设置界面，用户设置GPS
            final SimpleDialog simpleDialog = new SimpleDialog(this);
            simpleDialog.setDialogTitle("提醒");
            simpleDialog.setDialogMessage("为了使用正常，请打开GPS");
            simpleDialog.setOnYesonClickListener(new SimpleDialog.onYesonClickListener() {
                @Override
                public void onYesClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0 is the value onActivityResult matches to re-run this check,
                    // whatever result the settings screen returns.
                    startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                    simpleDialog.dismiss();
                }
            });
            simpleDialog.show();
        } else {
            // sceneType here is the field that the leave or arrive click set just before calling
            // this method.
            Bundle extras = new Bundle();
            extras.putString("scene_name", sceneName);
            extras.putString("scene_type", sceneType);
            navigateTo(AreaFenceActivity.class, extras);
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0, the round trip to GPS settings, is handled; if GPS is still off, the
        // reminder dialog appears again.
        switch (requestCode) {
            case 0:
                checkGpsThenOpenFence();
                break;
            default:
                break;
        }
    }

    @Override
    public void widgetClick(View view) {

        // Read before the switch on every click, the return button included, so sceneName reflects
        // the field as it was at the latest click.
        this.sceneName = sceneNameEdit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.prl_add_scene_manual:
                if (sceneName.equals("") || sceneName.length() == 0) {
                    showToast("请输入场景名");
                } else {
                    openDeviceScene(AddNewSceneActivity.TYPE_BY_HAND);
                }
                break;
            case R.id.prl_add_scene_timing:
                if (sceneName.equals("") || sceneName.length() == 0) {
                    showToast("请输入场景名");
                } else {
                    openTimingScene(AddNewSceneActivity.TYPE_BY_AUTO);
                }
                break;
            case R.id.prl_add_scene_leave:
                if (sceneName.equals("") || sceneName.length() == 0) {
                    showToast("请输入场景名");
                } else {
                    // Hides the main choices and shows the leave/arrive panel in their place; no
                    // screen change happens here.
                    mainLayout.setVisibility(View.GONE);
                    leaveJumpLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_add_scene_leave_return:
                // Restores the main panel and resets the title.
                mainLayout.setVisibility(View.VISIBLE);
                leaveJumpLayout.setVisibility(View.GONE);
                setMainTitle("新增场景");
                break;
            case R.id.tv_add_scene_leave_leave:
                // There is no empty-name check here; the panel with these buttons only becomes
                // visible after the leave entry passed that check, though sceneName is read again
                // at this click.
                sceneType = AddNewSceneActivity.TYPE_BY_LOCATION;
                checkGpsThenOpenFence();
                break;
            case R.id.tv_add_scene_leave_arrive:
                sceneType = AddNewSceneActivity.TYPE_BY_LOCATION_ARRIVE;
                checkGpsThenOpenFence();
                break;
            default:
                break;
        }
    }

}
