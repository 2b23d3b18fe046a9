/*
 * Stand-in for HiFlying SmartLink's SmartLinkedModule: the Wi-Fi module that answered a SmartLink
 * run (see com.hiflying.smartlink.v3.SnifferSmartLinker).
 */
package com.hiflying.smartlink;

public class SmartLinkedModule {
    private String mac;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
