/*
 * Lets the user name and create a room. A text watcher reports each edit of the name field. The
 * add button is enabled only once the name is longer than one character, and the result is kept in
 * canAdd, which gates the add tap. Adding sends the trimmed name with the stored user id and shows
 * a loading dialog during the request. On success it closes the page and broadcasts a room
 * refresh.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.base.TextChangeWatcher;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加房间
 *
 */
public class AddRoomActivity extends BaseActivity implements TextChangeWatcher.OnInputChangeListener {

    private EditText nameEdit;
    //取消
    private Button cancelButton;
    //添加
    private Button addButton;
    /**
     * Read in initData under user_id, or an empty string when none is stored.
     */
    private String userId;

    //设置默认不可用
    private boolean canAdd = false;

    /**
     * 请求添加房间
     */
    private void addRoom() {
        // The loading dialog is dismissed when the reply carries "room" or "errCode", is not JSON, or
        // the request fails.
        loadingDialog.show();
        // The name is trimmed before it is sent, so surrounding spaces are not part of the room
        // name.
        helper.createRoom(StringUtils.trim(nameEdit.getText().toString()),userId).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                loadingDialog.dismiss();
                showToast(e.toString());
            }

            @Override
            public void onResponse(String response, int i) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("room")) {
                        loadingDialog.dismiss();
                        // The activity finishes before broadcasting. The broadcast goes through
                        // both the local manager and the global context, so receivers registered
                        // either way see the RoomRefresh data.
                        finish();
                        Intent intent_room =new Intent("android.intent.action.CART_BROADCAST");
                        intent_room.putExtra("data","RoomRefresh");
                        LocalBroadcastManager.getInstance(AddRoomActivity.this).sendBroadcast(intent_room);
                        sendBroadcast(intent_room);
                    }
                    //错误信息
                    if (jsonObject.has("errCode")) {
                        // The server's errMsg text is shown as is, and the page stays open for
                        // another try.
                        showToast( jsonObject.getString("errMsg"));
                        loadingDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    showToast(e.toString());
                }

            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_room;
    }

    @Override
    public void initData(Context mContext) {
        super.initData(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        setMainTitle("添加房间");
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        hideRightTitle();
        userId = MyApplication.getDbHelper().getString("user_id","");

        // The cancel button is set to the enabled state from the start; the add button keeps its
        // layout state until the name changes.
        setButtonState(cancelButton,true);
    }

    @Override
    public void readExtras(Bundle intentExtras) {

    }

    @Override
    public void onInputChanged(View view, CharSequence text){
        // The name needs at least two characters. One character leaves add disabled, a second
        // enables it, and deleting back to one disables it again.
        if (text.length() > 1) {
            this.setAddEnabled(true);
        } else {
            this.setAddEnabled(false);
        }
    }

    @SuppressLint("ResourceAsColor")
    /**
     * 设置按钮是否选中
     */
    public void setAddEnabled(boolean canAdd) {
        // canAdd takes whatever setButtonState returns for the add button, and widgetClick checks
        // this flag rather than the button.
        this.canAdd = setButtonState( this.addButton, canAdd);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);



        TextChangeWatcher textChangeWatcher = new TextChangeWatcher();
        nameEdit.addTextChangedListener(textChangeWatcher);
        // The watcher is both added to the field and bound to it with this activity as the
        // listener, so edits reach onInputChanged.
        textChangeWatcher.bind(nameEdit, this);



    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        nameEdit = findView(R.id.et_room_add_name);
        cancelButton = findView(R.id.btn_add_room_cancel);
        addButton = findView(R.id.btn_add_room_add);
    }



    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_room_cancel://取消
                finish();
                break;
            case R.id.btn_add_room_add://添加
                // A tap while canAdd is false is ignored.
                if(canAdd){
                    addRoom();
                }
                break;
        }
    }
}
