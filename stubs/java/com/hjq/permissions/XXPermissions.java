/*
 * Stand-in for XXPermissions, which no registry serves:
 * checks runtime permissions with ContextCompat.checkSelfPermission and, when any is missing, requests them
 * through a hidden support fragment's requestPermissions (the activity must be a FragmentActivity),
 * then reports the granted and the denied ones.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Whether every permission of the groups is granted. */
    public static boolean isHasPermission(Context context, String[]... groups) {
        return denied(context, flatten(groups)).isEmpty();
    }

    /** Starts a request from the activity. */
    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /** Opens the app's permission settings. */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Adds permission groups to the request. */
    public XXPermissions permission(String[]... groups) {
        permissions.addAll(flatten(groups));
        return this;
    }

    /** Requests the permissions not yet granted and reports the outcome to the callback. */
    public void request(final OnPermission callback) {
        if (denied(activity, permissions).isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        // The request fragment here is a support Fragment, so a plain Activity fails with a
        // ClassCastException. XXPermissions adds a framework Fragment instead, which any Activity
        // can hold.
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    private static List<String> flatten(String[][] groups) {
        List<String> list = new ArrayList<>();
        for (String[] group : groups) {
            for (String permission : group) {
                list.add(permission);
            }
        }
        return list;
    }

    private static List<String> denied(Context context, List<String> permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    /** Hidden fragment that asks for the permissions and receives the answer. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        OnPermission callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system after the request's owner went away: nothing to report to.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int k = 0; k < names.length; k++) {
                if (results[k] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[k]);
                } else {
                    denied.add(names[k]);
                    if (!shouldShowRequestPermissionRationale(names[k])) {
                        never = true;
                    }
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.noPermission(denied, never);
            }
        }
    }
}
