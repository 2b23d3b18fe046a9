/*
 * Builds an editable copy of each scene device in LitePal's DeviceRecord table. convert chooses a
 * layout by view type, where types 0, 1 and 2 each have their own layout and types 3 and 4 share
 * one. It fills the widgets from the device settings, writes a record, and binds helpers that
 * receive the row's index and this adapter. onSwitched, onSeekBarStop and onTextEdited later load
 * the record with that id and write the one changed value. LitePal's findFirst returns null on an
 * empty table, so at least one DeviceRecord must already exist when the first row binds.
 */
package com.galnevel.com.Intelligence.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.base.DeviceBaseAdapter;
import com.galnevel.com.Intelligence.bean.DeviceParameterBean;
import com.galnevel.com.Intelligence.db.DeviceRecord;
import com.galnevel.com.Intelligence.ui.base.SeekBarChangeHelper;
import com.galnevel.com.Intelligence.ui.base.SwitchChangeHelper;
import com.galnevel.com.Intelligence.ui.base.TextChangeHelper;
import com.galnevel.com.Intelligence.ui.custom.SwitchMultiButton;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Binds one editor row per device and saves a DeviceRecord for it on its first bind; a rebind writes
 * the shown values into that record. The switch, seek bar and text callbacks later update the record
 * found by the index that row was bound with.
 */
public class OperaChoiceAdapter extends DeviceBaseAdapter<DeviceParameterBean, BaseViewHolder> implements SeekBarChangeHelper.SeekBarStopCallback, SwitchChangeHelper.SwitchCallback, TextChangeHelper.TextChangeCallback {

    /**
     * These fields point at the widgets of the most recently bound row of each kind, and every
     * bind replaces them, so they never stand for one particular row; the callbacks get their row
     * through the index instead.
     */
    private SwitchMultiButton openSwitch;
    private SwitchMultiButton modeSwitch;
    private SwitchMultiButton speedSwitch;
    private EditText tempEdit;
    private EditText floorHeatTempEdit;
    private SwitchMultiButton floorHeatSwitch;
    private SwitchMultiButton lightSwitch;
    private SwitchMultiButton dimSwitch;
    private SeekBar dimSeekBar;
    private BaseViewHolder currentHolder;

    /**
     * Record id for the row being bound: the first stored record's id plus 1 plus the row's position.
     */
    private int index = 0;

    /**
     * Each DeviceParameterBean's view type selects one of these layouts; types 3 and 4 map to the
     * same dimming layout and are bound the same way in convert.
     */
    public OperaChoiceAdapter(List<DeviceParameterBean> data) {
        super(data);
        //空调
        addItemType(0, R.layout.layout_item_choice_opera_air_cond);
        //地采暖
        addItemType(1, R.layout.layout_item_choice_opera_floor_heating);
        addItemType(2, R.layout.layout_item_choice_opera_lighting);
        addItemType(3, R.layout.layout_item_choice_opera_light_diming);
        addItemType(4, R.layout.layout_item_choice_opera_light_diming);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceParameterBean deviceParameterBean) {
        //记录下标：数据库首条记录id加1，再加行的位置
        // Follows the first stored record, e.g. first id 5 makes row 0 id 6 and row 2 id 8, so a
        // rebound row finds its own record again. The ids only line up when the rows are first
        // bound in order and their records get consecutive ids.
        index = DataSupport.findFirst(DeviceRecord.class).getId() + 1 + helper.getLayoutPosition();
        // A row bound before already has its record, which is updated instead of saved again.
        boolean saved = DataSupport.find(DeviceRecord.class, index) != null;
        currentHolder = helper;
        String name;
        switch (helper.getItemViewType()) {
            case 0://空调
                tempEdit = helper.getView(R.id.et_item_choice_air_code_temp);
                openSwitch = helper.getView(R.id.smb_item_choice_air_code_open);
                modeSwitch = helper.getView(R.id.smb_item_choice_air_code_mode);
                speedSwitch = helper.getView(R.id.smb_item_choice_air_code_speed);
                name = deviceParameterBean.getDeviceName();
                helper.setText(R.id.tv_item_choice_air_code_name, name);
                String temp = deviceParameterBean.getDeviceSetting().getTemperature();
                tempEdit.setText(temp);
                String open = deviceParameterBean.getDeviceSetting().getIsOn();
                // isOn, model and speed must all parse as integers; each parsed value is passed as
                // the selected tab of its switch, and a non-numeric value throws
                // NumberFormatException.
                openSwitch.setSelectedTab(Integer.parseInt(open));
                String mode = deviceParameterBean.getDeviceSetting().getModel();
                modeSwitch.setSelectedTab(Integer.parseInt(mode));
                String speed = deviceParameterBean.getDeviceSetting().getSpeed();
                speedSwitch.setSelectedTab(Integer.parseInt(speed));
                // A new record is built on every bind from the values just shown. update(index)
                // writes them into the row with that id, while save inserts a row whose id the
                // database assigns; the index scheme expects that id to equal index.
                DeviceRecord deviceRecord = new DeviceRecord();
                deviceRecord.setType(deviceParameterBean.getDeviceType() + "");
                deviceRecord.setName(name);
                deviceRecord.setTemp(temp);
                deviceRecord.setIsOn(open);
                deviceRecord.setSpeed(speed);
                deviceRecord.setMode(mode);
                if (saved) {
                    deviceRecord.update(index);
                } else {
                    deviceRecord.save();
                }

                // Each widget gets its own helper, which holds this row's index and this adapter,
                // so later changes can be matched back to this row's record.
                SwitchChangeHelper helper1 = new SwitchChangeHelper();
                helper1.bind(index, openSwitch, this);
                SwitchChangeHelper helper2 = new SwitchChangeHelper();
                helper2.bind(index, modeSwitch, this);
                SwitchChangeHelper helper3 = new SwitchChangeHelper();
                helper3.bind(index, speedSwitch, this);
                TextChangeHelper textChangeHelper = new TextChangeHelper();
                textChangeHelper.bind(index, tempEdit, this);
                break;
            case 1:
                // Floor heating keeps only name, type, temperature and on state, and leaves mode
                // and speed unset on its record.
                floorHeatTempEdit = helper.getView(R.id.et_floor_heat_stemp);
                floorHeatSwitch = helper.getView(R.id.smb_floor_heat_switch);
                String nameFloor = deviceParameterBean.getDeviceName();
                helper.setText(R.id.tv_floor_heat_name, nameFloor);
                String tempFloor = deviceParameterBean.getDeviceSetting().getTemperature();
                floorHeatTempEdit.setText(tempFloor);
                String isOnFloor = deviceParameterBean.getDeviceSetting().getIsOn();
                floorHeatSwitch.setSelectedTab(Integer.parseInt(isOnFloor));
                DeviceRecord deviceRecord1 = new DeviceRecord();
                deviceRecord1.setType(deviceParameterBean.getDeviceType() + "");
                deviceRecord1.setName(nameFloor);
                deviceRecord1.setTemp(tempFloor);
                deviceRecord1.setIsOn(isOnFloor);
                if (saved) {
                    deviceRecord1.update(index);
                } else {
                    deviceRecord1.save();
                }
                SwitchChangeHelper helper4 = new SwitchChangeHelper();
                helper4.bind(index, floorHeatSwitch, this);
                TextChangeHelper textChangeHelper1 = new TextChangeHelper();
                textChangeHelper1.bind(index, floorHeatTempEdit, this);
                break;
            case 2:
                String nameName = deviceParameterBean.getDeviceName();
                helper.setText(R.id.tv_choice_light_name, nameName);
                lightSwitch = helper.getView(R.id.swmn_choice_light_name);
                dimSeekBar = helper.getView(R.id.sb_choice_light_name);
                // Only the first ready state is read, so the list must hold at least one entry;
                // its status must be numeric, because it selects the switch tab.
                String statusLamp = deviceParameterBean.getDeviceSetting().getReadyState().get(0).getStatus();
                lightSwitch.setSelectedTab(Integer.parseInt(statusLamp));
                String levelLamp = deviceParameterBean.getDeviceSetting().getReadyState().get(0).getLevel();
                // An empty level shows as progress 0 but is stored as the empty string, while a
                // level of 40 gives progress 40 and stores 40.
                dimSeekBar.setProgress(("".equals(levelLamp) ? 0 : Integer.parseInt(levelLamp)));
                DeviceRecord deviceRecord3 = new DeviceRecord();
                deviceRecord3.setType(deviceParameterBean.getDeviceType() + "");
                // Lighting and dimming records also keep the device id through setIds; the
                // air-conditioner and floor-heating records do not set it.
                deviceRecord3.setIds(deviceParameterBean.getId());
                deviceRecord3.setName(nameName);
                deviceRecord3.setIsOn(statusLamp);
                deviceRecord3.setLevel(levelLamp);
                if (saved) {
                    deviceRecord3.update(index);
                } else {
                    deviceRecord3.save();
                }

                // Lighting rows bind two helpers with the same index: the switch for the on state
                // and the seek bar for the level.
                SwitchChangeHelper helper6 = new SwitchChangeHelper();
                helper6.bind(index, lightSwitch, this);
                SeekBarChangeHelper seekBarChangeHelper = new SeekBarChangeHelper();
                seekBarChangeHelper.bind(index, dimSeekBar, this);

                break;
            case 3:
            case 4:
                // Dimming rows, types 3 and 4, store only type, device id, name and on state; no
                // level is written for them here.
                String nameDin = deviceParameterBean.getDeviceName();
                helper.setText(R.id.tv_choice_light_diming_name, nameDin);
                dimSwitch = helper.getView(R.id.swmn_choice_light_diming_name);
                String statusDim = deviceParameterBean.getDeviceSetting().getReadyState().get(0).getStatus();
                dimSwitch.setSelectedTab(Integer.parseInt(statusDim));
                DeviceRecord deviceRecord6 = new DeviceRecord();
                deviceRecord6.setType(deviceParameterBean.getDeviceType() + "");
                deviceRecord6.setIds(deviceParameterBean.getId());
                deviceRecord6.setName(nameDin);
                deviceRecord6.setIsOn(statusDim);
                if (saved) {
                    deviceRecord6.update(index);
                } else {
                    deviceRecord6.save();
                }
                SwitchChangeHelper helper7 = new SwitchChangeHelper();
                helper7.bind(index, dimSwitch, this);
                break;
        }
    }

    /**
     * @param index 下标值
     * @param view  view
     * @param last  最新值
     * @param text  文本描述值
     */
    @Override
    public void onSwitched(int index, View view, int last, String text) {
        // LitePal's find returns null when no record has this id, so a row's record must be saved
        // by convert before its widgets report a change.
        DeviceRecord deviceRecord = DataSupport.find(DeviceRecord.class, index);
        // The view id tells which field changed. The air-conditioner, floor-heating, lighting and
        // dimming on/off switches all write isOn, while the mode and speed switches write their
        // own fields, and an id not listed here leaves the record as it is. last is stored as its
        // decimal text, e.g. tab 1 stores 1.
        switch (view.getId()) {
            case R.id.smb_item_choice_air_code_open:
                deviceRecord.setIsOn(last + "");
                deviceRecord.update(index);
                break;
            case R.id.smb_item_choice_air_code_mode:
                deviceRecord.setMode(last + "");
                deviceRecord.update(index);
                break;
            case R.id.smb_item_choice_air_code_speed:
                deviceRecord.setSpeed(last + "");
                deviceRecord.update(index);
                break;
            case R.id.smb_floor_heat_switch:
                deviceRecord.setIsOn(last + "");
                deviceRecord.update(index);
                break;
            case R.id.swmn_choice_light_name:
                deviceRecord.setIsOn(last + "");
                deviceRecord.update(index);
                break;
            case R.id.swmn_choice_light_diming_name:
                deviceRecord.setIsOn(last + "");
                deviceRecord.update(index);
                break;
        }
    }

    /**
     * The dimmer level is stored when the seek bar is let go.
     */
    @Override
    public void onSeekBarStop(int index, View view, SeekBar seekBar) {
        DeviceRecord deviceRecord = DataSupport.find(DeviceRecord.class, index);
        // Progress is stored as text, e.g. 75 is stored as 75, which matches the string level that
        // convert reads back.
        deviceRecord.setLevel(seekBar.getProgress() + "");
        deviceRecord.update(index);
    }

    @Override
    public void onTextEdited(int index, View view, CharSequence text) {
        DeviceRecord deviceRecord = DataSupport.find(DeviceRecord.class, index);
        // Both temperature fields store the edited text exactly as typed, with no numeric check,
        // so a cleared field stores an empty string.
        switch (view.getId()) {
            case R.id.et_item_choice_air_code_temp:
                deviceRecord.setTemp(text + "");
                deviceRecord.update(index);
                break;
            case R.id.et_floor_heat_stemp:
                deviceRecord.setTemp(text + "");
                deviceRecord.update(index);
                break;
        }
    }
}
