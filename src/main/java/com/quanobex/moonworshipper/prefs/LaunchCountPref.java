/*
 * Holds an Integer count under the key "key_launch_count" with 0 as its reported default; nothing
 * here changes the count, so a caller must read getValue and write the new number back through
 * setValue.
 */
package com.quanobex.moonworshipper.prefs;

import com.quanobex.moonworshipper.storage.contract.typed.IntPref;

public final class LaunchCountPref implements IntPref {
    private final String key;
    private final int defaultValue;
    private Integer value;

    public LaunchCountPref() {
        // Starts null, not 0, so unboxing getValue on a fresh instance throws
        // NullPointerException.
        this(null);
    }

    public LaunchCountPref(Integer initialValue) {
        this.value = initialValue;
        this.key = "key_launch_count";
        this.defaultValue = 0;
    }

    @Override
    public Integer getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    @Override
    public void setValue(Integer newValue) {
        this.value = newValue;
    }

    @Override
    public String getKey() {
        return key;
    }
}
