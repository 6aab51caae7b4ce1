/*
 * Describes the backup-alarm dialog as a DialogPrompt whose display decisions are handed to
 * PromptUtils. show passes this prompt to PromptUtils.showIfEligible, which checks the launch
 * count and stored state, waits delayMillis, and only then asks isEnabled before starting
 * BackupAlarmDialogActivity. isEnabled needs three things at once: the config flag, a first-launch
 * timestamp within the last 30 days, and PremiumKt.isWakey().
 */
package com.quanobex.moonworshipper.ui.dialogs.prompt;

import android.content.Context;
import android.content.Intent;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.activity.LocationActivity;
import com.quanobex.moonworshipper.contextutil.PremiumKt;
import com.quanobex.moonworshipper.prefs.FirstLaunchTimestampPref;
import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.ui.dialogs.BackupAlarmDialogActivity;

import java.util.concurrent.TimeUnit;

public final class BackupAlarmPrompt implements DialogPrompt {

    private final App app;

    /**
     * With DEFAULT, showIfEligible skips both the cooldown check and the per-launch check, so this
     * prompt can show on every launch that passes the other checks.
     */
    private final DisplayFrequency frequency = DisplayFrequency.DEFAULT;
    private final long delayMillis = 200L;
    private final String key = "backup";
    private final int minLaunches;

    public BackupAlarmPrompt(App app, int minLaunches) {
        this.app = app;
        this.minLaunches = minLaunches;

    }
    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean isEnabled() {
        return app.getConfigHolder().isShowBackupDialog() && isBackupRecent() && PremiumKt.isWakey();
    }

    @Override
    public Intent getIntent(Context context) {
        return BackupAlarmDialogActivity.createIntent(context);
    }

    @Override
    public boolean wasShownToday() {
        return PromptUtils.wasShownWithinCooldown(this);
    }

    @Override
    public DisplayFrequency getFrequency() {
        return this.frequency;
    }

    private boolean isBackupRecent() {
        // Newer than 30 days
        Preferences preferences = app.getPreferences();
        FirstLaunchTimestampPref pref = new FirstLaunchTimestampPref();
        preferences.refresh(pref);
        long installDate = pref.getValue();
        // The timestamp is refreshed from preferences before it is read. A first launch 10 days
        // ago gives true and one 31 days ago gives false.
        return installDate > System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30);
    }

    @Override
    public void show(LocationActivity activity) {
        PromptUtils.showIfEligible(this, activity);
    }

    @Override
    public int getMinLaunches() {
        return this.minLaunches;
    }

    @Override
    public long getDelayMillis() {
        return this.delayMillis;
    }

    @Override
    public boolean wasShownOnLaunch(int currentLaunches) {
        return PromptUtils.wasShownOnLaunch(this, currentLaunches);
    }
}
