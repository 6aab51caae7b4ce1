package com.quanobex.moonworshipper.ui.dialogs.prompt;

import com.pixplicity.easyprefs.library.Prefs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.activity.LocationActivity;
import com.quanobex.moonworshipper.contextutil.CounterUtils;

import java.lang.ref.WeakReference;

/**
 * Contract for a popup offered from LocationActivity. PromptUtils.showIfEligible holds the shared
 * gating, so implementations mostly supply settings.
 */
public interface DialogPrompt {

    /**
     * Get the key which will be used to store state in preferences
     */
    String getKey();

    /**
     * Check if the popup is enabled.  Note: Popup will not be shown for disabled prompts
     */
    boolean isEnabled();

    /**
     * Get the intent which will create the popup
     * @param c a context with which to create the intent
     */
    Intent getIntent(Context c);

    /**
     * Show the prompt, if and only if it's eligible to be shown.
     * @param context the activity from which the popup is shown
     */
    void show(LocationActivity context);

    /**
     * Check if this popup was already shown today (inside the cooldown time)
     */
    boolean wasShownToday();

    /**
     * Check if a popup was already shown on the given app launch
     * @param current the current launch count
     */
    boolean wasShownOnLaunch(int current);

    /**
     * Get the delay before the popup is shown
     */
    long getDelayMillis();

    /**
     * Get the minimum number of app launches before this popup can show
     */
    int getMinLaunches();

    /**
     * Get the display frequency of this prompt
     */
    DisplayFrequency getFrequency();

    /**
     * DisplayFrequency - Specifies the frequency of display for a given prompt
     *   DEFAULT = No frequency restriction
     *   ONCE_PER_LAUNCH = Show the prompt only once per application launch. (only triggered if other criteria are met)
     *   ONCE_PER_DAY = Show the prompt only if it has not been shown yet in the cooldown window
     */
    enum DisplayFrequency {
        /**
         * DEFAULT skips both the cooldown and the per-launch check, and records nothing after
         * showing.
         */
        DEFAULT,
        ONCE_PER_DAY,
        ONCE_PER_LAUNCH
    }

    /**
     * The cooldown timestamp and the last launch count each live under a single key. So all
     * ONCE_PER_DAY prompts share one cooldown, and all ONCE_PER_LAUNCH prompts share one launch
     * record.
     */
    final class PromptUtils {

        /**
         * The key is the resource string and the message joined by an underscore, e.g.
         * "<resource>_rate".
         */
        private static String buildStateKey(DialogPrompt prompt, Context context, String message) {
            return String.format("%s_%s", context.getString(R.string.key_popup_state), message);
        }

        private static int getPromptState(DialogPrompt prompt, Context context, String message) {
            return Prefs.getInt(buildStateKey(prompt, context, message), PromptConstants.getDefaultState());
        }

        /**
         * True when the stored launch count equals currentCount. The default -1 matches no count
         * of zero or more, so nothing counts as shown before the first record.
         */
        public static boolean wasShownOnLaunch(DialogPrompt prompt, int currentCount) {
            return Prefs.getInt("lastAppLaunchWithDialog", -1) == currentCount;
        }
        /**
         * With nothing stored, lastSeen is 0 and the result is false. Example: seen 2 days ago
         * with the 3-day cooldown gives true.
         */
        public static boolean wasShownWithinCooldown(DialogPrompt prompt) {
            long lastSeen = Prefs.getLong(PromptConstants.getLastSeenKey(), 0L);
            return System.currentTimeMillis() - lastSeen < PromptConstants.getCooldownMillis();
        }

        public static boolean isAlwaysEnabled(DialogPrompt prompt) {
            return true;
        }

        /**
         * The frequency checks run again after the delay. Another prompt offered in the same pass
         * may have recorded a show in the meantime.
         */
        public static void showIfEligible(final DialogPrompt prompt, final LocationActivity activity) {

            // Weak, so the pending callback does not keep the activity alive if it closes before
            // the delay ends.
            final WeakReference<LocationActivity> activityRef =
                    new WeakReference<>(activity);


            // Read once and reused both for the checks and for the launch record written after
            // showing.
            final int count = CounterUtils.getCounterValue(activity);

            // Example: minLaunches 20 with count 5 returns here and schedules nothing.
            if (count < prompt.getMinLaunches()) {
                return;
            }

            // Got disabled?
            if (getPromptState(prompt, activity, prompt.getKey()) != PromptConstants.getDefaultState()) {
                return;
            }

            // Display once per day
            if (prompt.getFrequency() == DialogPrompt.DisplayFrequency.ONCE_PER_DAY && prompt.wasShownToday()) {
                return;
            }
            // Display once per launch
            if (prompt.getFrequency() == DisplayFrequency.ONCE_PER_LAUNCH && prompt.wasShownOnLaunch(count)) {
                return;
            }

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocationActivity activity = activityRef.get();

                    if (activity != null) {

                        // Display once per day
                        if (prompt.getFrequency() == DisplayFrequency.ONCE_PER_DAY && prompt.wasShownToday()) {
                            return;
                        }
                        // Display once per launch
                        if (prompt.getFrequency() == DisplayFrequency.ONCE_PER_LAUNCH && prompt.wasShownOnLaunch(count)) {
                            return;
                        }

                        // isEnabled is consulted only here, after the delay, not before
                        // scheduling.
                        if (!activity.isFinishing() && prompt.isEnabled()) {
                            activity.startActivity(prompt.getIntent(activity));

                            // Recorded only after startActivity. A prompt skipped above leaves no
                            // record.
                            if (prompt.getFrequency() == DisplayFrequency.ONCE_PER_DAY) {
                                Prefs.putLong(PromptConstants.getLastSeenKey(), System.currentTimeMillis());
                            }
                            if (prompt.getFrequency() == DisplayFrequency.ONCE_PER_LAUNCH) {
                                Prefs.putInt("lastAppLaunchWithDialog", count);
                            }
                        }
                    }
                }
            }, prompt.getDelayMillis());
        }
    }
}
