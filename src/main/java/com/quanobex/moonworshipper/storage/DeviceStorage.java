/*
 * Keeps a small preference file, "deviceStorage.prefs", that on API 24 and later sits in device
 * protected storage, so it can be read before the user unlocks the device. load() opens the file
 * and must run before any other call, since each typed put and get goes through the
 * SharedPreferences it sets. Each put builds its own editor and commits it with apply(), which
 * updates memory at once and writes to disk in the background. StorageProvider wraps this store to
 * hold the flag recording whether the default preference file has been moved.
 */
package com.quanobex.moonworshipper.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.quanobex.moonworshipper.storage.contract.PrefValue;
import com.quanobex.moonworshipper.storage.contract.PreferenceStore;

import java.util.Set;

public final class DeviceStorage implements PreferenceStore {

    /**
     * Null until load() runs, and each typed put and get dereferences it.
     */
    private SharedPreferences sharedPreferences;

    private Context context;

    public DeviceStorage(Context context) {
        this.context = context;
    }

    @Override
    public void load() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Swaps in a context bound to device protected storage, so the file lookup below
            // resolves there; below API 24 the ordinary context and its credential storage are
            // kept.
            context = context.createDeviceProtectedStorageContext();
        }

        sharedPreferences = context.getSharedPreferences("deviceStorage.prefs", Context.MODE_PRIVATE);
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
