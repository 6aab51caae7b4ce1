package com.quanobex.moonworshipper.contextutil;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.quanobex.moonworshipper.activity.LocationActivity;

public final class PermissionsKt {

    public static final boolean hasStoragePermission(Context context) {
        // The check runs on every API level, but below 23 its result is ignored.
        int permissionState = ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
        // Runtime permissions only exist from API 23 on
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // 0 is PackageManager.PERMISSION_GRANTED.
        return permissionState == 0;
    }

    public static final void requestStoragePermission(LocationActivity locationActivity) {
        if (Build.VERSION.SDK_INT >= 23) {
            // The result arrives in the activity's onRequestPermissionsResult with request code
            // 512. Below 23 nothing is requested.
            locationActivity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 512);
        }
    }

}
