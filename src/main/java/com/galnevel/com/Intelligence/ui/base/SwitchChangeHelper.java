/*
 * Registers itself on a SwitchMultiButton and forwards each tab switch to a callback, adding the
 * position and button saved by bind so a shared callback can tell the buttons apart.
 */
package com.galnevel.com.Intelligence.ui.base;

import android.view.View;

import com.galnevel.com.Intelligence.ui.custom.SwitchMultiButton;

/*
* 切换器监听区分助手
* */

public class SwitchChangeHelper implements SwitchMultiButton.OnSwitchListener {

    private int position;
    private View switchButton;
    private SwitchCallback callback;

    public void bind(int position, SwitchMultiButton switchButton, SwitchCallback callback) {
        switchButton.setOnSwitchListener(this);
        this.position = position;
        this.switchButton = switchButton;
        this.callback = callback;
    }

    @Override
    public void onSwitch(int position, String tabText) {
        // this.position is the bound slot, while the parameter position is the chosen tab's index.
        callback.onSwitched(this.position, this.switchButton, position, tabText);
    }

    public static interface SwitchCallback {
        void onSwitched(int position, View containerView, int index, String tabText);
    }
}
