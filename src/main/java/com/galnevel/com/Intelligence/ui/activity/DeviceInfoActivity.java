/*
 * Collects a room, device type, name, optional brand and model for the device whose MAC arrives in
 * the extras, then creates that device on the server. initData fills the type list from
 * DeviceTypeList and the room list from the stored "room_info" JSON. The pickers in widgetClick
 * store the chosen id in roomId or typeId and show the chosen name. The name and model watchers
 * report to onInputChanged. Both paths end in updateCommitButton, whose result in commitEnabled
 * decides whether a commit click calls submitNewDevice. On success the screen returns to
 * MainActivity and broadcasts a device-list refresh.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.DeviceTypeBean;
import com.galnevel.com.Intelligence.bean.RoomListBean;
import com.galnevel.com.Intelligence.utils.DeviceTypeList;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.MainActivity;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.base.TextChangeWatcher;
import com.galnevel.com.Intelligence.ui.custom.AnimotionPopupWindow;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoActivity extends BaseActivity implements TextChangeWatcher.OnInputChangeListener {
    private TextView roomText, typeText;
    private ImageView roomIcon, typeIcon;
    private ListView listView;
    private EditText nameEdit, brandEdit, modelEdit;
    private Button commitButton;
    /**
     * nameFilled and modelFilled are set only by onInputChanged. commitEnabled holds whatever
     * setButtonState returned, and the commit click checks nothing else.
     */
    private boolean nameFilled = false, modelFilled = false, commitEnabled = false;
    /**
     * deviceMac comes from the extras. roomId and typeId stay null until a popup row is picked.
     * userId is read from the stored "user_id" value.
     */
    private String deviceMac, roomId, typeId, userId;
    private View popupView;
    /**
     * types and typeNames are parallel lists, as are rooms and roomNames: popup row i is resolved
     * with types.get(i) or rooms.get(i), so each pair must be filled in the same order.
     */
    private List<DeviceTypeBean> types;
    private List<String> typeNames;
    private List<RoomListBean> rooms;
    private List<String> roomNames;
    private AnimotionPopupWindow popupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        hideRightTitle();
        setMainTitle("设备信息");
        setLeftTitleDrawable(R.drawable.selecter_bg_return);


        popupView = getLayoutInflater().inflate(R.layout.layout_choice_popuwindow, null);
        RelativeLayout relativeLayout = popupView.findViewById(R.id.rl_popu_button);
        relativeLayout.setVisibility(View.GONE);
        popupView.setBackgroundResource(R.drawable.shape_popuwindow);
        listView = popupView.findViewById(R.id.lv_popuwindow);

        types = new ArrayList<>();
        types = DeviceTypeList.getDeviceTypes();
        typeNames = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            typeNames.add(types.get(i).getName());
        }
        rooms = new ArrayList<>();
        userId = MyApplication.getDbHelper().getString("user_id", "");

        //json字符串转成list集合
        String roomsList = MyApplication.getDbHelper().getString("room_info", "");
        try {
            // If the stored text is not a JSON array, the JSONException is caught below, rooms
            // stays empty and roomNames is never assigned, because it is created only after a
            // successful parse.
            JSONArray jsonArray = new JSONArray(roomsList);
            roomNames = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // Each element is turned back into text and mapped by gson onto RoomListBean; its
                // name goes into roomNames at the same index as the bean in rooms.
                RoomListBean roomListBean = gson.fromJson(obj.toString(), RoomListBean.class);
                rooms.add(roomListBean);
                roomNames.add(roomListBean.getName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void readExtras(Bundle extras) {
        if (extras != null) {
            deviceMac = extras.getString("device_mac");
        }
    }

    @Override
    public void onInputChanged(View v, CharSequence s) {
        switch (v.getId()) {
            case R.id.et_device_info_name:
                // A field counts as filled only with at least two characters: "A" leaves the flag
                // false, "AB" sets it true.
                if (s.length() > 1) {
                    nameFilled = true;
                } else {
                    nameFilled = false;
                }
                break;
            case R.id.te_device_info_model:
                if (s.length() > 1) {
                    modelFilled = true;
                } else {
                    modelFilled = false;
                }
                break;
        }
        // Runs after every edit of either field, so the button always reflects the latest text.
        updateCommitButton();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        roomText.setOnClickListener(this);
        roomIcon.setOnClickListener(this);
        typeText.setOnClickListener(this);
        typeIcon.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // Each watcher is bound to its own EditText, so onInputChanged receives that view and can
        // tell the two fields apart by id.
        TextChangeWatcher nameWatcher = new TextChangeWatcher();
        nameEdit.addTextChangedListener(nameWatcher);
        nameWatcher.bind(nameEdit, this);

        TextChangeWatcher modelWatcher = new TextChangeWatcher();
        modelEdit.addTextChangedListener(modelWatcher);
        modelWatcher.bind(modelEdit, this);


    }


    // 根据房间、类型和输入内容切换提交按钮的可用状态
    @SuppressLint("ResourceAsColor")
    public void updateCommitButton() {
        // Room and type count as unset while their labels still show the prompt text. Any one of
        // the four failing disables the button.
        if (roomText.getText().equals("请选择房间") || typeText.getText().equals("请选择设备类型") || !nameFilled || !modelFilled) {
            commitEnabled = setButtonState(commitButton, false);
        } else {
            commitEnabled = setButtonState(commitButton, true);
        }
    }

    //新增设备
    public void submitNewDevice() {
        // The loading dialog is dismissed on every outcome: a parsed response, a JSON failure or a
        // network error.
        loadingDialog.show();
        String brand = brandEdit.getText().toString();
        if (StringUtils.isEmpty(brand)) {
            brand = "";
        }
        // One request carries the user, the MAC, the typed name, the picked typeId and roomId, the
        // brand and the model.
        helper.createDevice(userId, deviceMac, nameEdit.getText().toString(), 0, typeId, roomId, brand, modelEdit.getText().toString()).execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject object = new JSONObject(s);
                    // A "device" key marks success. The refresh intent is sent both through
                    // LocalBroadcastManager and through the app-wide sendBroadcast, so receivers
                    // registered either way get it.
                    if (object.has("device")) {
                        navigateTo(MainActivity.class);
                        Intent nofityintent = new Intent("android.intent.action.CART_BROADCAST");
                        nofityintent.putExtra("data", "DeviceFragmentRefresh");
                        LocalBroadcastManager.getInstance(DeviceInfoActivity.this).sendBroadcast(nofityintent);
                        sendBroadcast(nofityintent);
                    }
                    // The "errCode" key is checked separately, so a reply carrying both keys would
                    // still navigate and also toast errMsg.
                    if (object.has("errCode")) {
                        showToast(object.getString("errMsg"));
                    }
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

    @Override
    public void initView(View parentView) {
        super.initView(parentView);
        roomText = findView(R.id.tv_device_info_room);
        roomIcon = findView(R.id.iv_device_info_room);
        typeText = findView(R.id.tv_device_info_type);
        typeIcon = findView(R.id.iv_device_info_type);
        nameEdit = findView(R.id.et_device_info_name);
        brandEdit = findView(R.id.et_device_info_brand);
        modelEdit = findView(R.id.te_device_info_model);
        commitButton = findView(R.id.btn_device_info_commit);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_device_info_room:
            case R.id.iv_device_info_room:
                // Each click builds a new popup with roomNames and the prompt as its title.
                // Putting the picked name on the label replaces the prompt, which is what lets
                // updateCommitButton treat the room as set.
                popupWindow = new AnimotionPopupWindow(DeviceInfoActivity.this, roomNames, "请选择房间");
                popupWindow.show();
                popupWindow.setAnimotionPopupWindowOnClickListener(new AnimotionPopupWindow.AnimotionPopupWindowOnClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        roomText.setText(rooms.get(i).getName());
                        roomId = rooms.get(i).getId();
                        popupWindow.dismiss();
                        updateCommitButton();
                    }
                });
                break;
            case R.id.tv_device_info_type:
            case R.id.iv_device_info_type:
                // The same flow as for rooms: row i picks types.get(i), and the label then no
                // longer matches the type prompt.
                popupWindow = new AnimotionPopupWindow(DeviceInfoActivity.this, typeNames, "请选择设备类型");
                popupWindow.show();
                popupWindow.setAnimotionPopupWindowOnClickListener(new AnimotionPopupWindow.AnimotionPopupWindowOnClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        typeText.setText(types.get(i).getName());
                        typeId = types.get(i).getId();
                        popupWindow.dismiss();
                        updateCommitButton();
                    }
                });
                break;
            case R.id.btn_device_info_commit:
                // Does nothing until updateCommitButton has found room, type, name and model
                // all set.
                if (commitEnabled) {
                    submitNewDevice();
                }
                break;
        }
    }

}
