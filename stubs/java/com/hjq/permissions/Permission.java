/*
 * Stand-in for XXPermissions' Permission, which no registry
 * serves: the permission groups the app asks for (Permission.Group: STORAGE, CAMERA, LOCATION, PHONE).
 */
package com.hjq.permissions;

import android.Manifest;

public class Permission {

    public static class Group {
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        /**
         * Holds only READ_PHONE_STATE, while XXPermissions' PHONE group also holds call
         * permissions such as CALL_PHONE.
         */
        public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
