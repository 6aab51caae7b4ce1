package com.quanobex.moonworshipper.storage.provider;

import android.content.Context;
import android.os.Build;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.prefs.PrefsDatabaseOnDevicePref;
import com.quanobex.moonworshipper.storage.DeviceStorage;
import com.quanobex.moonworshipper.storage.LibraryStorage;
import com.quanobex.moonworshipper.storage.contract.Preferences;

import androidx.core.os.UserManagerCompat;

public final class StorageProvider {

    public static final StorageProvider INSTANCE;

    private StorageProvider() {
    }

    static {
        INSTANCE = new StorageProvider();
    }

    /**
     * Also installs a DeviceStorage-backed Preferences on the App. The returned store uses device
     * protected storage only on API 24 or greater.
     */
    public final Preferences createStorage(Context context) {

        App application = App.from(context);
        application.setDevicePreferences(new Preferences(new DeviceStorage(context)));

        boolean useDeviceProtectedStorage;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // API 24+
            useDeviceProtectedStorage = application.getDevicePreferences().readBoolean(new PrefsDatabaseOnDevicePref());
            // move the default preferences into device protected storage once, when possible
            if (!useDeviceProtectedStorage && UserManagerCompat.isUserUnlocked(context)) {
                // "<package>_preferences" is the default shared preferences file name. The call
                // returns true only if the move succeeded.
                useDeviceProtectedStorage = context.createDeviceProtectedStorageContext().moveSharedPreferencesFrom(context, context.getPackageName() + "_preferences");
                // Recorded in DeviceStorage so later launches read true above and skip the move; a
                // failed move is tried again on the next launch.
                application.getDevicePreferences().save(new PrefsDatabaseOnDevicePref(useDeviceProtectedStorage));
            }
        } else {
            // Device protected storage does not exist below API 24, and LibraryStorage depends on
            // this being false there.
            useDeviceProtectedStorage = false;
        }

        return new Preferences(new LibraryStorage(context, useDeviceProtectedStorage));
    }
}
