/*
 * Boolean flag under the key "prefsdatabase_on_device"; it reports false as its default and holds
 * null until set.
 */
package com.quanobex.moonworshipper.prefs;

import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref;

public final class PrefsDatabaseOnDevicePref implements BooleanPref {
    private final String key;
    private final boolean defaultValue;
    private Boolean value;

    public PrefsDatabaseOnDevicePref() {
        this(null);
    }

    public PrefsDatabaseOnDevicePref(Boolean initialValue) {
        this.value = initialValue;
        // This key differs from DatabaseOnDevicePref's only by its prefix, so the two entries
        // never overwrite each other.
        this.key = "prefsdatabase_on_device";
        this.defaultValue = false;
    }

    @Override
    public Boolean getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Boolean getValue() {
        return value;
    }

    @Override
    public void setValue(Boolean newValue) {
        this.value = newValue;
    }

    @Override
    public String getKey() {
        return key;
    }
}
