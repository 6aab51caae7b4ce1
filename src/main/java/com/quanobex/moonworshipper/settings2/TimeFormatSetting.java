/*
 * Time format preference under time_format_override, with a default of "0" (the device's format).
 * The no-argument constructor leaves the value null, and the String constructor prepares a value
 * to save. The string is not checked against the three codes.
 */
package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.StringPref;

/**
 * The time format: "0" the device's, "1" 24-hour, "2" 12-hour (key_time_format_override).
 */
public final class TimeFormatSetting implements StringPref {

    private String value;

    public TimeFormatSetting() {
    }

    public TimeFormatSetting(String value) {
        this.value = value;
    }

    @Override
    public String getKey() {
        return "time_format_override";
    }

    @Override
    public String getDefaultValue() {
        return "0";
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }
}
