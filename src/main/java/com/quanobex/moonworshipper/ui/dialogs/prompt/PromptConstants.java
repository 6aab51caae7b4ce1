/*
 * Constants for the prompt logic: state 0 marks a prompt as still active, and one last-seen key
 * and one cooldown serve every ONCE_PER_DAY prompt.
 */
package com.quanobex.moonworshipper.ui.dialogs.prompt;

import java.util.concurrent.TimeUnit;

public final class PromptConstants {

    private final static int defaultState = 0;
    /**
     * Three days is 259,200,000 ms.
     */
    private final static long cooldownMillis = TimeUnit.DAYS.toMillis(3);

    private final static String lastSeenKey = "key_popup_last_seen";

    /**
     * Default cooldown millis (3 days)
     */
    public final static long getCooldownMillis() {
        return cooldownMillis;
    }

    public final static String getLastSeenKey() {
        return lastSeenKey;
    }

    public final static int getDefaultState() {
        return defaultState;
    }
}
