/*
 * Opens the system's app details settings screen for this app through a single shared instance,
 * and does nothing when the activity is already finishing.
 */
package com.quanobex.moonworshipper.ui.main.actions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.quanobex.moonworshipper.ui.main.MainActivity;

public final class AppSettingsOpener {

    public static final AppSettingsOpener instance = new AppSettingsOpener();

    private AppSettingsOpener() {
    }

    public final void open(MainActivity mainActivity) {

        if (mainActivity.isFinishing()) {
            return;
        }

        // Builds a "package:" URI from the app's package name, which is the form the app details
        // settings action expects.
        Uri packageUri = Uri.fromParts("package", mainActivity.getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        mainActivity.startActivity(intent);
    }
}
