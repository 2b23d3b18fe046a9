/*
 * Reads the app's own version name from the package manager, returning an empty string if the
 * lookup fails.
 */
package com.galnevel.com.Intelligence.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class AppUtils {

    /**
     * The versionName of the manifest, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags of 0 ask for the basic package info, which already holds versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The trace is printed and swallowed, so callers never see this exception.
            e.printStackTrace();
            return "";
        }
    }
}
