/*
 * Stand-in for the Baidu Map SDK's SDKInitializer, which no registry serves: keeps the application context the SDK
 * is started with.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    /**
     * Only keeps the context here, whereas the SDK's initialize also sets up its native map
     * engine.
     */
    public static void initialize(Context context) {
        SDKInitializer.context = context;
    }
}
