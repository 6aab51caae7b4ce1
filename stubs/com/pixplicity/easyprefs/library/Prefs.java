// Replacement for the EasyPrefs library (not served here): static access to the shared preferences
// file that its Builder opens, by default "<package>_preferences".
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Offers only int, long and string access, unlike EasyPrefs, which also covers booleans, floats
 * and other types.
 */
public final class Prefs {
    private static SharedPreferences preferences;

    private Prefs() {
    }

    private static SharedPreferences get() {
        if (preferences == null) {
            throw new IllegalStateException("Prefs is not built; call new Prefs.Builder()...build() first");
        }
        return preferences;
    }

    public static int getInt(String key, int defaultValue) {
        return get().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return get().getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return get().getString(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        get().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        get().edit().putLong(key, value).apply();
    }

    public static final class Builder {
        private Context context;
        private boolean useDefault;
        private String name;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPrefsName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUseDefaultSharedPreference(boolean useDefault) {
            this.useDefault = useDefault;
            return this;
        }

        /**
         * Always opens the file in private mode, while EasyPrefs' builder also takes a mode
         * through setMode.
         */
        public void build() {
            String file = useDefault || name == null ? context.getPackageName() + "_preferences" : name;
            preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }
    }
}
