/*
 * Plain stand-in for HiFlying SmartLink's v7 linker (obfuscated name com.hiflying.smartlink.v7.a):
 * behaves as the v3 stand-in (com.hiflying.smartlink.v3.a), with its own instance.
 */
package com.hiflying.smartlink.v7;

import com.hiflying.smartlink.b;

public class a extends com.hiflying.smartlink.v3.a {
    private static final a INSTANCE = new a();

    public static b g() {
        return INSTANCE;
    }
}
