/*
 * Checks and requests four runtime permissions for one Activity, and separately checks and
 * requests the per-app right to install packages. requestPermissions is the entry point: it does
 * nothing when all are granted, asks directly while the system can still show the dialog, and
 * otherwise opens this app's settings page. A private SharedPreferences file records which
 * permissions have been asked for. requestDirectPermissions writes those flags and
 * hasDeniedPermanently reads them, so a direct request must happen before a permanent denial can
 * be detected.
 */
package com.ixronex.ssp.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsUtil {

    /**
     * Request code passed to startActivityForResult by requestInstallPermission, so the activity
     * can match the result when it comes back.
     */
    public static final int REQ_INSTALL_PERMISSION = 99;

    public static final String[] REQUIRED = new String[] {
        Manifest.permission.CAMERA,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private Activity activity;

    public PermissionsUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when every entry in REQUIRED is granted, and returns false at the first
     * one that is not.
     */
    public boolean checkPermissions() {
        for (String permission : REQUIRED) {
            int res = ContextCompat.checkSelfPermission(activity, permission);

            if (res != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * True once any ungranted, already requested permission has its rationale flag off. After that, a direct request
     * shows no dialog, so the caller goes to the settings screen instead.
     */
    public boolean hasDeniedPermanently() {
        boolean permanentlyDenied = false;

        for (String permission : REQUIRED) {
            int res = ContextCompat.checkSelfPermission(activity, permission);

            // The stored flag is needed because the rationale check also returns false for a
            // permission that was never asked for. Without it, a first launch would count as a
            // permanent denial.
            if(res != PackageManager.PERMISSION_GRANTED && prefs().getBoolean(permission, false)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                permanentlyDenied = true;
                break;
            }
        }

        return permanentlyDenied;
    }

    public void requestPermissions(int requestCode) {
        if (!checkPermissions()) {
            if (hasDeniedPermanently()) {
                requestPermissionsFromAppInfo();
            } else {
                requestDirectPermissions(requestCode);
            }
        }
    }

    public void requestDirectPermissions(int requestCode) {
        SharedPreferences.Editor editor = prefs().edit();
        // Flags all four as requested, granted or not, and saves them with apply before the system
        // dialog opens.
        for (String permission : REQUIRED) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
        ActivityCompat.requestPermissions(activity, REQUIRED, requestCode);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("permissions_requested", Activity.MODE_PRIVATE);
    }

    public void requestPermissionsFromAppInfo() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public boolean checkInstallPermission() {
        boolean granted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager pm = activity.getPackageManager();
            granted = pm.canRequestPackageInstalls();
        }

        return granted;
    }

    public void requestInstallPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.setData(Uri.parse(String.format("package:%s", activity.getPackageName())));
        activity.startActivityForResult(intent, REQ_INSTALL_PERMISSION);
    }
}
