/*
 * Collects a Wi-Fi name and password and hands them to a smart-link configurator, which sends them
 * to a device. The MAC address of the device it reports is then passed on to DeviceInfoActivity.
 * initData picks the linker, prefills the current SSID and listens for connectivity changes, and
 * it relies on initView having bound the fields first. Text callbacks update validity flags that
 * gate the Next button, and clicking it calls startConfig. The `connecting` flag blocks a second
 * start until onCompleted or onTimeOut clears it. onLinked stores the MAC that onCompleted later
 * forwards.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.base.TextChangeWatcher;
import com.galnevel.com.Intelligence.ui.custom.TogglePasswordVisibilityEditText;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

public class DeviceWifiActivity extends BaseActivity implements TextChangeWatcher.OnInputChangeListener, OnSmartLinkListener {

    private EditText wifiNameInput;
    private TogglePasswordVisibilityEditText passwordInput;
    private Button nextButton;
    /**
     * Registered in initData and unregistered in onDestroy; it keeps the name field and Next
     * button in step with the Wi-Fi connection.
     */
    private BroadcastReceiver wifiReceiver;
    /**
     * Set by onLinked and read by onCompleted; it stays null if no device reports before
     * completion.
     */
    private String deviceMac;
    private boolean connecting = false;
    /*
         标记账号密码是否为合法
          */
    private boolean wifiNameValid = false, passwordValid = false, nextEnabled = false;
    /*
    匹配设备MAC地址
     */
    protected ISmartLinker smartLink;
    /**
     * Created together with the activity, so runnables posted to it run on the thread that built
     * the activity.
     */
    protected Handler handler = new Handler();

    /**
     * Returns "" when there is no WifiManager or no connection info, so callers can test for
     * emptiness instead of null.
     */
    private String getCurrentSsid() {
        String ssid = "";
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
                // Android wraps UTF-8 SSIDs in double quotes, so "\"Home\"" becomes Home; a value
                // of exactly two quote characters is left as it is.
                if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
            }
        }
        return ssid;
    }

    /**
     * The password is passed before the SSID. `connecting` is set only after start returns, so if
     * start throws, the flag stays false, no dialog appears, and Next can be pressed again.
     */
    private void startConfig() {
        if (!connecting) {
            try {
                smartLink.setOnSmartLinkListener(this);
                smartLink.start(getApplicationContext(), passwordInput.getText().toString().trim(), wifiNameInput.getText().toString().trim());
                connecting = true;
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_device;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        hideRightTitle();
        setMainTitle("选择设备工作WIFI");
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        //Smartlink v7 or v3?
        if (getIntent().getIntExtra("EXTRA_SMARTLINK_VERSION", 3) == 7) {
            smartLink = MulticastSmartLinker.getInstance();
        } else {
            smartLink = com.hiflying.smartlink.v3.SnifferSmartLinker.getInstance();
        }

        String currentSsid = getCurrentSsid();
        if (!StringUtils.isEmpty(currentSsid)) {
            wifiNameInput.setText(currentSsid);
            // A prefilled SSID counts as valid whatever its length, while a typed name needs more
            // than two characters in onInputChanged.
            wifiNameValid = true;
        }

        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // On connect, the SSID is refilled and the button is enabled directly, but
                // widgetClick still acts only when nextEnabled is true. On disconnect, the name is
                // cleared and a showing progress dialog is closed.
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    wifiNameInput.setText(getCurrentSsid());
                    passwordInput.requestFocus();
                    nextButton.setEnabled(true);
                } else {
                    wifiNameInput.setText("");
                    wifiNameInput.requestFocus();
                    nextButton.setEnabled(false);
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            }
        };
        registerReceiver(wifiReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void readExtras(Bundle bundle) {

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onInputChanged(View view, CharSequence sequence) {
        // Both inputs share this handler and use the same rule: more than two characters is valid,
        // so "abc" passes and "ab" does not.
        switch (view.getId()) {
            case R.id.et_wifi_name:
                if (sequence.length() > 2) {
                    wifiNameValid = true;

                } else {
                    wifiNameValid = false;
                }
                break;
            case R.id.tvet_wifi_password:
                if (sequence.length() > 2) {
                    passwordValid = true;

                } else {
                    passwordValid = false;

                }
                break;
        }
        if (passwordValid && wifiNameValid) {
            // nextEnabled keeps whatever setButtonState returns, and widgetClick reads that value
            // instead of the button's own enabled state.
            nextEnabled = setButtonState(nextButton, true);
        } else {
            nextEnabled = setButtonState(nextButton, false);
        }

    }

    @Override
    public void onLinked(final SmartLinkedModule smartLinkedModule) {
        // Posted through handler so the toast and the MAC write run on the activity's thread,
        // whichever thread the linker calls back on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast("Mac:" + smartLinkedModule.getMac());
                deviceMac = smartLinkedModule.getMac();
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        TextChangeWatcher textChangeWatcher = new TextChangeWatcher();
        wifiNameInput.addTextChangedListener(textChangeWatcher);
        textChangeWatcher.bind(wifiNameInput, this);

        TextChangeWatcher textChangeWatcher2 = new TextChangeWatcher();
        passwordInput.addTextChangedListener(textChangeWatcher2);
        textChangeWatcher2.bind(passwordInput, this);

        nextButton.setOnClickListener(this);
    }

    @Override
    public void onCompleted() {
        if (!StringUtils.isEmpty(deviceMac)) {
            Bundle bundle = new Bundle();
            // The MAC gets "0000" appended before it is passed on, e.g. ACCF23001122 becomes
            // ACCF230011220000. A null or empty MAC shows a toast and keeps the user on this
            // screen.
            bundle.putString("device_mac", deviceMac + "0000");
            navigateTo(DeviceInfoActivity.class,bundle);
        } else {
            showToast("Mac为空,请重试");
        }
        // Runs on both branches so that a later Next press can start a new configuration.
        loadingDialog.dismiss();
        connecting = false;
    }

    @Override
    public void onTimeOut() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast("超时,请检查账号密码并且重试");
                loadingDialog.dismiss();
                connecting = false;
            }
        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        wifiNameInput = findView(R.id.et_wifi_name);
        passwordInput = findView(R.id.tvet_wifi_password);
        nextButton = findView(R.id.btn_wifi_device_next);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops late linker callbacks from reaching this destroyed activity.
        smartLink.setOnSmartLinkListener(null);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the failure is caught here.
            unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wifi_device_next:
                if (nextEnabled)
                    startConfig();
                break;
        }
    }
}
