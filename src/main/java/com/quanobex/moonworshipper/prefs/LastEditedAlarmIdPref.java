/*
 * Holds an Integer alarm id under the key "last_edited_alarm_id" and reports -1 as its default; a
 * no-argument instance holds null until setValue supplies an id.
 */
package com.quanobex.moonworshipper.prefs;

import com.quanobex.moonworshipper.storage.contract.typed.IntPref;

public final class LastEditedAlarmIdPref implements IntPref {
    private final String key;
    private final int defaultValue;
    private Integer value;

    public LastEditedAlarmIdPref() {
        // Starts null rather than -1, so getValue and getDefaultValue differ on a fresh instance.
        this(null);
    }

    public LastEditedAlarmIdPref(Integer initialValue) {
        this.value = initialValue;
        this.key = "last_edited_alarm_id";
        this.defaultValue = -1;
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
