/*
 * Sets up process-wide services once at startup and exposes them through static fields and
 * getters. onCreate stores the instance, creates the shared PrefsHelper store, registers the
 * WeChat API, installs an OkHttp client for OkHttpUtils, initializes the Baidu map SDK and then
 * configures and starts Bugly. Other classes read these through getInstance, getDbHelper and
 * wxApi, so each of them is null until onCreate has run.
 */
package com.galnevel.com.Intelligence.init;

import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.ui.MainActivity;
import com.galnevel.com.Intelligence.utils.PrefsHelper;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {

    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static MyApplication instance = null;


    /**
     * Preferences store named "BoLang". In this code BaiduEnclosureService reads "user_id" and
     * "scene_info" from it, and MainActivity writes "scene_info" and "room_info".
     */
    private  static PrefsHelper  dbHelper;
    /**
     * Log控制开关
     */
    public static boolean enableLog = true;

    /**
     * App名称
     */
    public static String appName = "galnevel";
    /**
     * 轨迹服务ID
     */
    public static long serviceId = 0L;
    /**
     * 微信的api
     */
    public static IWXAPI wxApi;



    /**
     * 计数器
     */
    private AtomicInteger counter = new AtomicInteger();

    public static PrefsHelper getDbHelper() {
        return dbHelper;
    }

    public static MyApplication getInstance() {
        return instance;
    }


    /**
     * Every Beta field has to be assigned before Bugly.init, because init reads the configuration
     * that is in place at that moment. With initDelay set to 1000, the upgrade module starts one
     * second later.
     */
    private void initBugly() {
        //自动初始化升级模块
        Beta.autoInit = true;
        //自动检查更新开关
        Beta.autoCheckUpgrade = true;
        //延迟 1 秒后执行初始化
        Beta.initDelay = 1000;

        /** 设置通知栏大图标，largeIconId为项目中的图片资源；*/
        Beta.largeIconId = R.mipmap.ic_launcher;

        /** 设置状态栏小图标，smallIconId为项目中的图片资源Id;*/
        Beta.smallIconId = R.mipmap.ic_launcher;

        /** 设置更新弹窗默认展示的banner，defaultBannerId为项目中的图片资源Id;*/
        Beta.defaultBannerId = R.mipmap.ic_launcher;

        /** 设置sd卡的Download为更新资源存储目录;*/
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        Beta.showInterruptedStrategy = false;
        // Limits the upgrade dialog to MainActivity.
        Beta.canShowUpgradeActs.add(MainActivity.class);
        //设置完成后初始化 Bugly SDK
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so that classes in secondary dex files can be loaded before
        // onCreate or any later code touches them.
        MultiDex.install(this);
    }


    /**
     * Returns 1 on the first call, then 2, 3 and so on. AtomicInteger keeps concurrent callers
     * from receiving the same number, and after Integer.MAX_VALUE the value wraps to
     * Integer.MIN_VALUE.
     */
    public int nextSequence() {
        return counter.incrementAndGet();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that getInstance works for the rest of setup.
        instance = this;
        dbHelper =   new PrefsHelper(this, "BoLang");
        wxApi = WXAPIFactory.createWXAPI(this,  "YOUR_WECHAT_APP_ID",true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Every request made through OkHttpUtils shares this client, so a connect or read that
        // takes longer than 5000 ms fails in that request's error callback.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5000L, TimeUnit.MILLISECONDS)
                .readTimeout(5000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        // Bugly starts last, once the preferences, network and map SDK are in place.
        initBugly();



    }
}
