/*
 * Checks and requests read access to external storage, treating the permission as granted below
 * API 23, where there is no runtime prompt.
 */
package com.quanobex.moonworshipper.contextutil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.quanobex.moonworshipper.activity.LocationActivity;

public final class PermissionsKt {

    public static final boolean hasStoragePermission(Context context) {
        // The check runs on every version, but its result is only used from API 23 on.
        int permissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Runtime permissions only exist from API 23 on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    public static final void requestStoragePermission(LocationActivity locationActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The answer comes back to the activity's onRequestPermissionsResult with request code
            // 512; below API 23 nothing is requested.
            locationActivity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 512);
        }
    }

}
