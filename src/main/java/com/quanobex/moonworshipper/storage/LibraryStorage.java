package com.quanobex.moonworshipper.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.quanobex.moonworshipper.storage.contract.PrefValue;
import com.quanobex.moonworshipper.storage.contract.PreferenceStore;

import java.util.Set;

/**
 * Preference store that hands every read and write to d.f.a.a.a. load() must run first so that it
 * is set up with the chosen context.
 */
public final class LibraryStorage implements PreferenceStore {

    private final boolean useDeviceProtectedStorage;

    private Context context;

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

        // The context is passed before a() is called, so a() sees the device protected context
        // when the flag is set.
        d.f.a.a.a.a_2 instance = new d.f.a.a.a.a_2();
        instance.b(context);
        instance.c(true);
        instance.a();
    }

    @Override
    public void putStringSet(String key, Set<String> set) {
        d.f.a.a.a.o(key, set);
    }

    @Override
    public void putInt(String key, int value) {
        d.f.a.a.a.k(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        d.f.a.a.a.l(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        d.f.a.a.a.j(key, value);
    }

    @Override
    public void putString(String key, String value) {
        d.f.a.a.a.n(key, value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return d.f.a.a.a.c(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return d.f.a.a.a.d(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return d.f.a.a.a.b(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return d.f.a.a.a.g(key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return d.f.a.a.a.h(key, defaultValue);
    }

    @Override
    public Object read(PrefValue<?> get) {
        return PreferenceStore.PreferenceStoreHelper.read(this, get);
    }

    @Override
    public void save(PrefValue<Object> set) {
        PreferenceStore.PreferenceStoreHelper.save(this, set);
    }
}
