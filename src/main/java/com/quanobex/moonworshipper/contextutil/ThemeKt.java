/*
 * Turns a theme preference string into an AppCompat night mode and applies it app-wide, then
 * recreates the given activity so it redraws in that mode.
 */
package com.quanobex.moonworshipper.contextutil;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

public final class ThemeKt {

    // Maps a theme preference value to an AppCompat night mode; unknown values fall back to
    // MODE_NIGHT_NO
    public static final int themeToNightMode(String themeValue) {
        // themeValue must be non-null; switching on a null string throws a NullPointerException.
        switch (themeValue) {
            case "system":
                return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
            case "auto":
                return AppCompatDelegate.MODE_NIGHT_AUTO_TIME;
            case "dark":
                return AppCompatDelegate.MODE_NIGHT_YES;
            case "light":
            default:
                return AppCompatDelegate.MODE_NIGHT_NO;
        }
    }

    public static final void applyTheme(FragmentActivity activity, String themeValue, boolean skipRecreate) {
        // When PremiumKt.isWakey() is true, the night mode is left untouched and nothing is
        // recreated.
        if (PremiumKt.isWakey()) {
            return;
        }
        AppCompatDelegate.setDefaultNightMode(themeToNightMode(themeValue));
        if (skipRecreate || activity == null) {
            return;
        }
        activity.recreate();
    }
}
