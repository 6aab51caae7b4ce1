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

    private final boolean useDeviceProtectedStorage;

    private Context context;

    private SharedPreferences sharedPreferences;

    public LibraryStorage(Context context, boolean useDeviceProtectedStorage) {
        this.context = context;
        this.useDeviceProtectedStorage = useDeviceProtectedStorage;
    }

    /**
     * The flag must be true only on API 24 or greater. StorageProvider guarantees this by passing
     * false below that level.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void load() {
        if (useDeviceProtectedStorage) {
            //Only available on API 24 or greater
            context = context.createDeviceProtectedStorageContext();
        }

        // The context is passed before build() is called, so the file is the device protected one
        // when the flag is set; Prefs serves the same file to its static callers.
        Prefs.Builder instance = new Prefs.Builder();
        instance.setContext(context);
        instance.setUseDefaultSharedPreference(true);
        instance.build();
        sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    @Override
    public void putStringSet2(String key, Set<String> set) {
        sharedPreferences.edit().putStringSet(key, set).apply();
    }

    @Override
    public void putInt2(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong2(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    @Override
    public void putBoolean2(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putString2(String key, String value) {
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
    public Object getValue2(PrefValue<?> get) {
        return PreferenceStore.DefaultImpls.getValue2(this, get);
    }

    @Override
    public void remove(PrefValue<Object> set) {
        PreferenceStore.DefaultImpls.remove(this, set);
    }
}
