/*
 * Adds a SimpleToolbar and a no-network banner on top of the no-toolbar base. The base onCreate
 * calls initView, initData and initListeners in that order, so the connectivity receiver is
 * registered first, the toolbar is looked up next and its click listeners are wired last.
 * Connectivity broadcasts reach onNetworkChanged, which shows or hides the banner. Banner clicks
 * go to the inherited onClick, which opens system settings.
 */
package com.galnevel.com.Intelligence.ui.base;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.receiver.NetWorkChangReceiver;
import com.galnevel.com.Intelligence.ui.custom.SimpleToolbar;

/**
 * <p>基类</p>
 */

public abstract class BaseActivity extends BaseNoToolbarActivity implements NetWorkChangReceiver.NetworkListener{

    public SimpleToolbar toolbar;
    private NetWorkChangReceiver networkReceiver;

    @Override
    public void initData(Context context) {
        toolbar = findViewById(R.id.main_toolbar);
    }

    /**
     * Needs initData to have run first, because toolbar is null until then; right-title clicks
     * pass through the inherited throttled onClick into widgetClick.
     */
    @Override
    public void initListeners() {
        //标题栏右边按钮
        toolbar.setRightTitleClickListener(this);

        //标题栏左边按钮
        toolbar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigateBack();
            }
        });
    }

    //导航返回键操作
    public void onNavigateBack() {
        finish();
    }

    public void setMainTitle(String title) {
        toolbar.setMainTitle(title);
    }

    public void setRightTitle(String title) {
        toolbar.setRightTitleText(title);
    }

    public void setRightTitleColor(ColorStateList colorList) {
        toolbar.setRightTitleColor(colorList);
    }

    public void setLeftTitleDrawable(int left) {
        toolbar.setLeftTitleDrawable(left);
    }

    public void setRightTitleDrawable(int right) {
        toolbar.setRightTitleDrawable(right);
    }

    public void hideRightTitle() {
        toolbar.setRightTitleGone();
    }

    public void hideLeftTitle() {
        toolbar.setLeftTitleGone();
    }

    @Override
    public void initView(View rootView) {
        // A subclass that overrides initView must call super, or no receiver is registered and the
        // null check in onDestroy skips unregistering.
        networkReceiver = new NetWorkChangReceiver();
        IntentFilter intentfilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentfilter);
        networkReceiver.setListener(this);
    }

    @Override
    public void onNetworkChanged(int networkType) {
        RelativeLayout noNetworkBanner = contentView.findViewById(R.id.tv_main_no_network);
        // Types 1 and 2 hide the banner and 0 shows it; any other value leaves the banner as it
        // was.
        switch (networkType) {
            case 1:
            case 2:
                noNetworkBanner.setVisibility(View.GONE);
                break;
            case 0:
                //没有网络
                noNetworkBanner.setVisibility(View.VISIBLE);
                noNetworkBanner.setOnClickListener(this);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            this.unregisterReceiver(networkReceiver);
        }
    }
}
