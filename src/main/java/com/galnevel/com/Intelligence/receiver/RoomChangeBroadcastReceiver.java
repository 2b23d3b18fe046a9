/*
 * Receiver whose onReceive does nothing, so every broadcast it gets has no effect.
 */
package com.galnevel.com.Intelligence.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RoomChangeBroadcastReceiver extends BroadcastReceiver {

    public RoomChangeBroadcastReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
