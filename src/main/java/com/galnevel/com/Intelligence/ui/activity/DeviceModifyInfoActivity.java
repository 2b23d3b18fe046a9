/*
 * Edits an existing device, passed as the serializable extra "datadatas", on the same form used
 * for adding one. initData pre-fills the fields from that device and builds the type list and the
 * room list, with an extra last row for moving the device out of its room. Picking a room sends
 * moveDeviceToRoom at once instead of waiting for commit. The move-out row first asks for
 * confirmation, then sends an empty room id and closes the screen after success. Commit sends
 * editDevice with the current values, and each success broadcasts a device-list refresh. initData
 * needs readExtras and initView to have run first, as it reads deviceInfo and writes to the views.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.DeviceTypeBean;
import com.galnevel.com.Intelligence.bean.RoomListBean;
import com.galnevel.com.Intelligence.bean.RoomListDeviceList;
import com.galnevel.com.Intelligence.utils.DeviceTypeList;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.base.TextChangeWatcher;
import com.galnevel.com.Intelligence.ui.custom.AnimotionPopupWindow;
import com.galnevel.com.Intelligence.ui.custom.SimpleDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*修改设备信息*/
public class DeviceModifyInfoActivity extends BaseActivity implements TextChangeWatcher.OnInputChangeListener {
    private TextView roomText, typeText;
    private ImageView roomIcon, typeIcon;
    private EditText nameEdit, brandEdit, modelEdit;
    private Button commitButton;
    private boolean nameFilled = false, modelFilled = false, commitEnabled = false;
    /**
     * roomName is the label shown once a room move succeeds. It must be set before
     * updateDeviceRoom is called, because only the response callback writes it to roomText.
     */
    private String roomId, typeId, userId, roomName;
    private View popupView;
    private List<DeviceTypeBean> types;
    private List<String> typeNames;
    private List<RoomListBean> rooms;
    private List<String> roomNames;
    private AnimotionPopupWindow popupWindow;
    /**
     * deviceInfo is the device being edited. Its getId() and getMAC() identify it in both server
     * calls.
     */
    private RoomListDeviceList deviceInfo;
    /**
     * Set only by the move-out confirmation. Once set it stays true, so the next successful move
     * response closes the activity.
     */
    private boolean finishAfterMove = false;

    @Override
    public int getLayoutId() {
        // Returns the same layout id as DeviceInfoActivity, so all view ids below are shared with
        // the add screen.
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

        //设备类型
        types = new ArrayList<>();
        types = DeviceTypeList.getDeviceTypes();
        typeNames = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            typeNames.add(types.get(i).getName());
        }

        try {
            //刚进页面就给控件填入设备已有的值
            if (!StringUtils.isEmpty(deviceInfo.toString())) {
                // Pre-fills the form. The room label takes getPerSonName() and roomId is built as
                // a string, e.g. a room id of 12 becomes "12".
                roomText.setText(deviceInfo.getPerSonName());
                nameEdit.setText(deviceInfo.getName());
                roomId = "" + deviceInfo.getRoomId();

                if (!StringUtils.isEmpty(deviceInfo.getBrand())) {
                    brandEdit.setText(deviceInfo.getBrand());
                }
                modelEdit.setText(deviceInfo.getModelName());

                // Matches the device's numeric type against each DeviceTypeBean id as a string,
                // e.g. type 5 selects the bean whose id is "5". With no match, typeText keeps its
                // prompt and typeId stays null, so commit stays disabled until a type is picked.
                for (int i = 0; i < types.size(); i++) {
                    if (types.get(i).getId().equals("" + deviceInfo.getType())) {
                        typeText.setText(types.get(i).getName());
                        typeId = "" + deviceInfo.getType();
                        break;
                    }
                }
                // Both flags are forced true, whatever the length of the pre-filled text, so the
                // button can be enabled at once when the room and type labels are set.
                nameFilled = true;
                modelFilled = true;
                updateCommitButton();
            }

            rooms = new ArrayList<>();
            userId = MyApplication.getDbHelper().getString("user_id", "");

            //json字符串转成list集合
            String roomsList = MyApplication.getDbHelper().getString("room_info", "");
            JSONArray jsonArray = new JSONArray(roomsList);

            roomNames = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                RoomListBean roomListBean = gson.fromJson(obj.toString(), RoomListBean.class);
                rooms.add(roomListBean);
                roomNames.add(roomListBean.getName());
            }
            // Added after all rooms, so this move-out row always sits at index rooms.size() and
            // never maps to a RoomListBean.
            roomNames.add("移除房间");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 移出房间提醒
    private void showMoveOutDialog() {
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.setDialogTitle("警告");
        dialog.setDialogMessage("是否把设备移出房间?");
        // Only the yes path acts. Setting finishAfterMove before the request lets the response
        // callback close the screen.
        dialog.setOnYesonClickListener(new SimpleDialog.onYesonClickListener() {
            @Override
            public void onYesClick(View v) {
                dialog.dismiss();
                finishAfterMove = true;
                updateDeviceRoom("");
            }
        });
        dialog.show();

    }


    @Override
    public void readExtras(Bundle extras) {
        if (extras != null) {
            // The cast requires the "datadatas" extra to hold a RoomListDeviceList. deviceInfo
            // stays null when there are no extras.
            deviceInfo = (RoomListDeviceList) extras.getSerializable("datadatas");
        }
    }

    @Override
    public void onInputChanged(View v, CharSequence s) {
        switch (v.getId()) {
            case R.id.et_device_info_name:
                // The same two-character rule as on the add screen: "A" leaves the flag false,
                // "AB" sets it true.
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
        updateCommitButton();
    }


    // 更改房间
    public void updateDeviceRoom(String roomId) {
        loadingDialog.show();
        helper.moveDeviceToRoom(userId, deviceInfo.getId(), roomId).execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.has("code")) {
                        // Success requires "code" to equal the string "200". Only then is the
                        // label switched to roomName, the refresh sent and, for a move-out, the
                        // activity finished.
                        if (object.getString("code").equals("200")) {
                            roomText.setText(roomName);
                            sendRefreshBroadcast();

                            if (finishAfterMove) {
                                finish();
                            }

                        }
                    }
                    // Checked separately from "code", so an error message is toasted whenever the
                    // reply carries errCode.
                    if (object.has("errCode")) {
                        showToast(object.getString("errMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after both a parsed reply and a JSON failure. onError below only
                // dismisses the dialog and shows no message.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

        });

    }

    @Override
    public void initListeners() {
        super.initListeners();
        roomText.setOnClickListener(this);
        roomIcon.setOnClickListener(this);
        typeText.setOnClickListener(this);
        typeIcon.setOnClickListener(this);
        commitButton.setOnClickListener(this);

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
        if (roomText.getText().equals("请选择房间") || typeText.getText().equals("请选择设备类型") || !nameFilled || !modelFilled) {
            commitEnabled = setButtonState(commitButton, false);
        } else {
            commitEnabled = setButtonState(commitButton, true);
        }
    }

    //修改设备
    public void submitDeviceEdit() {
        loadingDialog.show();
        String brand = brandEdit.getText().toString();
        if (StringUtils.isEmpty(brand)) {
            brand = "";
        }

        // The device is identified by its MAC and getId(). roomId is the pre-filled value or the
        // latest picked room, and "0" is passed as a fixed fourth argument.
        helper.editDevice(userId, deviceInfo.getMAC(), nameEdit.getText().toString(), "0", typeId, roomId, deviceInfo.getId(), brand, modelEdit.getText().toString()).execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.has("device")) {
                        // finish() does not end this callback, so the refresh broadcast and the
                        // errCode check still run afterwards.
                        finish();
                        sendRefreshBroadcast();
                    }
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

    public void sendRefreshBroadcast() {
        // Sent through both LocalBroadcastManager and the app-wide sendBroadcast, so receivers
        // registered either way see "DeviceFragmentRefresh".
        Intent nofityintent = new Intent("android.intent.action.CART_BROADCAST");
        nofityintent.putExtra("data", "DeviceFragmentRefresh");
        LocalBroadcastManager.getInstance(DeviceModifyInfoActivity.this).sendBroadcast(nofityintent);
        sendBroadcast(nofityintent);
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
                popupWindow = new AnimotionPopupWindow(DeviceModifyInfoActivity.this, roomNames, "请选择房间");
                popupWindow.show();
                popupWindow.setAnimotionPopupWindowOnClickListener(new AnimotionPopupWindow.AnimotionPopupWindowOnClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        // Detects the appended move-out row. With 3 rooms, roomNames has rows 0 to
                        // 3, and i = 3 gives 3 + 1 > 3. roomName is set after the dialog is shown
                        // but before the user can confirm it, so it is ready when the move
                        // response arrives.
                        if (i + 1 > rooms.size()) {//点击了移除房间
                            showMoveOutDialog();
                            roomName = "未配置";

                        } else {
                            // roomName and the roomId field are set before the request: the
                            // callback reads roomName, and a later commit sends roomId. The label
                            // itself changes only after the server answers "200".
                            roomName = rooms.get(i).getName();
                            roomId = rooms.get(i).getId();
                            updateDeviceRoom(roomId);
                            popupWindow.dismiss();
                            updateCommitButton();
                        }
                    }
                });
                break;
            case R.id.tv_device_info_type:
            case R.id.iv_device_info_type:
                popupWindow = new AnimotionPopupWindow(DeviceModifyInfoActivity.this, typeNames, "请选择设备类型");
                popupWindow.show();
                popupWindow.setAnimotionPopupWindowOnClickListener(new AnimotionPopupWindow.AnimotionPopupWindowOnClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        // Unlike a room pick, a type pick is only stored locally and reaches the
                        // server on commit.
                        typeText.setText(types.get(i).getName());
                        typeId = types.get(i).getId();
                        popupWindow.dismiss();
                        updateCommitButton();
                    }
                });
                break;
            case R.id.btn_device_info_commit:
                // Does nothing unless updateCommitButton last found the room, type, name and model
                // all set.
                if (commitEnabled) {
                    submitDeviceEdit();
                }
                break;
        }
    }

}
