/*
 * Serves the app's main preferences from the default file, either in credential storage or, when
 * the flag is set, in device protected storage. StorageProvider chooses the flag after trying to
 * move that file, and passes false below API 24. load() builds the Prefs library first and then
 * opens the same file directly, so static Prefs callers and this store read and write one set of
 * values. Each typed get and put goes straight to that SharedPreferences with no caching of its
 * own.
 */
package com.quanobex.moonworshipper.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.pixplicity.easyprefs.library.Prefs;
import com.quanobex.moonworshipper.storage.contract.PrefValue;
import com.quanobex.moonworshipper.storage.contract.PreferenceStore;

import java.util.Set;

/**
 * Preference store backed by the default SharedPreferences file "<package>_preferences". load()
 * must run first so that it is set up with the chosen context.
 */
public final class LibraryStorage implements PreferenceStore {

    /**
     * Fixed at construction; when true, load() switches the context to device protected storage
     * before anything opens the file.
     */
    private final boolean useDeviceProtectedStorage;

    /**
     * Replaced in load() when the flag is set, so both Prefs and the file lookup below use the new
     * context.
     */
    private Context context;

    private SharedPreferences sharedPreferences;

    public LibraryStorage(Context context, boolean useDeviceProtectedStorage) {
        this.context = context;
        this.useDeviceProtectedStorage = useDeviceProtectedStorage;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void load() {
        // @TargetApi only silences lint, so the flag must be false below API 24, where the method
        // called next is not present.
        if (useDeviceProtectedStorage) {
            //Only available on API 24 or greater
            context = context.createDeviceProtectedStorageContext();
        }

        // The context is passed before build() is called, so the file is the device protected one
        // when the flag is set; Prefs serves the same file to its static callers.
        Prefs.Builder builder = new Prefs.Builder();
        builder.setContext(context);
        builder.setUseDefaultSharedPreference(true);
        builder.build();
        // Opens by name the file that setUseDefaultSharedPreference(true) makes Prefs use, keeping
        // a direct handle for the methods below.
        sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    @Override
    public void putStringSet(String key, Set<String> set) {
        sharedPreferences.edit().putStringSet(key, set).apply();
    }

    @Override
    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return sharedPreferences.getStringSet(key, defaultValue);
    }

    @Override
    public Object getValue(PrefValue<?> pref) {
        return PreferenceStore.DefaultImpls.getValue(this, pref);
    }

    @Override
    public void putValue(PrefValue<Object> pref) {
        PreferenceStore.DefaultImpls.putValue(this, pref);
    }
}
