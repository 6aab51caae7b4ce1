/*
 * Defines the share prompt with fixed settings: it needs 20 launches, waits 200 ms, and uses the
 * cooldown it shares with other ONCE_PER_DAY prompts. Its enabled check always passes, so only the
 * launch count, the stored "share" state and the cooldown decide whether ShareDialogActivity
 * starts.
 */
package com.quanobex.moonworshipper.ui.dialogs.prompt;

import android.content.Context;
import android.content.Intent;

import com.quanobex.moonworshipper.activity.LocationActivity;
import com.quanobex.moonworshipper.ui.dialogs.ShareDialogActivity;

public final class SharePrompt implements DialogPrompt {

    private final DisplayFrequency frequency = DisplayFrequency.ONCE_PER_DAY;
    /**
     * This value is fixed here rather than passed in, so launches 1 to 19 never show this prompt.
     */
    private final int minLaunches = 20;
    private final long delayMillis = 200L;

    private final String key = "share";

    @Override
    public Intent getIntent(Context c) {
        return ShareDialogActivity.createIntent(c);
    }

    @Override
    public void show(LocationActivity activity) {
        PromptUtils.showIfEligible(this, activity);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean wasShownToday() {
        return PromptUtils.wasShownWithinCooldown(this);
    }

    @Override
    public int getMinLaunches() {
        return minLaunches;
    }

    @Override
    public long getDelayMillis() {
        return delayMillis;
    }

    @Override
    public DisplayFrequency getFrequency() {
        return this.frequency;
    }

    @Override
    public boolean isEnabled() {
        return PromptUtils.isAlwaysEnabled(this);
    }

    @Override
    public boolean wasShownOnLaunch(int currentLaunches) {
        return PromptUtils.wasShownOnLaunch(this, currentLaunches);
    }
}
