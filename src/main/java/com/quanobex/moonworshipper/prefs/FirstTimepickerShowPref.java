/*
 * Wraps a Boolean under the key "first_timepicker_show"; its reported default is true, while the
 * no-argument constructor starts the held value at false.
 */
package com.quanobex.moonworshipper.prefs;

import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref;

public final class FirstTimepickerShowPref implements BooleanPref {
    private final String key;
    private final boolean defaultValue;
    private Boolean value;

    public FirstTimepickerShowPref() {
        // Starts at false rather than null, so unboxing getValue on a fresh instance is safe.
        this(false);
    }

    public FirstTimepickerShowPref(Boolean initialValue) {
        this.value = initialValue;
        this.key = "first_timepicker_show";
        // The true default differs from the false initial value, so getValue and getDefaultValue
        // disagree until something sets the value.
        this.defaultValue = true;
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
