/*
 * Resets a password in stages on a single form. An 11-character number enables the send-code link.
 * A 6-character code, together with an 11-character number, reveals the two password fields and
 * their dividers. Matching passwords enable commit. onGetTextChanged writes the codeEnabled and
 * commitEnabled flags, and widgetClick reads them to decide whether to call sendVerifyCode or
 * resetPassword. A reply containing "user" counts as success and closes the screen.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.custom.SimpleEditText;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForGetPassWordActivity extends BaseActivity implements SimpleEditText.onGetTextChanged {
    private SimpleEditText phoneInput,codeInput,newPasswordInput,confirmPasswordInput;
    private TextView sendCodeView;
    private Button commitButton;
    private View cutOffRule1, cutOffRule2;
    /**
     * Read from the stored "login_number" value with "" as default, so the number field is
     * prefilled only when a number was saved.
     */
    private String savedLoginNumber;
    /**
     * Both start false. codeEnabled follows the number length, and commitEnabled follows the
     * password match.
     */
    private boolean commitEnabled = false,codeEnabled=false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        hideRightTitle();
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        setMainTitle("忘记密码");
        phoneInput.setIconFocusHeader(R.mipmap.icon_login_number_nofocus,R.mipmap.icon_login_number_focus);
        codeInput.setIsSend(true);
        codeInput.setIconFocusHeader(R.mipmap.icon_login_validate_nofocus,R.mipmap.icon_login_validate_focus);
        newPasswordInput.setIconFocusHeader(R.mipmap.icon_login_password_nofocus,R.mipmap.icon_login_password_focus);
        confirmPasswordInput.setIconFocusHeader(R.mipmap.icon_login_password_nofocus,R.mipmap.icon_login_password_focus);
        savedLoginNumber = MyApplication.getDbHelper().getString("login_number", "");
        if (!StringUtils.isEmpty(savedLoginNumber)) {
            phoneInput.setText(savedLoginNumber);
        }
    }

    @Override
    public void readExtras(Bundle bundle) {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        sendCodeView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        phoneInput.setGetOnTextChanged(this);
        newPasswordInput.setGetOnTextChanged(this);
        confirmPasswordInput.setGetOnTextChanged(this);
        codeInput.setGetOnTextChanged(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        phoneInput = findView(R.id.set_forget_number);
        codeInput = findView(R.id.set_forget_code);
        sendCodeView = findView(R.id.tv_get_password);
        newPasswordInput = findView(R.id.set_input_new_password);
        confirmPasswordInput = findView(R.id.set_comfirm_new_password);
        commitButton = findView(R.id.btn_forget_commit);
        cutOffRule1 = findView(R.id.v_cut_off_rule_1);
        cutOffRule2 = findView(R.id.v_cut_off_rule_2);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onGetTextChanged(View view, CharSequence sequence, int i, int i1, int i2) {
        // The phone, code and both password fields have this listener.
        switch (view.getId()){
            case R.id.set_input_new_password:
            case R.id.set_comfirm_new_password:
                // Commit is enabled only when the confirmation is not empty and matches the new
                // password exactly, including case and spacing. Either password field's edit checks it.
                if (confirmPasswordInput.length()>0&&newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())){
                    commitEnabled=setButtonState(commitButton,true);
                }else{
                    commitEnabled=setButtonState(commitButton,false);
                }
                break;
            case R.id.set_forget_code:
                // The number length is checked again here, so the code "123456" with a
                // 10-character number keeps the password fields hidden. Only length is tested, not
                // whether the characters are digits.
                if(sequence.length()==6&&phoneInput.getText().length()==11){
                    newPasswordInput.setVisibility(View.VISIBLE);
                    confirmPasswordInput.setVisibility(View.VISIBLE);
                    cutOffRule1.setVisibility(View.VISIBLE);
                    cutOffRule2.setVisibility(View.VISIBLE);
                } else{
                    newPasswordInput.setVisibility(View.GONE);
                    confirmPasswordInput.setVisibility(View.GONE);
                    cutOffRule1.setVisibility(View.GONE);
                    cutOffRule2.setVisibility(View.GONE);
                }
                break;
            case R.id.set_forget_number:
                // Leaving 11 characters hides the password fields, but reaching 11 again does not
                // reveal them. They reappear only on the next edit of the code field.
                if (sequence.length()==11){
                    sendCodeView.setTextColor(getResources().getColor(R.color.app_theme_main_color));
                    codeEnabled=true;
                }else{
                    sendCodeView.setTextColor(getResources().getColor(R.color.white_cccccc));
                    codeEnabled=false;
                    // Hiding the fields does not reset commitEnabled, so widgetClick also checks
                    // the fields' visibility before committing.
                    newPasswordInput.setVisibility(View.GONE);
                    confirmPasswordInput.setVisibility(View.GONE);
                    cutOffRule1.setVisibility(View.GONE);
                    cutOffRule2.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_forget_commit:
                // Both conditions are needed: matching passwords alone are refused while a shorter
                // number or code keeps the fields hidden.
                if (commitEnabled&&newPasswordInput.getVisibility()==View.VISIBLE){
                    loadingDialog.show();
                    // The confirmation value is sent as the new password. When commitEnabled is
                    // true it equals the new-password field, and the password fields are shown only
                    // for a 6-character code and an 11-character number.
                    helper.resetPassword(phoneInput.getText().toString().trim(),codeInput.getText().toString().trim(),confirmPasswordInput.getText().toString().trim()).execute(new StringCallback() {
                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // Success is detected only by a "user" key. The screen finishes at
                                // once, and the dialog is still dismissed afterwards. An errCode
                                // reply shows errMsg and leaves the form as it was.
                                if (jsonObject.has("user")) {
                                    showToast("修改成功，请登录");
                                    finish();
                                }
                                if (jsonObject.has("errCode")) {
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
            case R.id.tv_get_password:
                // codeEnabled is true only for an 11-character number. Nothing disables the link
                // after a send, so each click requests another code.
                if (codeEnabled){
                    loadingDialog.show();
                    helper.sendVerifyCode(phoneInput.getText().toString().trim()).execute(new StringCallback() {
                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.has("code")) {
                                    // Only code 200 produces the sent toast, and other code values
                                    // show nothing unless errCode is also present.
                                    if (jsonObject.getInt("code")==200)
                                        showToast("发送成功");
                                }
                                if (jsonObject.has("errCode")) {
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
}
