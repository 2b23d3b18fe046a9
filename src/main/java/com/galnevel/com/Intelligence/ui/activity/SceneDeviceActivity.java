/*
 * Collects the trigger settings that the timing or location screen passes in, shows a prompt that
 * matches the trigger type, and hands those settings on to ChoicedDeviceActivity when the
 * my-device entry is tapped. readExtras stores every value in fields. initData then reads
 * sceneName and sceneType and writes to the explanation views, so it depends on readExtras and
 * initView having run first. widgetClick copies the same fields into a new SceneParameterBean on
 * each tap, so the bean holds the values read at start.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.SceneParameterBean;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景中添加设备的页面
 */
public class SceneDeviceActivity extends BaseActivity {

    private String sceneName;
    private String sceneType;
    private String sceneTime;
    /**
     * Replaced in readExtras by the list stored under listWeeks, which holds the day codes
     * SceneTimingActivity sends; if that key is missing, the field becomes null.
     */
    private List<String> weeks = new ArrayList<>();
    /**
     * These defaults only survive when no extras Bundle arrives; otherwise readExtras overwrites
     * them with getString results, which are null for keys the sender left out.
     */
    private String latitude = "";
    private String longitude = "";
    private String distance = "";
    private String status = "0";
    private String isLeave = "";
    private String scheduleId = "";
    private String entityName = "";
    private String circleRadius = "";

    private TextView myDeviceView;
    private TextView mainExplainView;
    private TextView secondExplainView;
    private SceneParameterBean sceneParameter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_device;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);

        hideRightTitle();
        setMainTitle(sceneName);
        setLeftTitleDrawable(R.drawable.selecter_bg_return);


        //判断场景的类型
        if (sceneType.equals(AddNewSceneActivity.TYPE_BY_HAND)) {
            mainExplainView.setText("如果手动执行就？");
        }
        if (sceneType.equals(AddNewSceneActivity.TYPE_BY_AUTO)) {
            mainExplainView.setText("如果定时执行就？");
        }
        // Both location constants share one prompt; a type that matches none of the three checks
        // keeps the text the layout defines.
        if (sceneType.equals(AddNewSceneActivity.TYPE_BY_LOCATION) ||
                sceneType.equals(AddNewSceneActivity.TYPE_BY_LOCATION_ARRIVE)) {
            mainExplainView.setText("如果到达某地或离开某地就？");
        }
//        设置第二个说明栏的文字
        secondExplainView.setText("比如：打开空调");
    }

    @Override
    public void readExtras(Bundle extras) {
        if (null != extras) {
            sceneName = extras.getString("scene_name");
            sceneType = extras.getString("scene_type");
            sceneTime = extras.getString("scene_time");
            weeks = (List<String>) extras.getSerializable("listWeeks");
            latitude = extras.getString("latitude");
            longitude = extras.getString("longitude");
            distance = extras.getString("distance");
            status = extras.getString("status");
            isLeave = extras.getString("isLeave");
            scheduleId = extras.getString("scheduleId");
            entityName = extras.getString("entityName");
            circleRadius = extras.getString("circleRadius");
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        myDeviceView.setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        myDeviceView = findView(R.id.tv_scene_device_my_device);
        mainExplainView = findView(R.id.tv_scene_device_main_explain);
        secondExplainView = findView(R.id.tv_scene_device_second_explain);
    }

    @Override
    public void widgetClick(View v) {

        switch (v.getId()) {
            case R.id.tv_scene_device_my_device://点击我的设备

                // A new bean is built on each tap from the fields, while sceneName and
                // circleRadius travel as separate extras beside the bean rather than inside it.
                sceneParameter = new SceneParameterBean();
                sceneParameter.setType(sceneType);//场景类型
                sceneParameter.setTime(sceneTime);//场景触发的时间值
                sceneParameter.setWeek(weeks);//场景每周触发日期
                sceneParameter.setLatitude(latitude);
                sceneParameter.setLongitude(longitude);
                sceneParameter.setDistance(distance);
                sceneParameter.setStatus(status);
                sceneParameter.setIsLeave(isLeave);
                sceneParameter.setScheduleId(scheduleId);
                sceneParameter.setEntityName(entityName);
                Bundle bundle = new Bundle();
                bundle.putString("sceneName", sceneName);
                bundle.putString("circleRadius", circleRadius);
                bundle.putSerializable("sceneParameterBean", sceneParameter);

                // The fixed value create tells ChoicedDeviceActivity that these parameters belong
                // to a new scene rather than an edited one.
                bundle.putString("createOrModify", "create");

                navigateTo(ChoicedDeviceActivity.class, bundle);
                break;
        }
    }
}
