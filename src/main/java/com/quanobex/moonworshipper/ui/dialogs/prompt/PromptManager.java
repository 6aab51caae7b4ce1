package com.quanobex.moonworshipper.ui.dialogs.prompt;

import com.quanobex.moonworshipper.activity.LocationActivity;

public final class PromptManager {

    private LocationActivity activity;

    public PromptManager(LocationActivity activity) {
        this.activity = activity;
    }

    /**
     * Offer each prompt to the activity, in the given order
     */
    public final void show(DialogPrompt... delegates) {
        // Each call only schedules. With equal delays, earlier prompts run first and may record
        // the shared cooldown that blocks later ones.
        for (DialogPrompt delegate : delegates) {
            delegate.show(activity);
        }
    }
}
