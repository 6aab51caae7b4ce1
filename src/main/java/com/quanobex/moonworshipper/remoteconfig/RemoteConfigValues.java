/*
 * Holds the subset of Remote Config values the app uses. These start from built-in defaults that
 * stay in place until applyConfig copies fetched values over them. Every applyConfig call ends by
 * signalling the callback, even when the config is null and nothing is read.
 */
package com.quanobex.moonworshipper.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RemoteConfigValues {

    private String latestBuild = "1.5.29";

    private boolean showUpdateButton;

    private boolean showBackupDialog;

    /**
     * Like latestBuild, this default is what the getter returns before any config is applied.
     */
    private int minLaunchCount = 12;

    public final String getLatestBuild() {
        return latestBuild;
    }

    public final int getMinLaunchCount() {
        return minLaunchCount;
    }

    public final boolean isShowBackupDialog() {
        return showBackupDialog;
    }

    public final boolean isShowUpdateButton() {
        return showUpdateButton;
    }


    public final void applyConfig(FirebaseRemoteConfig config, RemoteConfigCallback callback) {

        if (config != null) {

            // Only some of the keys are kept; the others are read without being stored
            latestBuild = config.getString("flag_latest_build");
            showUpdateButton = config.getBoolean("flag_show_update_button");
            config.getBoolean("flag_show_survey");
            config.getString("flag_earlyadopter_key");
            config.getString("flag_wakeyComplete_key");
            // The long is narrowed to int, so a value outside int range keeps only its low 32
            // bits.
            minLaunchCount = (int) config.getLong("ratingDialog_minLaunchCount");
            config.getBoolean("flag_timepicker_v3");
            showBackupDialog = config.getBoolean("show_backup_dialog");
            config.getBoolean("flag_ads_enabled");
            config.getString("purchase_button_text");
            config.getBoolean("flag_mobilytica_enabled");
        }

        if (callback != null) {
            callback.onDone();
        }
    }

}
