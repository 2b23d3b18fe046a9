/*
 * Lets a signed-in user send free-text feedback. afterTextChanged enables the submit button once
 * the text reaches eight characters and records that state in submittable. widgetClick checks
 * submittable before calling submitFeedback, which posts the text with the stored user id and
 * shows the loading dialog until a reply or an error arrives.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements TextWatcher {

    private EditText feedbackInput;
    private Button submitButton;
    private boolean submittable = false;

    /**
     * Uses "" as the user id when none is stored. A reply can show both the success toast (code
     * 200) and an errMsg toast. The dialog is dismissed on every path, including parse failure and
     * network error, while the text stays in place and the screen stays open.
     */
    private void submitFeedback() {
        loadingDialog.show();
        helper.createFeedback(MyApplication.getDbHelper().getString("user_id", ""), feedbackInput.getText().toString()).execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("code")) {
                        if (jsonObject.getInt("code") == 200) {
                            showToast("提交成功，感谢您的宝贵意见！");
                        }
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        hideRightTitle();
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        setMainTitle("意见反馈");
    }

    @Override
    public void readExtras(Bundle bundle) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The threshold counts characters, so seven characters keep the button off and eight turn
        // it on. Deleting text back below eight turns it off again.
        if (editable.length() >= 8) {
            submittable = setButtonState(submitButton, true);
        } else {
            submittable = setButtonState(submitButton, false);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        feedbackInput.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        feedbackInput = findView(R.id.et_feed_back);
        submitButton = findView(R.id.btn_feed_back);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feed_back:
                // submittable mirrors the last setButtonState result, so clicks on a
                // disabled-looking button do nothing.
                if (submittable)
                    submitFeedback();
                break;
        }
    }
}
