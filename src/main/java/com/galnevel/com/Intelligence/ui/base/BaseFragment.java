/*
 * Base for fragments. onCreateView inflates getLayoutId, builds a non-cancelable loading dialog,
 * then calls initViews, initData and initListeners in that order. Clicks pass a one-second
 * throttle before reaching onWidgetClick. onHiddenChanged is forwarded to onHiddenStateChanged,
 * which the hide and show calls in FragmentDeployManager trigger. Logging is gated by flags copied
 * from MyApplication in onCreate.
 */
package com.galnevel.com.Intelligence.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.google.gson.Gson;

/**
 * <p>基类Fragment</p>
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so every fragment instance shares it, and it holds the view of whichever fragment
     * last ran onCreateView.
     */
    public static View rootView = null;

    public LoadingDailog loadingDialog;
    //显示加载提示框
    public LoadingDailog.Builder loadingHelper;
    protected final String className = this.getClass().getSimpleName();
    public ApiRequests helper = new ApiRequests();
    //Gson解析器
    public Gson gson = new Gson();

    //日志控制
    private String logTag;
    private boolean debugEnabled;

    /**
     * 获取布局ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化
     */
    public abstract void initViews(View rootView);

    /**
     * 初始化数据
     */
    public abstract void initData(Context context);

    /**
     * 初始化兼听那事件
     */
    public abstract void initListeners();

    /**
     * UI切换
     */
    public abstract void onHiddenStateChanged(boolean hidden);

    /**
     * 跳转界面
     */
    public void navigateTo(Class<?> cls) {
        navigateTo(cls, null);
    }

    @SuppressWarnings("all")
    public <T extends View> T findView(View rootView, int viewID) {
        return (T) rootView.findViewById(viewID);
    }

    /**
     * 跳转界面
     */
    public void navigateTo(Class<?> cls, Bundle bundle) {
        // getActivity() must be non-null here, so call this only while the fragment is attached.
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /** 处理点击事件, 使其具有防止重复点击的能力 */
    private static final long DELAY_TIME = 1000;
    private static final long TIME_UNKNOWN = 0;
    private long mLastOnClick = TIME_UNKNOWN;

    @Override
    public void onClick(View view) {
        if (isClickAllowed()) {
            onWidgetClick(view);
        }
    }
    public abstract void onWidgetClick(View v);
    /**
     * mLastOnClick starts at 0, so the first click always passes. Example: clicks at 5000 ms, 5800
     * ms and 6001 ms give 5000 allowed, 5800 rejected (800 <= 1000) and 6001 allowed (1001); a
     * rejected click does not move the window forward.
     */
    private boolean isClickAllowed() {
        if (System.currentTimeMillis() - mLastOnClick <= DELAY_TIME) {
            return false;
        }
        mLastOnClick = System.currentTimeMillis();
        return true;
    }

    /**
     * 设置Button状态 - 改变背景
     */
    @SuppressLint("ResourceAsColor")
    public boolean setButtonState(Button button, boolean enabled) {
        // Only the background changes and the button's enabled state is not touched; the return
        // value echoes enabled for the caller to reuse.
        if (enabled) {
            button.setBackgroundResource(R.drawable.login_rdobtn_backgroud_selected);
            return true;
        } else {
            button.setBackgroundResource(R.color.white_cccccc);
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // log() stays silent until these are copied, so nothing logged before onCreate is printed.
        debugEnabled = MyApplication.enableLog;
        logTag = MyApplication.appName;
    }

    /**
     * Without the super call the Bundle receives nothing from this fragment or its views.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        //禁止存储机制
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        loadingHelper = new LoadingDailog.Builder(getActivity())
                .setCancelable(false)
                .setCancelOutside(false);

        // The dialog is created before the init hooks so subclasses can show it from initViews or
        // initData.
        loadingDialog = loadingHelper.create();
        initViews(rootView);
        initData(getActivity());
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log(className + "--->onDestroy()");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onHiddenStateChanged(hidden);
    }

    /**
     * 自定义输出日志
     */
    protected void log(String msg) {
        if (debugEnabled)
            Log.d(logTag, msg);
    }



}
