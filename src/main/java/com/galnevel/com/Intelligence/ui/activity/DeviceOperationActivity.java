/*
 * Shows and changes the settings of one smart-home device that arrives in the extras as a
 * serialized RoomListDeviceList; the numeric type id picks which one of four ViewStub layouts (air
 * conditioner, floor heating, curtains, lighting) is inflated. The calls must come in order:
 * readExtras sets device, initView finds the stubs, initData parses typeId and inflates, binds and
 * fills the matching layout, and initListeners (which needs the bound views) wires clicks and
 * paints the on/off state. A user action updates local fields and views, writes the new value into
 * device's settings, and submitSettings sends the whole device through DeviceController. The
 * shared callback sets dataChanged when the reply reports success, which makes back navigation
 * hand the edited device back through setResult. A failure or an error reply sends a refresh
 * broadcast.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.control.DeviceController;
import com.galnevel.com.Intelligence.bean.RoomListDeviceList;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.zhy.android.percent.support.PercentRelativeLayout;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择操作界面
 */
public class DeviceOperationActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Type code taken from the device's type model; 208, 209, 211 and 212 select the branches
     * guarded by isAirCondType, isFloorHeatType, isLightingType and isCurtainsType, and any other
     * value inflates nothing.
     */
    private int typeId;
    /**
     * Edited in place by every control and sent whole on each submit; the same object is returned
     * to the caller by returnResult.
     */
    private RoomListDeviceList device;
    private DeviceController controller;
    private TextView tvAirOn, tvAirOff;                 //空调开机，关机
    private TextView tvAirSpeedControl, tvAirModeControl;   //转速，模式
    private TextView tvAirReduce, tvAirRaise;           //降温，升温
    private TextView tvAirSet;                          //设置温度
    private TextView tvAirSpeed, tvAirMode;             //显示转速，模式
    private ImageView ivAirSpeed, ivAirMode;            //显示转速，模式图标
    private TextView tvAirTemp, tvAirTempDecimal;       //显示温度
    private TextView tvFloorTemp, tvFloorTempDecimal;   //地热显示温度
    private TextView tvFloorOn, tvFloorOff;             //地热开机，关机
    private TextView tvFloorReduce, tvFloorRaise;       //降温，升温
    private TextView tvFloorSet;                        //设置温度
    private TextView tvCurtainsOpen, tvCurtainsClose;   //窗帘开，关
    private ImageView ivCurtainsIcon;               //窗帘显示状态
    private TextView tvLightingOn, tvLightingOff;       //灯光打开，关闭
    private ImageView ivLightingIcon;                   //灯光显示状态
    private SeekBar sbLighting;                         //灯光亮度
    private ViewStub vsAirCond, vsFloorHeat;            //空调，地热需要用到ViewStub
    private ViewStub vsWinCurtains, vsAdjustLighting;   //窗帘，灯光也需要用到ViewStub
    /**
     * 0 means off and 1 means on; one field serves every device type because only one type is
     * shown per screen, and for curtains 1 means open.
     */
    private int powerState = 0;                     //开关状态
    /**
     * Held as a float, so string concatenation shows it with a decimal, e.g. 26 is shown as
     * "26.0℃" and sent as "26.0".
     */
    private float setTemp;                              //设置的温度
    /**
     * Kept as the raw string from the device; updateTemperatureViews splits it at its first
     * decimal point, so it is expected to contain one.
     */
    private String roomTemp;                            //实际显示的温度
    /**
     * Both cycle through 0 to 3; the value 10 is only passed to the view setters to blank them and
     * is never stored here.
     */
    private int windSpeed, runMode;                     //风速，空调模式
    private PercentRelativeLayout layoutAirCond, layoutFloorHeat;   //空调主界面，地热主界面
    private int brightness;                                         //亮度
    /**
     * Set true when a control reply reports success; cleared by sendRefreshBroadcast; read on back
     * navigation to decide whether to return a result.
     */
    private boolean dataChanged = false;                //数据变更

    /**
     * 设置转速的功能
     */
    private void setWindSpeedView(int windSpeed) {
        // Maps speeds 0 to 3 to a label and icon; 10 blanks both (used while the unit is off), and
        // any other value leaves the views as they were.
        switch (windSpeed) {
            case 0:
                tvAirSpeed.setText("自动");
                ivAirSpeed.setImageResource(R.mipmap.icon_speed_auto);
                break;
            case 1:
                tvAirSpeed.setText("低速");
                ivAirSpeed.setImageResource(R.mipmap.icon_speed_low);
                break;
            case 2:
                tvAirSpeed.setText("中速");
                ivAirSpeed.setImageResource(R.mipmap.icon_speed_mid);
                break;
            case 3:
                tvAirSpeed.setText("高速");
                ivAirSpeed.setImageResource(R.mipmap.icon_speed_high);
                break;
            case 10:    //特殊状态下为了不让显示图标与关机状态混乱
                tvAirSpeed.setText("");
                ivAirSpeed.setImageResource(0);
                break;
            default:
                break;
        }
    }

    /**
     * 设置空调模式功能
     */
    private void setModeView(int runMode) {
        // Same scheme as setWindSpeedView: modes 0 to 3 get a label and icon, 10 clears both, and
        // other values change nothing.
        switch (runMode) {
            case 0:
                tvAirMode.setText("自动");
                ivAirMode.setImageResource(R.mipmap.icon_mode_auto);
                break;
            case 1:
                tvAirMode.setText("制冷");
                ivAirMode.setImageResource(R.mipmap.icon_mode_cold);
                break;
            case 2:
                tvAirMode.setText("通风");
                ivAirMode.setImageResource(R.mipmap.icon_mode_wind);
                break;
            case 3:
                tvAirMode.setText("制热");
                ivAirMode.setImageResource(R.mipmap.icon_mode_heat);
                break;
            case 10:    //特殊状态，不让显示因为与关机状态混乱
                tvAirMode.setText("");
                ivAirMode.setImageResource(0);
                break;
            default:
                break;
        }
    }

    /**
     * 开关机状态下灯亮度条拖动
     */
    private void setLightingEnabled(int powerState) {
        // All four flags are switched together so the bar can be neither dragged nor focused while
        // off; a powerState other than 0 or 1 leaves it untouched.
        if (powerState == 1) {
            sbLighting.setClickable(true);
            sbLighting.setEnabled(true);
            sbLighting.setSelected(true);
            sbLighting.setFocusable(true);
        } else if (powerState == 0) {
            sbLighting.setClickable(false);
            sbLighting.setEnabled(false);
            sbLighting.setSelected(false);
            sbLighting.setFocusable(false);
        }
    }

    /**
     * 更新设置完实际显示的温度变化
     */
    private void updateTemperatureViews() {
        // The room temperature is split at its first dot, e.g. "23.5" puts "23" in the large view
        // and ".5", dot included, in the decimal view.
        if (isAirCondType()) {
            tvAirTemp.setText(roomTemp.substring(0, roomTemp.indexOf(".")));
            tvAirTempDecimal.setText(roomTemp.substring(roomTemp.indexOf("."), roomTemp.length()));
            tvAirSet.setText(setTemp + "℃");
        }
        if (isFloorHeatType()) {
            tvFloorTemp.setText(roomTemp.substring(0, roomTemp.indexOf(".")));
            tvFloorTempDecimal.setText(roomTemp.substring(roomTemp.indexOf("."), roomTemp.length()));
            tvFloorSet.setText(setTemp + "℃");
        }
        // This method is also how the lighting bar gets its level; brightness is only assigned in
        // initViewStubs, so this shows the level read at start.
        if (isLightingType()) {
            sbLighting.setProgress(brightness);
        }
    }

    /**
     * Paints the on/off buttons from powerState: the button that would change the state gets the
     * theme color and the other is grey, and for the air conditioner and floor heating the
     * controls that only act while on are made unclickable when off.
     */
    @SuppressLint("ResourceAsColor")
    private void updateControlState() {
        //空调开关按钮
        if (isAirCondType()) {
            switch (powerState) {
                case 0:
                    tvAirOn.setTextColor(getResources().getColor(R.color.app_theme_main_color));
                    tvAirOff.setTextColor(getResources().getColor(R.color.white_cccccc));
                    layoutAirCond.setBackgroundResource(R.color.white_cccccc);
                    // Passing 10 blanks mode and speed while off so their icons are not shown
                    // together with the off state.
                    setModeView(10);
                    setWindSpeedView(10);
                    tvAirSpeedControl.setClickable(false);
                    tvAirRaise.setClickable(false);
                    tvAirModeControl.setClickable(false);
                    tvAirReduce.setClickable(false);
                    break;
                case 1:
                    tvAirOff.setTextColor(getResources().getColor(R.color.app_theme_main_color));
                    tvAirOn.setTextColor(getResources().getColor(R.color.white_cccccc));
                    layoutAirCond.setBackgroundResource(R.color.app_theme_main_color);
                    // Turning on restores the labels from the stored runMode and windSpeed, which
                    // were kept while off.
                    setModeView(runMode);
                    setWindSpeedView(windSpeed);
                    tvAirSpeedControl.setClickable(true);
                    tvAirRaise.setClickable(true);
                    tvAirModeControl.setClickable(true);
                    tvAirReduce.setClickable(true);
                    break;
                default:
                    break;
            }
        }
        //地热开关按钮
        if (isFloorHeatType()) {
            switch (powerState) {
                case 0:
                    tvFloorOn.setTextColor(getResources().getColor(R.color.app_theme_main_color));
                    tvFloorOff.setTextColor(getResources().getColor(R.color.white_cccccc));
                    layoutFloorHeat.setBackgroundResource(R.color.white_cccccc);
                    tvFloorReduce.setClickable(false);//降温
                    tvFloorRaise.setClickable(false);//升温
                    break;
                case 1:
                    tvFloorOff.setTextColor(getResources().getColor(R.color.app_theme_main_color));
                    tvFloorOn.setTextColor(getResources().getColor(R.color.white_cccccc));
                    layoutFloorHeat.setBackgroundResource(R.color.app_theme_main_color);
                    tvFloorReduce.setClickable(true);
                    tvFloorRaise.setClickable(true);
                    break;
                default:
                    break;
            }
        }
        //窗帘开关按钮
        if (isCurtainsType()) {
            // Curtains only swap the open/closed icon and button colors; they have no extra
            // controls to disable.
            switch (powerState) {
                case 0:
                    tvCurtainsOpen.setTextColor(getResources().getColor(R.color.app_theme_main_color));
                    tvCurtainsClose.setTextColor(getResources().getColor(R.color.white_cccccc));
                    ivCurtainsIcon.setBackgroundResource(R.mipmap.icon_win_curtains_close);
                    break;
                case 1:
                    tvCurtainsClose.setTextColor(getResources().getColor(R.color.app_theme_main_color));
                    tvCurtainsOpen.setTextColor(getResources().getColor(R.color.white_cccccc));
                    ivCurtainsIcon.setBackgroundResource(R.mipmap.icon_win_curtains_open);
                    break;
                default:
                    break;
            }
        }
        //灯光开关按钮
        if (isLightingType()) {
            // Lighting also enables or disables the brightness bar through setLightingEnabled.
            switch (powerState) {
                case 0:
                    tvLightingOn.setTextColor(getResources().getColor(R.color.app_theme_main_color));
                    tvLightingOff.setTextColor(getResources().getColor(R.color.white_cccccc));
                    ivLightingIcon.setBackgroundResource(R.mipmap.icon_adjust_lighting_close);
                    setLightingEnabled(powerState);
                    break;
                case 1:
                    tvLightingOff.setTextColor(getResources().getColor(R.color.app_theme_main_color));
                    tvLightingOn.setTextColor(getResources().getColor(R.color.white_cccccc));
                    ivLightingIcon.setBackgroundResource(R.mipmap.icon_adjust_lighting_open);
                    setLightingEnabled(powerState);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提交设备设置
     */
    private void submitSettings() {
        // The dialog is dismissed in every branch of the callback; the controller receives the
        // full device object, not just the changed field.
        loadingDialog.show();
        controller.sendControlCommand(device, callback);
    }

    /**
     * SeekBar监听事件
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The level is sent only when the drag ends, so moving the thumb does not send one command per
     * step.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //拖动结束，提交设置
        device.getSettings().getRelayState().setLevel(seekBar.getProgress() + "");
        submitSettings();

    }

    /**
     * Inflates only the stub for the current type, then reads the starting values from the
     * device's string settings; Integer.parseInt and Float.parseFloat throw NumberFormatException
     * on a non-numeric string.
     */
    private void initViewStubs() {
        if (isAirCondType()) {//如果空调解析从这里加载
            // The stub's views exist only after inflate, so bindViews has to come after this call.
            vsAirCond.inflate();
            setTemp = Float.parseFloat(device.getSettings().getSetTemp());
            roomTemp = device.getSettings().getRoomTemp();
            windSpeed = Integer.parseInt(device.getSettings().getWindSpeed());
            runMode = Integer.parseInt(device.getSettings().getRunMode());
            powerState = Integer.parseInt(device.getSettings().getPowerStatus());
            bindViews();
            updateTemperatureViews();
            // Mode and speed are shown as stored even when off; updateControlState, called later
            // from initListeners, blanks them when powerState is 0.
            setModeView(runMode);
            setWindSpeedView(windSpeed);
        }
        if (isFloorHeatType()) {
            vsFloorHeat.inflate();
            setTemp = Float.parseFloat(device.getSettings().getSetTemp());
            roomTemp = device.getSettings().getRoomTemp();
            powerState = Integer.parseInt(device.getSettings().getPowerStatus());
            bindViews();
            updateTemperatureViews();
        }
        if (isCurtainsType()) {//如果窗帘
            vsWinCurtains.inflate();
            // Curtains and lighting take their on/off state from the relay status, not from the
            // power status the heating devices use.
            powerState = Integer.parseInt(device.getSettings().getRelayState().getStatus());
            bindViews();
        }
        if (isLightingType()) {//如果灯光
            vsAdjustLighting.inflate();
            powerState = Integer.parseInt(device.getSettings().getRelayState().getStatus());
            brightness = Integer.parseInt(device.getSettings().getRelayState().getLevel());
            bindViews();
            updateTemperatureViews();
        }
    }

    /**
     * Looks up the views of the inflated layout only; the ids exist only after the matching stub
     * has been inflated by initViewStubs.
     */
    private void bindViews() {
        if (isAirCondType()) {//如果空调，这里做绑定
            layoutAirCond = findView(R.id.pll_air_tele_heart);
            tvAirTemp = findView(R.id.tv_air_telec_temp);
            tvAirTempDecimal = findView(R.id.tv_air_telec_temp_decimal);
            tvAirSet = findView(R.id.tv_air_telec_set);
            ivAirSpeed = findView(R.id.iv_air_tele_speed);
            ivAirMode = findView(R.id.iv_air_tele_mode);
            tvAirSpeed = findView(R.id.tv_air_tele_speed);
            tvAirMode = findView(R.id.tv_air_tele_mode);
            tvAirOn = findView(R.id.tv_air_tele_control_on);
            tvAirOff = findView(R.id.tv_air_tele_control_off);
            tvAirSpeedControl = findView(R.id.tv_air_tele_control_speed);
            tvAirModeControl = findView(R.id.tv_air_tele_control_mode);
            tvAirReduce = findView(R.id.tv_air_tele_reduce);
            tvAirRaise = findView(R.id.tv_air_tele_raise);
        }
        if (isFloorHeatType()) { //如果地暖，这里做绑定
            layoutFloorHeat = findView(R.id.pll_floor_heat_heart);
            tvFloorTemp = findView(R.id.tv_floor_heat_temp);
            tvFloorTempDecimal = findView(R.id.tv_floor_heat_temp_decimal);
            tvFloorSet = findView(R.id.tv_floor_heat_control_set);
            tvFloorOn = findView(R.id.tv_floor_heat_control_on);
            tvFloorOff = findView(R.id.tv_floor_heat_control_off);
            tvFloorReduce = findView(R.id.tv_floor_heat_reduce);
            tvFloorRaise = findView(R.id.tv_floor_heat_raise);
        }
        if (isCurtainsType()) {
            // The curtain buttons use ids with the tv_air_tele_ prefix; widgetClick dispatches on
            // these same ids.
            tvCurtainsOpen = findView(R.id.tv_air_tele_control_open);
            tvCurtainsClose = findView(R.id.tv_air_tele_control_close);
            ivCurtainsIcon = findView(R.id.iv_win_curtains_icon);
        }
        if (isLightingType()) {
            tvLightingOn = findView(R.id.tv_adjust_lighting_control_on);
            tvLightingOff = findView(R.id.tv_adjust_lighting_control_off);
            ivLightingIcon = findView(R.id.iv_adjust_lighting_icon);
            sbLighting = findView(R.id.sb_adjust_lighting_control);
        }
    }

    private boolean isAirCondType() {
        return typeId == 208;
    }

    private boolean isFloorHeatType() {
        return typeId == 209;
    }

    private boolean isCurtainsType() {
        return typeId == 212;
    }

    private boolean isLightingType() {
        return typeId == 211;
    }

    @Override
    public int getLayoutId() {
        // The layout holds the four ViewStubs located in initView.
        return R.layout.activity_device_operation;
    }

    @Override
    public void initData(Context context) {
        // device must already be set by readExtras, since typeId is parsed from it here.
        super.initData(context);
        setMainTitle("选择操作");
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        hideRightTitle();

        controller = new DeviceController();
        // Must be set before initViewStubs, because every isXxxType check used there reads it.
        typeId = Integer.parseInt(device.getTypeModel().getId());
        initViewStubs();
    }

    @Override
    public void readExtras(Bundle extras) {
        if (extras != null) {
            // The key "serializable" matches the one returnResult uses to send the device back.
            device = (RoomListDeviceList) extras.getSerializable("serializable");
        }
    }

    /**
     * Needs bindViews to have run, since it registers listeners on the views it found.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        //空调
        if (isAirCondType()) {
            tvAirOn.setOnClickListener(this);
            tvAirOff.setOnClickListener(this);
            tvAirSpeedControl.setOnClickListener(this);
            tvAirModeControl.setOnClickListener(this);
            tvAirReduce.setOnClickListener(this);
            tvAirRaise.setOnClickListener(this);
            // setOnClickListener makes a view clickable in Android, so updateControlState is
            // called after it for its setClickable(false) calls to take effect while off.
            updateControlState();
        }
        //地热
        if (isFloorHeatType()) {
            tvFloorOn.setOnClickListener(this);
            tvFloorOff.setOnClickListener(this);
            tvFloorReduce.setOnClickListener(this);
            tvFloorRaise.setOnClickListener(this);
            updateControlState();
        }
        //窗帘
        if (isCurtainsType()) {
            tvCurtainsOpen.setOnClickListener(this);
            tvCurtainsClose.setOnClickListener(this);
            updateControlState();
        }
        //灯
        if (isLightingType()) {
            tvLightingOn.setOnClickListener(this);
            tvLightingOff.setOnClickListener(this);
            sbLighting.setOnSeekBarChangeListener(this);
            updateControlState();
        }
    }

    /**
     * 内容区域初始化
     */
    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        // The four stubs are only located here; none is inflated until initData.
        vsAirCond = findView(R.id.vsb_device_opera_air_cond);
        vsFloorHeat = findView(R.id.vsb_device_opera_floor_heat);
        vsWinCurtains = findView(R.id.vsb_device_opera_win_curtains);
        vsAdjustLighting = findView(R.id.vsb_device_opera_adjust_lighting);
    }

    /**
     * Dispatches on the clicked view's id; the on/off cases do nothing when the state already
     * matches, so a repeated press sends no command.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_air_tele_control_on:
                if (powerState != 1) {
                    powerState = 1;
                    updateControlState();
                    device.getSettings().setPowerStatus(powerState + "");
                    submitSettings();
                }
                break;
            case R.id.tv_air_tele_control_off:
                if (powerState != 0) {
                    powerState = 0;
                    updateControlState();
                    device.getSettings().setPowerStatus(powerState + "");
                    submitSettings();
                }
                break;
            case R.id.tv_air_tele_control_speed:
                // Speed, mode and temperature presses are ignored while off, which also guards
                // against clicks that reach here despite setClickable(false).
                if (powerState != 0) {
                    // Cycles 0, 1, 2, 3 and back, e.g. 3 (high) wraps to 0 (auto).
                    if (windSpeed == 3) {
                        windSpeed = 0;
                    } else {
                        windSpeed++;
                    }
                    setWindSpeedView(windSpeed);
                    device.getSettings().setWindSpeed(windSpeed + "");
                    submitSettings();
                }
                break;
            case R.id.tv_air_tele_control_mode:
                if (powerState != 0) {
                    if (runMode == 3) {
                        runMode = 0;
                    } else {
                        runMode++;
                    }
                    setModeView(runMode);
                    device.getSettings().setRunMode(runMode + "");
                    submitSettings();
                }
                break;
            case R.id.tv_air_tele_reduce:
                if (powerState != 0) {
                    // The lower bound 0 and upper bound 35 are compared exactly; at a bound a
                    // toast is shown and nothing is sent.
                    if (setTemp == 0) {
                        showToast("已设置最小值");
                        return;
                    }
                    // One degree per press, e.g. 26.0 becomes 25.0 and is written as "25.0".
                    setTemp -= 1;
                    updateTemperatureViews();
                    device.getSettings().setSetTemp(setTemp + "");
                    submitSettings();
                }
                break;
            case R.id.tv_air_tele_raise:
                if (powerState != 0) {
                    if (setTemp == 35) {
                        showToast("已设置最大值");
                        return;
                    }
                    setTemp += 1;
                    updateTemperatureViews();
                    device.getSettings().setSetTemp(setTemp + "");
                    submitSettings();
                }
                break;
            // Curtain open and close write the relay status rather than the power status.
            case R.id.tv_air_tele_control_open:
                if (powerState != 1) {
                    powerState = 1;
                    updateControlState();
                    device.getSettings().getRelayState().setStatus(powerState + "");
                    submitSettings();
                }
                break;
            case R.id.tv_air_tele_control_close:
                if (powerState != 0) {
                    powerState = 0;
                    updateControlState();
                    device.getSettings().getRelayState().setStatus(powerState + "");
                    submitSettings();
                }
                break;
            // Floor heating power uses the same power status field as the air conditioner.
            case R.id.tv_floor_heat_control_off:
                if (powerState != 0) {
                    powerState = 0;
                    updateControlState();
                    device.getSettings().setPowerStatus(powerState + "");
                    submitSettings();
                }
                break;
            case R.id.tv_floor_heat_control_on:
                if (powerState != 1) {
                    powerState = 1;
                    updateControlState();
                    device.getSettings().setPowerStatus(powerState + "");
                    submitSettings();
                }
                break;
            // Same bounds and one-degree step as the air conditioner buttons.
            case R.id.tv_floor_heat_reduce:
                if (powerState != 0) {
                    if (setTemp == 0) {
                        showToast("已设置最小值");
                        return;
                    }
                    setTemp -= 1;
                    updateTemperatureViews();
                    device.getSettings().setSetTemp(setTemp + "");
                    submitSettings();
                }
                break;
            case R.id.tv_floor_heat_raise:
                if (powerState != 0) {
                    if (setTemp == 35) {
                        showToast("已设置最大值");
                        return;
                    }
                    setTemp += 1;
                    updateTemperatureViews();
                    device.getSettings().setSetTemp(setTemp + "");
                    submitSettings();
                }
                break;
            // Turning the light on also re-enables the brightness bar through updateControlState.
            case R.id.tv_adjust_lighting_control_on:
                if (powerState != 1) {
                    powerState = 1;
                    updateControlState();
                    device.getSettings().getRelayState().setStatus(powerState + "");
                    submitSettings();
                }
                break;
            case R.id.tv_adjust_lighting_control_off:
                if (powerState != 0) {
                    powerState = 0;
                    updateControlState();
                    device.getSettings().getRelayState().setStatus(powerState + "");
                    submitSettings();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 左侧返回按钮
     */
    @Override
    public void onNavigateBack() {
        // The result is set only after a successful change; the screen closes either way.
        if (dataChanged) {
            returnResult();
        }
        finish();
    }

    /**
     * 广播通知设备列表刷新
     */
    public void sendRefreshBroadcast() {
        // Clearing dataChanged means a later back press returns no result, even if earlier
        // commands succeeded.
        dataChanged = false;
        Intent i = new Intent("android.intent.action.CART_BROADCAST");
        i.putExtra("data", "DeviceFragmentRefresh");
        // The same intent goes out both as a local broadcast and as a normal app-wide broadcast.
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        sendBroadcast(i);
    }

    /**
     * 设备控制回调
     */
    DeviceController.DeviceCallback callback = new DeviceController.DeviceCallback() {
        // Two independent checks: a msg containing "successed" marks the data changed, and any
        // errCode key shows errMsg and asks the list to refresh.
        @Override
        public void onSuccess(String response, int id) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.optString("msg").contains("successed")) {
                    dataChanged = true;
                }
                if (json.has("errCode")) {
                    // getString throws JSONException if errMsg is absent, which lands in the catch
                    // block, where the dialog is still dismissed and a refresh is broadcast.
                    showToast(json.getString("errMsg"));
                    sendRefreshBroadcast();
                }
                loadingDialog.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                loadingDialog.dismiss();
                sendRefreshBroadcast();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            sendRefreshBroadcast();
        }
    };

    /**
     * 将数据返回给上一界面
     */
    public void returnResult() {
        // Returns the edited device under "serializable" with result code 1; it only stores the
        // result, and closing is left to the caller.
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("serializable", device);
        i.putExtras(b);
        setResult(1, i);
    }


    /**
     * 重写onKeyDown，按键返回时保证数据回传
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for any key, not only back, setting the result before the default handling closes
        // the screen.
        if (dataChanged) {
            returnResult();
        }
        return super.onKeyDown(keyCode, event);
    }

}
