/*
 * Defines the rating prompt, which PromptUtils.showIfEligible shows once the launch counter
 * reaches the minimum passed to the constructor and the shared cooldown has passed. The last-seen
 * timestamp is a single key for all ONCE_PER_DAY prompts, so showing either this prompt or the
 * share prompt holds back both for three days.
 */
package com.quanobex.moonworshipper.ui.dialogs.prompt;

import android.content.Context;
import android.content.Intent;

import com.quanobex.moonworshipper.activity.LocationActivity;
import com.quanobex.moonworshipper.ui.dialogs.RateDialogActivity;

public final class RatePrompt implements DialogPrompt {

    private final String key = "rate";
    private final long delayMillis = 200L;
    private final DisplayFrequency frequency = DisplayFrequency.ONCE_PER_DAY;

    private final int minLaunches;

    public RatePrompt(int minLaunches) {
        this.minLaunches = minLaunches;
    }

    @Override
    public Intent getIntent(Context c) {
        return RateDialogActivity.createIntent(c);
    }

    @Override
    public void show(LocationActivity c) {
        PromptUtils.showIfEligible(this, c);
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
        // With a minimum of 5, a launch count of 4 returns early in showIfEligible and a count of
        // 5 goes on to the remaining checks.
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
