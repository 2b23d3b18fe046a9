/*
 * Plain stand-in for HiFlying SmartLink's v7 linker:
 * behaves as the v3 stand-in (com.hiflying.smartlink.v3.SnifferSmartLinker), with its own instance.
 */
package com.hiflying.smartlink.v7;

import com.hiflying.smartlink.ISmartLinker;

public class MulticastSmartLinker extends com.hiflying.smartlink.v3.SnifferSmartLinker {
    private static final MulticastSmartLinker INSTANCE = new MulticastSmartLinker();

    public static ISmartLinker getInstance() {
        return INSTANCE;
    }
}
