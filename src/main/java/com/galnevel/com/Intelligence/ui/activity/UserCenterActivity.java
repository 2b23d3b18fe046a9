/*
 * Lets the user edit their display name and email. initData prefills both fields from the stored
 * login info, and a TextChangeWatcher on the name field sets nameValid through onInputChanged. The
 * commit button checks nameValid and then the email before submitProfile sends the trimmed values
 * with the stored user id. A successful response replaces the stored user_info entry, and tapping
 * the avatar opens UserIconActivity.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.LoginBean;
import com.galnevel.com.Intelligence.utils.EmailUtils;
import com.galnevel.com.Intelligence.utils.GsonUtil;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.base.TextChangeWatcher;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends BaseActivity implements TextChangeWatcher.OnInputChangeListener {

    private EditText nameInput;
    private EditText emailInput;
    private Button commitButton;
    private ImageView avatarIcon;

    /**
     * Driven by the name field's length; gates the commit button.
     */
    private boolean nameValid = false;
    private String userId;
    private String name = "";
    private String email = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        hideRightTitle();
        setMainTitle("用户中心");
        setLeftTitleDrawable(R.drawable.selecter_bg_return);

        LoginBean loginInfo = GsonUtil.fromJson("user_info", LoginBean.class);
        String userName = loginInfo.getUser().getName();
        // A field keeps the layout's contents when the stored name or email is empty.
        if (!StringUtils.isEmpty(userName)) {
            nameInput.setText(userName);
        }
        String userEmail = (String) loginInfo.getUser().getEmail();
        if (!StringUtils.isEmpty(userEmail)) {
            emailInput.setText(userEmail);
        }
    }

    @Override
    public void readExtras(Bundle extras) {

    }

    @Override
    public void onInputChanged(View view, CharSequence text) {
        // The name needs at least two characters, so "a" disables the button and "ab" enables it;
        // nameValid takes whatever setButtonState returns.
        if (text.length() > 1) {
            nameValid = setButtonState(commitButton, true);
        } else {
            nameValid = setButtonState(commitButton, false);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        commitButton.setOnClickListener(this);
        avatarIcon.setOnClickListener(this);
        TextChangeWatcher changeWatcher = new TextChangeWatcher();
        nameInput.addTextChangedListener(changeWatcher);
        // bind ties this watcher to nameInput and this activity, which is how onInputChanged
        // receives the name field's changes.
        changeWatcher.bind(nameInput, this);
    }

    public boolean isEmailValidOrEmpty() {
        // Returns true when the field is null or empty, so the email may be left blank; otherwise
        // EmailUtils.isEmail decides.
        return !(emailInput.getText() != null && emailInput.getText().length() != 0) || EmailUtils.isEmail(String.valueOf(emailInput.getText()));
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        nameInput = findView(R.id.et_user_center_name);
        emailInput = findView(R.id.et_user_center_email);
        commitButton = findView(R.id.btn_user_center_commit);
        avatarIcon = findView(R.id.iv_user_icon);
    }

    private void submitProfile() {
        // The user id is reread from the store on every submit, and both inputs are trimmed, so "
        // a " is sent as "a".
        userId = MyApplication.getDbHelper().getString("user_id", "");
        name = nameInput.getText().toString().trim();
        email = emailInput.getText().toString().trim();

        helper.updateProfileEmail(userId, name, email).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only shows the exception text.
                showToast(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resultState = new JSONObject(response);
                    // As in the WeChat bind flow, a user key marks success and the raw response
                    // becomes the stored user_info; errCode shows errMsg instead.
                    if (resultState.has("user")) {
                        LoginBean loginInfo = new Gson().fromJson(response, LoginBean.class);
                        MyApplication.getDbHelper().putString("user_info", response);
                        showToast("修改成功");
                        loadingDialog.dismiss();
                    }
                    if (resultState.has("errCode")) {
                        showToast(resultState.getString("errMsg"));
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(e.toString());
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_user_center_commit:
                // Until onInputChanged reports a valid name, nameValid stays false and a commit
                // tap is ignored without a message.
                if (nameValid) {
                    if (isEmailValidOrEmpty()) {
                        submitProfile();
                    } else {
                        // An invalid email blocks the request and only shows this toast.
                        showToast("请输入正确的邮箱地址");
                    }
                }
                break;
            case R.id.iv_user_icon:
                navigateTo(UserIconActivity.class);
                break;
        }
    }
}
