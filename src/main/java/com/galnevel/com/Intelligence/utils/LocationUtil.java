/*
 * Checks only whether the GPS provider is switched on in system settings via LocationManager; it
 * does not request or wait for a location fix.
 */
package com.galnevel.com.Intelligence.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * 定位相关工具
 */

public class LocationUtil {
    /**
     * 判断GPS是否已开启
     *
     * @return true 表示开启
     */
    public static final boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
