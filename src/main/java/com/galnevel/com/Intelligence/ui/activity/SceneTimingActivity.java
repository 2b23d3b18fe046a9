/*
 * Picks the time and weekdays on which a scene fires. The hour and minute wheels give the time,
 * and selectedWeeks holds the chosen days as codes "1" to "7", with "7" for Sunday; every repeat
 * handler rewrites that one list. Tapping the repeat row opens a first popup whose choice arrives
 * in this activity's onItemChosen, and its custom entry opens a second popup served by
 * ListViewItemClickListener. In create mode the right title button sends name, type, time and days
 * on to SceneDeviceActivity; in modify mode it writes time and days back into the received
 * SceneModeBean and returns that bean to the caller.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.PopuWindowBean;
import com.galnevel.com.Intelligence.bean.SceneModeBean;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.custom.ChoicePopuWindowBuild;
import com.galnevel.com.Intelligence.ui.custom.MyPickerView;
import com.galnevel.com.Intelligence.ui.custom.Wheel.view.WheelView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 场景定时的页面
 */
public class SceneTimingActivity extends BaseActivity implements ChoicePopuWindowBuild.OnItemChosenListener {

    private String sceneName = "";
    private String sceneType = "";
    private MyPickerView pickerView;
    private WheelView hoursWheel;
    private WheelView minuteWheel;
    private PercentRelativeLayout repeatLayout;
    private TextView repeatText;

    //scene参数,selectedWeeks记录选中的星期
    private List<String> selectedWeeks;
    private SceneModeBean sceneMode;
    private String createOrModify;

    private ChoicePopuWindowBuild repeatPopup;
    private ChoicePopuWindowBuild customPopup;
    private List<PopuWindowBean> repeatOptions;
    private List<PopuWindowBean> customWeekOptions;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_timing;
    }

    /**
     * Left-pads a one-character value so the time reads HH:mm; for example, hour 7 and minute 5
     * become "07" and "05". Longer strings pass through unchanged.
     */
    public String padTwoDigits(String time) {
        if (time.length() == 1) {
            time = "0" + time;
        }
        return time;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);

        setMainTitle(sceneName);
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        setRightTitleColor(getResources().getColorStateList(R.color.selector_bg_text_white));

        pickerView = new MyPickerView(this).buildPickerView(hoursWheel, minuteWheel);

        selectedWeeks = new ArrayList<>();
        // Modify mode starts from the bean's saved days and time, while create mode falls through
        // to all seven days, labelled 每天.
        if (!isCreateMode()) {
            selectedWeeks = sceneMode.getSettings().getWeek();
            String repeat = "";
            for (int i = 0; i < selectedWeeks.size(); i++) {
                if (i == 0) {
                    // Day codes are joined with commas, so ["1","3","7"] gives 周一,周三,周日; a code
                    // outside 1 to 7 adds an empty name.
                    repeat = weekdayName(selectedWeeks.get(i));
                } else {
                    repeat = repeat + "," + weekdayName(selectedWeeks.get(i));
                }
            }
            repeatText.setText(repeat);

            if (!StringUtils.isEmpty(sceneMode.toString())) {
                String time = sceneMode.getSettings().getTime();
                // The saved time is split at its first colon, so "08:30" selects hour item 8 and
                // minute item 30; parseInt accepts the leading zero.
                hoursWheel.setCurrentItem(Integer.parseInt(time.substring(0, time.indexOf(":"))));
                minuteWheel.setCurrentItem(Integer.parseInt(time.substring(time.indexOf(":") + 1, time.length())));
            }
            // The right title doubles as the submit button and reads 确定 here but 设备 in create
            // mode, matching where widgetClick then sends the user.
            setRightTitle("确定");
        } else {
            for (int i = 0; i < 7; i++) {
                selectedWeeks.add((i + 1) + "");
            }
            repeatText.setText("每天");
            setRightTitle("设备");
        }

        // These titles must match the literals that onItemChosen compares exactly, or choosing
        // them changes nothing.
        repeatOptions = new ArrayList<>();
        repeatOptions.add(new PopuWindowBean("自定义"));
        repeatOptions.add(new PopuWindowBean("每天"));
        repeatOptions.add(new PopuWindowBean("周一至周五"));

        customWeekOptions = new ArrayList<>();
        // Sunday is listed first but keeps code 7, the same coding that weekdayName decodes.
        customWeekOptions.add(new PopuWindowBean("每周日", "7"));
        customWeekOptions.add(new PopuWindowBean("每周一", "1"));
        customWeekOptions.add(new PopuWindowBean("每周二", "2"));
        customWeekOptions.add(new PopuWindowBean("每周三", "3"));
        customWeekOptions.add(new PopuWindowBean("每周四", "4"));
        customWeekOptions.add(new PopuWindowBean("每周五", "5"));
        customWeekOptions.add(new PopuWindowBean("每周六", "6"));
    }

    @Override
    public void readExtras(Bundle extras) {
        if (null != extras) {
            sceneType = extras.getString("scene_type");
            sceneName = extras.getString("scene_name");
            sceneMode = (SceneModeBean) extras.getSerializable("sceneModeBean");
            createOrModify = extras.getString("createOrModify");
        }
    }

    //    判断是新建还是Modify模式
    public boolean isCreateMode() {
        // A null or empty flag counts as create, as does any value containing create; for example,
        // "modify" gives false.
        return StringUtils.isEmpty(createOrModify) || createOrModify.contains("create");
    }

    public String weekdayName(String weekday) {
        String weekName = "";
        switch (weekday) {
            case "1":
                weekName = "周一";
                break;

            case "2":
                weekName = "周二";
                break;

            case "3":
                weekName = "周三";
                break;

            case "4":
                weekName = "周四";
                break;

            case "5":
                weekName = "周五";
                break;

            case "6":
                weekName = "周六";
                break;

            case "7":
                weekName = "周日";
                break;
        }
        return weekName;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        repeatLayout.setOnClickListener(this);
    }

    @Override
    public void onItemChosen(View view, String itemTitle, List<String> selectedRepeatItems) {

        switch (view.getId()) {

            // repeatPopup is assigned in widgetClick when this popup opens, so it is already set
            // when these branches dismiss it. 自定义 leaves the first popup open and opens the custom
            // list on the same anchor.
            case R.id.prl_scene_timing_repeat:
                if (itemTitle.equals("自定义")) {
                    customPopup = new ChoicePopuWindowBuild(this)
                            .Build(repeatLayout, customWeekOptions, true, new ListViewItemClickListener());
                } else if (itemTitle.equals("周一至周五")) {
                    // A fixed choice clears and refills selectedWeeks: 周一至周五 gives codes 1 to 5,
                    // and 每天 gives 1 to 7.
                    selectedWeeks.clear();
                    for (int i = 0; i < 5; i++) {
                        selectedWeeks.add((i + 1) + "");
                    }
                    repeatText.setText(itemTitle);
                    repeatPopup.dismiss();
                } else if (itemTitle.equals("每天")) {
                    selectedWeeks.clear();
                    for (int i = 0; i < 7; i++) {
                        selectedWeeks.add((i + 1) + "");
                    }
                    repeatText.setText(itemTitle);
                    repeatPopup.dismiss();
                }
                break;
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        hoursWheel = findView(R.id.wheel_hours);
        minuteWheel = findView(R.id.wheel_minute);
        repeatLayout = findView(R.id.prl_scene_timing_repeat);
        repeatText = findView(R.id.tv_scene_timing_repeat);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.prl_scene_timing_repeat:
                // A fresh popup is built on each tap and kept in repeatPopup so the choice
                // handlers can close it.
                repeatPopup = new ChoicePopuWindowBuild(this).Build(repeatLayout, repeatOptions, false, this);
                break;
            case R.id.txt_right_title:
                // The wheels' current item indexes serve as the hour and minute values, so items 9
                // and 0 give "09:00".
                String time = padTwoDigits(hoursWheel.getCurrentItem() + "") + ":" +
                        padTwoDigits(minuteWheel.getCurrentItem() + "");

//                            跳转到选择设备的页面
                if (isCreateMode()) {
                    Bundle sceneTimingParas = new Bundle();
                    sceneTimingParas.putString("scene_name", sceneName);//场景名称
                    sceneTimingParas.putString("scene_type", sceneType);//场景类型
                    sceneTimingParas.putString("scene_time", time);//场景时间
                    // The cast is needed because putSerializable takes a Serializable;
                    // SceneDeviceActivity reads this list back under the same listWeeks key.
                    sceneTimingParas.putSerializable("listWeeks", (Serializable) selectedWeeks);//场景日期

//                    page to Scene Own Device Page
                    navigateTo(SceneDeviceActivity.class, sceneTimingParas);
                } else {
                    Bundle sceneTimingParas = new Bundle();
                    Intent intent = new Intent();
                    // The edited days and time are written into the received bean, which goes back
                    // under sceneModeBean with AddNewSceneActivity.REQUEST_TIMING as the result
                    // code.
                    sceneMode.getSettings().setWeek(selectedWeeks);
                    sceneMode.getSettings().setTime(time);
                    sceneTimingParas.putSerializable("sceneModeBean", sceneMode);
                    intent.putExtras(sceneTimingParas);
                    setResult(AddNewSceneActivity.REQUEST_TIMING, intent);
                    finish();
                }

                break;
        }
    }

    //    自定义星期的选择内容
    private class ListViewItemClickListener implements ChoicePopuWindowBuild.OnItemChosenListener {

        /**
         * Handles the second, custom-day popup; the selected day codes arrive in
         * selectedRepeatValues, and a non-empty itemTitle becomes the label on the repeat row.
         */
        @Override
        public void onItemChosen(View view, String itemTitle, List<String> selectedRepeatValues) {

            // An empty title changes the label to 每日, selects all seven days as 每天 does and
            // closes the custom popup.
            if (itemTitle.length() == 0 || "".equals(itemTitle)) {
                selectedWeeks.clear();
                for (int i = 0; i < 7; i++) {
                    selectedWeeks.add((i + 1) + "");
                }
                repeatText.setText("每日");
                customPopup.dismiss();
            } else {
                // Clearing first empties the list object the field held before. After the
                // assignment, selectedWeeks is the popup's own list, which later fixed choices
                // clear and refill.
                selectedWeeks.clear();
                selectedWeeks = selectedRepeatValues;

                repeatText.setText(itemTitle);
                customPopup.dismiss();
                repeatPopup.dismiss();
            }
        }
    }
}
