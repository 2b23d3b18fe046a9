/*
 * Shows the logged-in user's phone number, avatar and linked third-party accounts, and opens the
 * account, number, binding, sub-account, feedback and about screens. initData reads the stored
 * phone number and the cached user_info. It runs again when a "SettingFragmentRefresh" local
 * broadcast arrives, so changes made on other screens appear without rebuilding the view. Logging
 * out clears the stored user data and token, opens the login screen, resets the fragment manager
 * and closes the host activity.
 */
package com.galnevel.com.Intelligence.ui.mainfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.LoginBean;
import com.galnevel.com.Intelligence.utils.GsonUtil;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.activity.AboutUsActivity;
import com.galnevel.com.Intelligence.ui.activity.BindNumberActivity;
import com.galnevel.com.Intelligence.ui.activity.FeedBackActivity;
import com.galnevel.com.Intelligence.ui.activity.ThridBindActivity;
import com.galnevel.com.Intelligence.ui.activity.UserCenterActivity;
import com.galnevel.com.Intelligence.ui.activity.UserNumberActivity;
import com.galnevel.com.Intelligence.ui.base.BaseFragment;
import com.galnevel.com.Intelligence.ui.base.FragmentDeployManager;
import com.galnevel.com.Intelligence.ui.custom.SimpleDialog;
import com.galnevel.com.Intelligence.ui.startui.LoginActivity;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class SettingFragment extends BaseFragment {

    private PercentRelativeLayout changeNumberLayout;
    private PercentRelativeLayout bindLayout;
    private PercentRelativeLayout shareDeviceLayout;
    private PercentRelativeLayout feedBackLayout;
    private PercentRelativeLayout aboutUsLayout;
    private PercentRelativeLayout exitLayout;
    private ImageView avatarView;
    private TextView phoneText;
    private String phoneNumber;
    private ImageView wechatIcon;
    private ImageView qqIcon;
    private ImageView weiboIcon;
    /**
     * Rebuilt from the stored user_info JSON each time initData runs, including on every refresh
     * broadcast.
     */
    private LoginBean loginBean;
    private BroadcastReceiver refreshReceiver;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_setting;
    }

    /**
     * Needs the views found by initViews. It expects the stored user_info to decode to a bean with
     * a user, because that user's fields are read directly.
     */
    @Override
    public void initData(Context context) {

        phoneNumber = MyApplication.getDbHelper().getString("app_phone", "");
        loginBean = GsonUtil.fromJson("user_info", LoginBean.class);
        LoginBean.UserBean user = loginBean.getUser();
        // The phone number comes from its own stored key, not from the user bean, so it can differ
        // from the cached user.
        phoneText.setText(phoneNumber);

        // A path containing "http" is used as is. Any other path is appended to the server
        // base, so "/img/a.png" becomes base + "/img/a.png". An empty path leaves the current
        // image.
        String image = (String) user.getAvatar();
        if (!StringUtils.isEmpty(image)) {
            if (image.contains("http")) {
                Glide.with(this).load(image).into(avatarView);
            } else {
                Glide.with(this).load(ApiRequests.serverUrl() + image).into(avatarView);
            }
        }

        // Each linked-account icon is visible only when its token is non-empty. Otherwise it is
        // GONE, so it takes no space in the row.
        wechatIcon.setVisibility(StringUtils.isEmpty(user.getWechatToken()) ? View.GONE : View.VISIBLE);
        qqIcon.setVisibility(StringUtils.isEmpty(user.getQqToken()) ? View.GONE : View.VISIBLE);
        weiboIcon.setVisibility(StringUtils.isEmpty(user.getWeiboToken()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initViews(View view) {

        avatarView = findView(rootView, R.id.iv_user);
        changeNumberLayout = findView(rootView, R.id.prl_change_number);
        bindLayout = findView(rootView, R.id.prl_bind);
        shareDeviceLayout = findView(rootView, R.id.prl_share_device);
        feedBackLayout = findView(rootView, R.id.prl_feed_back);
        aboutUsLayout = findView(rootView, R.id.prl_about_us);
        exitLayout = findView(rootView, R.id.prl_exit_logon);
        phoneText = findView(rootView, R.id.tv_user_number);
        wechatIcon = findView(rootView, R.id.iv_login_wechat);
        qqIcon = findView(rootView, R.id.iv_login_qq);
        weiboIcon = findView(rootView, R.id.iv_login_weibo);
    }

    @Override
    public void onHiddenStateChanged(boolean hidden) {

        Log.i("slj", "onHidChanged: ");
    }

    /**
     * The fragment is the listener for every tappable row, so all clicks reach one handler. The
     * three account icons get no listener.
     */
    @Override
    public void initListeners() {

        avatarView.setOnClickListener(this);
        changeNumberLayout.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
        shareDeviceLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
    }

    @Override
    public void onWidgetClick(View view) {

        // Each row id opens one screen; only logout asks for confirmation first.
        switch (view.getId()) {
            case R.id.iv_user:
                navigateTo(UserCenterActivity.class);
                break;

            //更换手机号
            case R.id.prl_change_number:
                navigateTo(BindNumberActivity.class);
                break;

            //绑定账号
            case R.id.prl_bind:
                navigateTo(ThridBindActivity.class);
                break;

            //子账号列表
            case R.id.prl_share_device:
                navigateTo(UserNumberActivity.class);
                break;

            //意见反馈
            case R.id.prl_feed_back:
                navigateTo(FeedBackActivity.class);
                break;

            //关于我们
            case R.id.prl_about_us:
                navigateTo(AboutUsActivity.class);
                break;

            //退出登录
            case R.id.prl_exit_logon:
                final SimpleDialog dialog = new SimpleDialog(getActivity());
                dialog.setDialogTitle("退出登陆");
                dialog.setOnYesonClickListener(new SimpleDialog.onYesonClickListener() {
                    @Override
                    public void onYesClick(View v) {
                        // The user, token and id values are blanked only after the user confirms,
                        // and before the login screen opens.
                        MyApplication.getDbHelper().putString("user_info", "");
                        MyApplication.getDbHelper().putString("app_token", "");
                        MyApplication.getDbHelper().putString("user_id", "");
                        dialog.dismiss();
                        // The login screen is started while this activity still exists. Only then
                        // are the fragment manager reset and the activity finished.
                        navigateTo(LoginActivity.class);
                        FragmentDeployManager.reset();
                        getActivity().finish();
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        // Listens on the shared CART_BROADCAST action and reacts only to the
        // "SettingFragmentRefresh" data extra.
        localBroadcastManager.registerReceiver(refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String info = intent.getStringExtra("data");
                //刷新用户信息
                if ("SettingFragmentRefresh".equals(info)) {
                    // Re-running initData reads storage again and updates the phone text, avatar
                    // and account icons in place.
                    initData(getActivity());
                }
            }
        }, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A closed screen's tab must not refresh on a later SettingFragmentRefresh.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }
}
