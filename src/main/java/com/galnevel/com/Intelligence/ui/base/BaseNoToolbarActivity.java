/*
 * Base activity that fixes the setup order. onCreate reads intent extras, inflates getLayoutId
 * into contentView, builds a non-cancelable loading dialog, applies window flags, sets the content
 * and orientation, then calls initView, initData and initListeners and registers the activity with
 * ActivityCollector, which onDestroy undoes. Clicks routed to this listener pass a one-second
 * throttle before widgetClick, and a click on the no-network banner also opens system settings.
 * Logging is gated by flags copied from MyApplication.
 */
package com.galnevel.com.Intelligence.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.manager.ActivityCollector;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.google.gson.Gson;

/**
 * <p>BaseActivity</p>
 */

public abstract class BaseNoToolbarActivity extends AppCompatActivity implements View.OnClickListener {

    // 基类布局管理对象
    public View contentView = null;

    // 基类参数
    private boolean translucentStatusBar = true;
    /**
     * onCreate reads these three flags to choose the window setup; as initialized they give
     * translucent bars, no full screen and portrait.
     */
    private boolean fullScreen = false;
    private boolean portrait = true;

    //调用
    public ApiRequests helper = new ApiRequests();
    //Gson解析器
    public Gson gson = new Gson();

    //显示加载提示框
    public LoadingDailog.Builder loadingHelper;
    public LoadingDailog loadingDialog;

    //日志控制
    private boolean debugMode;
    private String logTag;

    //Activity名字
    protected final String className = this.getClass().getSimpleName();

    //读取参数
    public abstract void readExtras(Bundle bundle);

    //获取布局ID
    public abstract int getLayoutId();

    //设置沉浸式状态栏
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setStatusBarTranslucent() {
        // Both flags exist from KitKat on, so older devices keep opaque bars; on newer ones both
        // the status bar and the navigation bar become translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    //初始化View
    public abstract void initView(View rootView);

    //初始化其他
    public abstract void initData(Context context);

    //初始化点击事件
    public abstract void initListeners();

    //组件点击
    public abstract void widgetClick(View view);

    //跳转界面
    public void navigateTo(Class<?> cls) {
        navigateTo(cls, null);
    }

    //跳转界面
    public void navigateTo(Class<?> cls, Bundle bundle) {
        // Extras are attached only for a non-null bundle; readExtras in the started activity then
        // receives them through getIntent().getExtras(), or null when none were set.
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 设置Button状态 - 改变背景
     */
    @SuppressLint("ResourceAsColor")
    public boolean setButtonState(Button button, boolean enabled) {
        // Changes only the background, not the enabled state; the return value echoes enabled.
        if (enabled) {
            button.setBackgroundResource(R.drawable.login_rdobtn_backgroud_selected);
            return true;
        } else {
            button.setBackgroundResource(R.color.white_cccccc);
            return false;
        }
    }

    //显示Toast
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void log(String msg) {
        if (debugMode)
            Log.d(logTag, msg);
    }

    //寻找组件
    @SuppressWarnings("all")
    protected <T extends View> T findView(int viewID) {
        // Unchecked cast: a T that does not match the view's real type fails with
        // ClassCastException where the result is assigned.
        return (T) super.findViewById(viewID);
    }


    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // peekDecorView returns null before the window's decor exists, and in that case nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard(View view) {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputmanger.showSoftInput(view, 0);
    }

    /** 处理点击事件, 使其具有防止重复点击的能力 */
    private static final long DELAY_TIME = 1000;
    private static final long TIME_UNKNOWN = 0;
    private long mLastOnClick = TIME_UNKNOWN;

    @Override
    public void onClick(View view) {
        // widgetClick runs before the banner check, so subclasses see banner clicks too; a
        // throttled click triggers neither.
        if (isClickAllowed()) {
            widgetClick(view);
            if (view.getId() == R.id.tv_main_no_network) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        }
    }

    private boolean isClickAllowed() {
        // Same rule as in BaseFragment: a click within 1000 ms of the last accepted one is dropped
        // without resetting the timer.
        if (System.currentTimeMillis() - mLastOnClick <= DELAY_TIME) {
            return false;
        }
        mLastOnClick = System.currentTimeMillis();
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are read before the first log call so that the onCreate line honours them.
        logTag = MyApplication.appName;
        debugMode = MyApplication.enableLog;
        log(className + "-->onCreate()");
        try {
            // Extras are read first so initView and the later hooks can use them; a null Bundle is
            // passed when the intent carries none.
            readExtras(getIntent().getExtras());
            contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);

            loadingHelper = new LoadingDailog.Builder(this)
                    .setCancelable(false)
                    .setCancelOutside(false);

            loadingDialog = loadingHelper.create();

            // Window features must be requested before setContentView, which is why these flags
            // are applied before the content is bound.
            if (fullScreen) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }

            if (translucentStatusBar) {
                setStatusBarTranslucent();
            }

            // 绑定布局
            setContentView(contentView);

            // 设置屏幕方向
            if (!portrait) {
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            initView(contentView);
            initData(this);
            initListeners();
            // Any exception from the hooks above is only printed and the remaining steps are
            // skipped, so such an activity is not added to ActivityCollector.
            ActivityCollector.getInstance().addActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        log(className + "--->onResume()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the addActivity call at the end of onCreate.
        ActivityCollector.getInstance().removeActivity(this);
        log(className + "--->onDestroy()");
    }

}
