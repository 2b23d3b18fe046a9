/*
 * Drives the registration screen in three steps. An 11-character number enables the get-code link;
 * a 6-character code together with that number reveals the password fields and their two divider
 * views; and matching non-empty passwords enable the register button. onGetTextChanged keeps
 * canGetCode, canRegister and the visibility of that section in step with the inputs, and
 * onWidgetClick checks them before sending a request through helper. Both requests show the
 * loading dialog and report either a success text or the server's errMsg as a toast. A successful
 * registration only shows a message and stays on this screen.
 */
package com.galnevel.com.Intelligence.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.ui.base.BaseFragment;
import com.galnevel.com.Intelligence.ui.custom.SimpleEditText;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends BaseFragment implements SimpleEditText.onGetTextChanged {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void onHiddenStateChanged(boolean hidden) {

    }

    private SimpleEditText numberEdit, codeEdit, newPasswordEdit, confirmPasswordEdit;
    private Button registerButton;
    /**
     * Acts as both the get-code link and its enabled indicator: its color switches between the
     * theme color and grey as canGetCode changes.
     */
    private TextView getCodeText;

    @Override
    public void initData(Context mContext) {
        numberEdit.setIconFocusHeader(R.mipmap.icon_login_number_nofocus, R.mipmap.icon_login_number_focus);
        codeEdit.setIsSend(true);
        codeEdit.setIconFocusHeader(R.mipmap.icon_login_validate_nofocus, R.mipmap.icon_login_validate_focus);
        newPasswordEdit.setIconFocusHeader(R.mipmap.icon_login_password_nofocus, R.mipmap.icon_login_password_focus);
        confirmPasswordEdit.setIconFocusHeader(R.mipmap.icon_login_password_nofocus, R.mipmap.icon_login_password_focus);
    }


    @Override
    public void initViews(View view) {
        numberEdit = findView(rootView, R.id.set_rigister_number);
        codeEdit = findView(rootView, R.id.set_rigister_code);
        getCodeText = findView(rootView, R.id.tv_get_password);
        newPasswordEdit = findView(rootView, R.id.set_input_new_password);
        confirmPasswordEdit = findView(rootView, R.id.set_comfirm_new_password);
        registerButton = findView(rootView, R.id.btn_login_fragment_register);
        // The two divider views are shown and hidden together with the password fields in every
        // branch that changes visibility.
        cutOffRule1 = findView(rootView, R.id.v_cut_off_rule_1);
        cutOffRule2 = findView(rootView, R.id.v_cut_off_rule_2);
    }

    @Override
    public void initListeners() {

        getCodeText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        numberEdit.setGetOnTextChanged(this);
        // canRegister is recomputed when either password field changes.
        newPasswordEdit.setGetOnTextChanged(this);
        confirmPasswordEdit.setGetOnTextChanged(this);
        // The code field's listener decides whether the password section is visible.
        codeEdit.setGetOnTextChanged(this);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_fragment_register:
                // canRegister is true while both password fields hold the same non-empty text. It
                // counts only while the password section is shown (6-character code, 11-digit number).
                if (canRegister && newPasswordEdit.getVisibility() == View.VISIBLE) {
                    loadingDialog.show();
                    // The confirmation field's text is sent as the password; canRegister is only
                    // set true while it equals the new-password field.
                    helper.register(numberEdit.getText().toString().trim(), codeEdit.getText().toString().trim(), confirmPasswordEdit.getText().toString().trim()).execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Success requires a "code" key equal to 200; when the key is
                                // missing, has() short-circuits before getInt, so such replies
                                // raise no exception here.
                                if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                                    showToast("注册成功，请登录");
                                }
                                if (jsonObject.has("errCode")){
                                    showToast(jsonObject.getString("errMsg"));
                                }
                                // The dialog is closed after both checks, so a reply with neither
                                // key still ends the loading state, just without a message.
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
                break;
            case R.id.tv_get_password:
                // canGetCode is true only after the last number edit left exactly 11 characters.
                if (canGetCode) {
                    loadingDialog.show();
                    // The number is sent trimmed, while the 11-character check in onGetTextChanged
                    // counts the untrimmed text; the second argument is the string "true".
                    helper.checkVerifyCode(numberEdit.getText().toString().trim(),"true").execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Same reply handling as registration: a "code" of 200 shows a
                                // sent message, "errCode" shows errMsg, and the dialog closes
                                // either way.
                                if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                                    showToast("发送成功");
                                }
                                if (jsonObject.has("errCode")){
                                    showToast(jsonObject.getString("errMsg"));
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
                break;
        }
    }

    //是否能注册的标志位
    private boolean canRegister = false;
    //是否能获取验证码的标志位
    private boolean canGetCode = false;
    private View cutOffRule1,cutOffRule2;

    @Override
    @SuppressLint("ResourceType")
    public void onGetTextChanged(View view, CharSequence s, int start, int y, int count) {
        switch (view.getId()) {
            case R.id.set_input_new_password:
            case R.id.set_comfirm_new_password:
                // The confirm field must be non-empty, so two blank fields do not enable
                // registration: "abc123" in both enables, while "abc123" and "abc12" disables.
                // Length is not checked here, so a one-character match also enables.
                if (confirmPasswordEdit.length() > 0 && newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                    canRegister = setButtonState(registerButton, true);
                }else {
                    canRegister = setButtonState(registerButton,false);
                }
                break;
            case R.id.set_rigister_code:
                // Here s is the code text. The section appears only for exactly 6 characters with
                // an 11-character number: 6 and 11 show it, while 5 or 7 characters hide it.
                // Hiding does not reset canRegister, which is why the register click also checks
                // visibility.
                if ((s.length() == 6)&&(numberEdit.getText().length() == 11)) {
                    newPasswordEdit.setVisibility(View.VISIBLE);
                    confirmPasswordEdit.setVisibility(View.VISIBLE);
                    cutOffRule1.setVisibility(View.VISIBLE);
                    cutOffRule2.setVisibility(View.VISIBLE);
                }else {
                    newPasswordEdit.setVisibility(View.GONE);
                    confirmPasswordEdit.setVisibility(View.GONE);
                    cutOffRule1.setVisibility(View.GONE);
                    cutOffRule2.setVisibility(View.GONE);
                }
                break;
            case R.id.set_rigister_number:
                // Dropping below 11 characters also hides the password section, but returning to
                // 11 does not reopen it; the code field has to change again first.
                if (s.length() == 11) {
                    getCodeText.setTextColor(getResources().getColor(R.color.app_theme_main_color));
                    canGetCode = true;
                } else {
                    getCodeText.setTextColor(getResources().getColor(R.color.white_cccccc));
                    canGetCode = false;
                    newPasswordEdit.setVisibility(View.GONE);
                    confirmPasswordEdit.setVisibility(View.GONE);
                    cutOffRule1.setVisibility(View.GONE);
                    cutOffRule2.setVisibility(View.GONE);
                }
                break;
        }
    }
}
