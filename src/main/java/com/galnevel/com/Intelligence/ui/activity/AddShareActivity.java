/*
 * Lets the user either add a share by phone number or remove an existing share, depending on the
 * extras the screen was opened with. When both name and phone arrive as extras, the fields are
 * filled and locked, and the button becomes a delete button that is enabled at once; a click then
 * calls quitShare with the stored shareId. Otherwise the button state follows the number field,
 * which must hold exactly 11 characters. A click then looks the user up by that number and, on
 * code 200, invites the returned userId through addShare. Each request shows the loading dialog
 * and toasts the server's message or any JSON parse error.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.custom.SimpleEditText;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the number field's text listener so that onGetTextChanged can gate the
 * confirm button.
 */
public class AddShareActivity extends BaseActivity implements SimpleEditText.onGetTextChanged {

    private String userId;
    private String name;
    private String phone;
    /**
     * Id of the existing share to remove; used only in delete mode, and null if the extra is
     * absent.
     */
    private String shareId;
    /**
     * Gates widgetClick: true at once in delete mode, otherwise whatever setButtonState returns
     * for the current number length.
     */
    private boolean submitEnabled = false;
    /**
     * Set in readExtras when both name and phone are present; it switches the screen into delete
     * mode and freezes the enable state.
     */
    private boolean hasPrefilledUser = false;

    private SimpleEditText numberEdit;
    private SimpleEditText userEdit;
    private Button confirmButton;

    private void addShare(String shareUserId) {
        loadingDialog.show();
        // userId is the current user read in initData; shareUserId comes from the lookup in
        // queryShareUser.
        helper.inviteShare(userId, shareUserId).execute(new StringCallback() {
            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Success and error are checked separately: code 200 gives the success toast,
                    // an errCode key toasts errMsg, and a reply with neither just closes the
                    // dialog.
                    if (object.has("code")) {
                        if (object.getInt("code") == 200) {
                            showToast("添加成功!");
                        }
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

            // Network failures here only close the dialog, with no toast, unlike deleteShare.
            @Override
            public void onError(Call call, Exception e, int i) {
                loadingDialog.dismiss();
            }
        });
    }

    private void queryShareUser() {
        loadingDialog.show();
        // Looks the user up by the trimmed number text, while the 11-character check in
        // onGetTextChanged counts the untrimmed text.
        helper.getShareUserInfo(numberEdit.getText().toString().trim(), userId).execute(new StringCallback() {
            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("code") && object.getInt("code") == 200) {
                        // On success the nested shareUserInfo object must carry userId, or
                        // getString throws and the catch toasts the parse error; the id that is
                        // found goes straight into addShare.
                        JSONObject userInfo = object.getJSONObject("shareUserInfo");
                        String shareUserId = userInfo.getString("userId");
                        addShare(shareUserId);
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
            public void onError(Call call, Exception e, int i) {
                loadingDialog.dismiss();
            }
        });
    }

    private void deleteShare() {
        loadingDialog.show();
        // Removes the share named by shareId for the current user.
        helper.quitShare(userId, shareId).execute(new StringCallback() {
            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("code")) {
                        if (object.getInt("code") == 200) {
                            showToast("操作成功!");
                        }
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
            public void onError(Call call, Exception e, int i) {
                loadingDialog.dismiss();
                // Here network failures also toast the exception text.
                showToast(e.toString());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_share;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initData(Context context) {
        super.initData(context);
        hideRightTitle();
        setMainTitle("添加共享");
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        // Uses numberEdit and userEdit, so initView must have run before this method.
        numberEdit.setIconFocusHeader(R.mipmap.icon_login_number_nofocus, R.mipmap.icon_login_number_focus);
        userEdit.setIconFocusHeader(R.mipmap.icon_user_nofocus, R.mipmap.icon_user_focus);
        // The signed-in user's id from stored data, empty if it was never saved; every request
        // sends it.
        userId = MyApplication.getDbHelper().getString("user_id", "");
        // Reads the extras stored by readExtras, so that method must run first; this condition
        // matches the one that sets hasPrefilledUser.
        if (name != null && phone != null) {
            userEdit.setText(name);
            numberEdit.setText(phone);
            userEdit.setEnabled(false);
            numberEdit.setEnabled(false);
        }
        if (hasPrefilledUser) {
            confirmButton.setText("删除共享用户");
            // Delete mode relabels and recolours the button and enables submission without any
            // typing.
            confirmButton.setTextColor(getResources().getColorStateList(R.color.delete_f25159));
            submitEnabled = true;
        }
    }

    @Override
    public void readExtras(Bundle extras) {
        if (extras != null) {
            name = extras.getString("name");
            phone = extras.getString("phone");
            shareId = extras.getString("shareId");
            // Both values must be present; a name without a phone keeps the screen in add mode.
            if (name != null && phone != null) {
                hasPrefilledUser = true;
            }
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        confirmButton.setOnClickListener(this);
        // Only the number field reports changes; userEdit never affects the button.
        numberEdit.setGetOnTextChanged(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        confirmButton = findView(R.id.btn_add_share_yes);
        numberEdit = findView(R.id.set_add_share_number);
        userEdit = findView(R.id.set_add_share_user);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onGetTextChanged(View view, CharSequence s, int start, int before, int count) {
        // In delete mode, text changes are ignored, which keeps submitEnabled true; the fields are
        // disabled in that mode.
        if (!hasPrefilledUser) {
            switch (view.getId()) {
                case R.id.set_add_share_number:
                    // Exactly 11 characters enables the button: typing the eleventh digit enables
                    // it, and a twelfth disables it again.
                    if (s.length() == 11) {
                        submitEnabled = setButtonState(confirmButton, true);
                    } else {
                        submitEnabled = setButtonState(confirmButton, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_share_yes:
                // A click while submission is disabled does nothing and gives no feedback.
                if (submitEnabled) {
                    // The mode fixed in readExtras picks which request is sent.
                    if (hasPrefilledUser) {
                        deleteShare();
                    } else {
                        queryShareUser();
                    }
                }
                break;
            default:
                break;
        }
    }
}
