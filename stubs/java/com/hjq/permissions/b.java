/*
 * Stand-in for XXPermissions' Permission (obfuscated name com.hjq.permissions.b), which no registry
 * serves: the permission groups the app asks for (b.a: i storage, b camera, d location, f phone).
 */
package com.hjq.permissions;

import android.Manifest;

public class b {

    public static class a {
        public static final String[] b = {Manifest.permission.CAMERA};
        public static final String[] d = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] f = {Manifest.permission.READ_PHONE_STATE};
        public static final String[] i = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
