/*
 * Stand-in for HiFlying SmartLink's ISmartLinker: sends
 * the Wi-Fi name and password to a module waiting to be set up (see com.hiflying.smartlink.v3.SnifferSmartLinker).
 */
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {
    /** Sets the listener told about the run; null stops telling. */
    void setOnSmartLinkListener(OnSmartLinkListener listener);

    /** Starts a run with the Wi-Fi password and name. */
    void start(Context context, String password, String ssid);
}
