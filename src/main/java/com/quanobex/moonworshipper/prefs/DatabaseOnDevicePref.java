/*
 * Carries a Boolean flag under the fixed key "database_on_device" and reports false as its
 * default; the live value sits in a field that setValue overwrites.
 */
package com.quanobex.moonworshipper.prefs;

import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref;

public final class DatabaseOnDevicePref implements BooleanPref {
    private final String key;
    private final boolean defaultValue;
    private Boolean value;

    public DatabaseOnDevicePref() {
        // The no-argument form leaves the value null, so unboxing getValue on a fresh instance
        // throws.
        this(null);
    }

    public DatabaseOnDevicePref(Boolean initialValue) {
        this.value = initialValue;
        this.key = "database_on_device";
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
