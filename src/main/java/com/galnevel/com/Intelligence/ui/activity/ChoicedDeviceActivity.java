/*
 * Shows the user's devices grouped by room, plus an "未绑定" group, as an expandable checklist, and
 * passes the checked devices to ChoiceOperationActivity. Room and unbound-device JSON come from
 * local storage, are parsed with gson into RoomListBean groups, and devices already in the scene
 * are pre-checked. The device objects are shared between each room's device list and its adapter
 * sub-items. The adapter toggles their open flag, and `confirmDevices` reads that same flag. Scene
 * name, mode and radius are carried through the bundle unchanged.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.DeviceParameterBean;
import com.galnevel.com.Intelligence.bean.RoomListBean;
import com.galnevel.com.Intelligence.bean.RoomListDeviceList;
import com.galnevel.com.Intelligence.bean.SceneParameterBean;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.adapter.ChoiceDeviceAdapter;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoicedDeviceActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView deviceRecycler;
    /**
     * The adapter's data list: room headers, plus device rows once a room is expanded.
     * `onItemChildClick` relies on this when it casts entries by position.
     */
    private List<MultiItemEntity> roomItems;
    private String roomJson = "";
    private ChoiceDeviceAdapter roomAdapter;
    private String createOrModify;
    /**
     * selectedDevices is the scene's existing device list, used for pre-checking and for keeping
     * saved settings; chosenDevices is rebuilt on each confirm.
     */
    private List<DeviceParameterBean> chosenDevices, selectedDevices;
    private String circleRadius;
    private String unboundJson = "";
    private String sceneName;
    private SceneParameterBean sceneParameter;

    /**
     * 加载数据
     */
    private void loadRoomData() {
        // With no existing devices, selectedDevices stays null and nothing is pre-checked.
        if (sceneParameter.getDevices() == null || sceneParameter.getDevices().size() == 0) {
        } else {
            selectedDevices = sceneParameter.getDevices();
        }
        // Cleared in place because the adapter shares this list.
        roomItems.clear();
        JSONObject jsonObject;
        JSONArray jsonArray;
        RoomListBean room;
        try {
            // With no stored room JSON, only the unbound group can appear.
            if (!StringUtils.isEmpty(roomJson)) {
                jsonArray = new JSONArray(roomJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    room = gson.fromJson(jsonObject.toString(), RoomListBean.class);
                    // Rooms with no devices are left out of the list; a room whose device list is
                    // null would throw here.
                    if (room.getDeviceList().size() == 0) {
                    } else {
                        for (int n = 0; n < room.getDeviceList().size(); n++) {
                            RoomListDeviceList item = room.getDeviceList().get(n);
                            // The item number is the device's index within its own room.
                            item.setItemNumber(n);
                            if (selectedDevices == null || selectedDevices.size() == 0) {
                            } else {
                                for (int k = 0; k < selectedDevices.size(); k++) {
                                    // Pre-checks a device when its id equals any existing scene
                                    // device id.
                                    if (item.getId().equals(selectedDevices.get(k).getDeviceId())) {
                                        item.setOpen(true);
                                    }
                                }
                            }
                            room.addSubItem(item);
                        }
                        roomItems.add(room);
                    }
                }
            }
            // Unbound devices are collected into a synthetic room named "未绑定".
            room = new RoomListBean();
            room.setName("未绑定");
            // An empty stored value makes the JSONArray constructor throw, so the unbound group is
            // skipped; rooms added above are kept.
            jsonArray = new JSONArray(unboundJson);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    RoomListDeviceList item = gson.fromJson(jsonObject.toString(), RoomListDeviceList.class);
                    item.setItemNumber(i);
                    item.setPerSonName("未绑定");
                    if (selectedDevices == null || selectedDevices.size() == 0) {
                    } else {
                        for (int k = 0; k < selectedDevices.size(); k++) {
                            if (item.getId().equals(selectedDevices.get(k).getDeviceId())) {
                                item.setOpen(true);
                            }
                        }
                    }
                    // Each device goes into both the device list and the sub-items:
                    // `confirmDevices` reads the device list, while the adapter shows the
                    // sub-items.
                    if (room.getDeviceList() == null || room.getDeviceList().size() == 0) {
                        List<RoomListDeviceList> list = new ArrayList<>();
                        list.add(item);
                        room.setDeviceList(list);
                    } else {
                        room.getDeviceList().add(item);
                    }
                    room.addSubItem(item);
                }
                roomItems.add(room);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 提交
     */
    private void confirmDevices() {
        // The dialog covers only this local loop; it is closed below before navigating.
        loadingDialog.show();
        if (chosenDevices == null) {
            chosenDevices = new ArrayList<>();
        } else {
            chosenDevices.clear();
        }
        MultiItemEntity roomObj;
        RoomListBean room;
        for (int i = 0; i < roomItems.size(); i++) {
            roomObj = roomItems.get(i);
            // Only room headers are walked, because each device is visited through its room's
            // device list.
            if (roomObj instanceof RoomListBean) {
                room = (RoomListBean) roomObj;
                for (int n = 0; n < room.getDeviceList().size(); n++) {
                    if (room.getDeviceList().get(n).isOpen()) {
                        boolean addFlag = false;
                        DeviceParameterBean deviceParameter = new DeviceParameterBean();
                        String deivceId = room.getDeviceList().get(n).getId();
                        if ((selectedDevices == null || selectedDevices.size() == 0)) {
                        } else {
                            // 遍历获取已选设备，以便修改时设置选择的设备和参数
                            for (int p = 0; p < selectedDevices.size(); p++) {
                                // A device already in the scene is reused as-is, so operations set
                                // earlier are kept on the next screen.
                                if (selectedDevices.get(p).getDeviceId().equals(deivceId)) {
                                    addFlag = true;
                                    deviceParameter = selectedDevices.get(p);
                                    chosenDevices.add(deviceParameter);
                                    break;
                                }
                            }
                        }
                        if (!addFlag) {
                            RoomListDeviceList item = room.getDeviceList().get(n);
                            int deviceType = item.getType();

                            deviceParameter.setDeviceId(item.getId());
                            deviceParameter.setDeviceName(item.getName());
                            deviceParameter.setDeviceType(deviceType);
                            // Types 210, 211 and 212 also take the relay-state id, their MAC and
                            // the parent's MAC, and get a setting with one empty readyState entry
                            // for the next screen to fill.
                            if (deviceType == 211||deviceType ==212|| deviceType==210){
                                deviceParameter.setId(item.getSettings().getRelayState().getId());
                                deviceParameter.setMac(item.getMAC());
                                deviceParameter.setWifiMac(item.getParentMAC());
                                DeviceParameterBean.DeviceSettingBean bean=new   DeviceParameterBean.DeviceSettingBean();
                                List<DeviceParameterBean.DeviceSettingBean.ReadyStateBean> list=new ArrayList<>();
                                DeviceParameterBean.DeviceSettingBean.ReadyStateBean bean1=new   DeviceParameterBean.DeviceSettingBean.ReadyStateBean();
                                list.add(bean1);
                                bean.setReadyState(list);
                                deviceParameter.setDeviceSetting(bean);
                            }else {
                                deviceParameter.setMac(item.getMAC());
                            }
                            chosenDevices.add(deviceParameter);

                        }
                    }
                }
            }
        }
        loadingDialog.dismiss();
        // At least one device must be checked to continue.
        if (chosenDevices.size() == 0) {
            showToast("请选择设备");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("sceneName", sceneName);
            // The bean is sent by serialisation, so the next screen gets its own copy with this
            // device list.
            sceneParameter.setDevices(chosenDevices);
            bundle.putSerializable("sceneParameterBean", sceneParameter);
            bundle.putString("createOrModify", createOrModify);
            bundle.putString("circleRadius", circleRadius);
            navigateTo(ChoiceOperationActivity.class, bundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_device;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        deviceRecycler.setLayoutManager(linearlayoutmanager);
        setMainTitle(sceneName);
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        setRightTitle("确定");
        setRightTitleColor(getResources().getColorStateList(R.color.selector_bg_text_white));

        // Unbound devices and rooms are read as JSON strings from local storage; empty strings are
        // handled in `loadRoomData`.
        unboundJson = MyApplication.getDbHelper().getString("WithUnbind_info_", "");

        roomJson = MyApplication.getDbHelper().getString("room_info", "");

        roomItems = new ArrayList<>();
        loadRoomData();
        // The list must be filled before the adapter is built. Change animations are turned off so
        // that `notifyItemChanged` on a checkbox toggle does not cross-fade the row.
        roomAdapter = new ChoiceDeviceAdapter(roomItems);
        ((SimpleItemAnimator) deviceRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        deviceRecycler.setAdapter(roomAdapter);
        deviceRecycler.setLayoutManager(linearlayoutmanager);
        // All rooms start expanded, which inserts their device rows into `roomItems`.
        roomAdapter.expandAll();

    }


    @Override
    public void readExtras(Bundle bundle) {
        if (bundle != null) {
            sceneParameter = (SceneParameterBean) bundle.getSerializable("sceneParameterBean");
            sceneName = bundle.getString("sceneName");
            createOrModify = bundle.getString("createOrModify");
            circleRadius = bundle.getString("circleRadius");
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // `initData` runs before this point, because it creates the adapter that this registers
        // on.
        roomAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        deviceRecycler = findView(R.id.rv_choice_device);
    }

    @Override
    public void widgetClick(View view) {

        switch (view.getId()) {
            case R.id.txt_right_title:
                confirmDevices();
                break;

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.rl_item_device:  // 房间
            case R.id.iv_item_device_kuozhan: // 房间
                // Header clicks toggle the room; the position must point at a RoomListBean.
                if (((RoomListBean) roomItems.get(position)).isExpanded()) {
                    adapter.collapse(position);
                } else {
                    adapter.expand(position);
                }
                break;
            case R.id.rl_room_list: // 设备
            case R.id.ck_item_expandable_zhix:  // 设备
                RoomListDeviceList deviceObject = ((RoomListDeviceList) roomItems.get(position));
                // Toggling the shared device object updates both the row and the room's device
                // list that `confirmDevices` reads.
                deviceObject.setOpen(!deviceObject.isOpen());
                adapter.notifyItemChanged(position);
                break;
        }
    }

}
