package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.StringPref;

/**
 * Snooze length in minutes (key_snooze_length).
 */
public final class SnoozeLengthSetting implements StringPref {

    private String value;

    @Override
    public String getKey() {
        return "snoozeLength_v2";
    }

    @Override
    public String getDefaultValue() {
        return "10";
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The length in minutes; the default before a value is read.
     */
    public int get() {
        return Integer.parseInt(value == null ? getDefaultValue() : value);
    }
}
