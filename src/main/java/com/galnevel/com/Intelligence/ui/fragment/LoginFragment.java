/*
 * Drives the phone-number and password login screen. initViews binds the widgets; initData and
 * initListeners then use those fields, so binding has to happen first. initData pre-fills the last
 * number saved after a successful login, and initListeners sends clicks to onWidgetClick and text
 * edits to onGetTextChanged. The text callback keeps canLogin in step with the inputs, and a login
 * click sends a request only while canLogin is true. A successful reply is stored through
 * MyApplication's db helper, then MainActivity is opened and the hosting activity is finished; the
 * other two targets start WeChat authorization or the forgot-password screen.
 */
package com.galnevel.com.Intelligence.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.LoginBean;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.utils.WeChatUtil;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.MainActivity;
import com.galnevel.com.Intelligence.ui.activity.ForGetPassWordActivity;
import com.galnevel.com.Intelligence.ui.base.BaseFragment;
import com.galnevel.com.Intelligence.ui.base.FragmentDeployManager;
import com.galnevel.com.Intelligence.ui.custom.SimpleEditText;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.android.percent.support.PercentLinearLayout;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment  implements SimpleEditText.onGetTextChanged  {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onHiddenStateChanged(boolean hidden) {

    }

    private SimpleEditText numberEdit,passwordEdit;
    private Button loginButton;
    private PercentLinearLayout forgetPasswordLayout;
    private ImageView weChatLoginIcon;
    //是否能登录的标志位
    private boolean canLogin=false;
    /**
     * Holds the number read from storage at start, and each login click overwrites it with the
     * trimmed input; the response callback saves this field, not whatever the widget holds when
     * the reply arrives.
     */
    private String loginNumber;
    @Override
    public void initData(Context mContext) {
        //设置未获得焦点和获得焦点时的头部图标
        numberEdit.setIconFocusHeader(R.mipmap.icon_login_number_nofocus, R.mipmap.icon_login_number_focus);
        passwordEdit.setIconFocusHeader(R.mipmap.icon_login_password_nofocus, R.mipmap.icon_login_password_focus);
        loginNumber = MyApplication.getDbHelper().getString("login_number", "");
        // Pre-fill is skipped when the stored value is empty, null or the literal text "null"; the
        // default "" leaves the field blank when nothing has been saved yet.
        if (!StringUtils.isEmpty(loginNumber)&&loginNumber!=null&&!"null".equals(loginNumber)){
            numberEdit.setText(loginNumber);
        }

    }

    @Override
    public void initViews(View view) {
        numberEdit = findView(rootView,R.id.set_number);
        passwordEdit = findView(rootView,R.id.set_password);

        loginButton = findView(rootView,R.id.btn_login_fragment_login);
        forgetPasswordLayout = findView(rootView,R.id.tv_forget_password);

        weChatLoginIcon = findView(rootView,R.id.iv_login_we_chat);

    }
    @Override
    public void initListeners() {
        loginButton.setOnClickListener(this);

        numberEdit.setGetOnTextChanged(this);
        passwordEdit.setGetOnTextChanged(this);

        forgetPasswordLayout.setOnClickListener(this);
        weChatLoginIcon.setOnClickListener(this);
    }


    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()){
            case R.id.btn_login_fragment_login:
                // Without canLogin the click does nothing: no request is sent and no message is
                // shown.
                if (canLogin) {
                    loadingDialog.show();
                    loginNumber = numberEdit.getText().toString().trim();
                    // Both values are trimmed before sending, so leading or trailing spaces typed
                    // by the user are not part of the request.
                    helper.login(loginNumber,passwordEdit.getText().toString().trim()).execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The reply is told apart by its keys: a "user" object means
                                // success, and an "errCode" key carries a server message in
                                // "errMsg". The two checks are independent, so a reply holding
                                // both keys would do both.
                                if (jsonObject.has("user")){
                                    LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                                    String token = loginBean.getUser().getToken();
                                    // These keys are what the rest of the app reads back;
                                    // login_number is also what initData pre-fills on the next
                                    // visit.
                                    MyApplication.getDbHelper().putString("app_token",token);
                                    MyApplication.getDbHelper().putString("user_id",loginBean.getUser().getUserId());
                                    MyApplication.getDbHelper().putString("login_number",loginNumber);//保存登录手机号，下次打开登录界面时回填

                                    MyApplication.getDbHelper().putString("user_info",response);//保存用户信息到本地
                                    MyApplication.getDbHelper().putString("app_phone",loginBean.getUser().getPhone());


                                    navigateTo(MainActivity.class);
                                    FragmentDeployManager.reset();
                                    getActivity().finish();//登录成功后关闭登录界面
                                    loadingDialog.dismiss();
                                }
                                if (jsonObject.has("errCode")){
                                    showToast(jsonObject.getString("errMsg"));
                                    loadingDialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadingDialog.dismiss();
                                showToast(e.toString());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast(e.toString());
                            loadingDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.iv_login_we_chat:
                if (WeChatUtil.isWeChatAvailable(getActivity())) {
                    // Asks WeChat for the snsapi_userinfo scope; WeChat sends the state string
                    // back with its result, which this fragment does not handle itself.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_微信登录";
                    MyApplication.wxApi.sendReq(req);
                }else {
                    showToast("请安装微信");
                }
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(getActivity(), ForGetPassWordActivity.class));
                break;
        }

    }



    @Override
    @SuppressLint("ResourceAsColor")
    public void onGetTextChanged(View view, CharSequence s, int start, int y, int count) {
        switch (view.getId()) {

            case R.id.set_number:
                // Any edit to the number empties the password field first, so a new password has
                // to be typed after a change to the number before the button can be enabled.
                passwordEdit.setText(null);
                // Enabled only with exactly 11 characters of number and more than 5 of password:
                // 11 and 6 enable, 10 and 8 disable, 12 and 6 disable.
                if ((s.length() == 11)&& ((passwordEdit.getText().length()>5))){
                    canLogin = setButtonState(loginButton, true);
                }else {
                    canLogin = setButtonState(loginButton,false);
                }
                break;
            case R.id.set_password:
                // Mirror of the number rule from the password side. Here s is the password's new
                // text, so length 6 with an 11-character number enables the button, while length 5
                // disables it.
                if ((s.length() > 5)&&((numberEdit.getText().length()==11))){
                    canLogin = setButtonState(loginButton, true);
                }else {
                    canLogin = setButtonState(loginButton,false);
                }

                break;
            default:
                break;
        }
    }
}
