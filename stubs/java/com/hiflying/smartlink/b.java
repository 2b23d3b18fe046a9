/*
 * Stand-in for HiFlying SmartLink's ISmartLinker (obfuscated name com.hiflying.smartlink.b): sends
 * the Wi-Fi name and password to a module waiting to be set up (see com.hiflying.smartlink.v3.a).
 */
package com.hiflying.smartlink;

import android.content.Context;

public interface b {
    /** Sets the listener told about the run; null stops telling. */
    void a(c listener);

    /** Starts a run with the Wi-Fi password and name. */
    void a(Context context, String password, String ssid);
}
