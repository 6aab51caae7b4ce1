package com.quanobex.moonworshipper.contextutil;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

public final class ThemeKt {

    // Maps a theme preference value to an AppCompat night mode; unknown values fall back to 1
    public static final int themeToNightMode(String themeValue) {
        // A null themeValue throws here.
        int hashCode = themeValue.hashCode();
        // The hash only picks a branch; equals confirms the match, so a hash collision still falls
        // back to 1.
        return hashCode != -887328209 ? hashCode != 3005871 ? hashCode != 102970646 ? hashCode != 3075958 ? 1 : themeValue.equals("dark") ? 2 : 1 : themeValue.equals("light") ? 1 : 1 : themeValue.equals("auto") ? 0 : 1 : themeValue.equals("system") ? -1 : 1;
    }

    public static final void applyTheme(FragmentActivity activity, String themeValue, boolean skipRecreate) {
        // With the wakey flavor, the night mode is left as it is.
        if (PremiumKt.isWakey()) {
            return;
        }
        int themeToNightMode = themeToNightMode(themeValue);
        // This is set before recreate so that the recreated activity uses the new mode.
        AppCompatDelegate.setDefaultNightMode(themeToNightMode);
        if (skipRecreate || activity == null) {
            return;
        }
        activity.recreate();
    }
}
