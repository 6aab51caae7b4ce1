/*
 * Stores a Long under the fixed key "first_launch_timestamp" with 0 as its reported default; the
 * held value is null when built without an argument and changes only through setValue.
 */
package com.quanobex.moonworshipper.prefs;

import com.quanobex.moonworshipper.storage.contract.typed.LongPref;

public final class FirstLaunchTimestampPref implements LongPref {
    private final String key;
    private final long defaultValue;
    private Long value;

    public FirstLaunchTimestampPref() {
        this(null);
    }

    public FirstLaunchTimestampPref(Long initialValue) {
        this.value = initialValue;
        this.key = "first_launch_timestamp";
        // getDefaultValue boxes this primitive on each call, so the default is never null even
        // when the value is.
        this.defaultValue = 0L;
    }

    @Override
    public Long getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Long getValue() {
        return value;
    }

    @Override
    public void setValue(Long newValue) {
        this.value = newValue;
    }

    @Override
    public String getKey() {
        return key;
    }
}
