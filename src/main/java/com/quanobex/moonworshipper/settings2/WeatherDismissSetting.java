/*
 * String preference under weather_dismiss with a default of "5", that is five minutes. Nothing
 * here parses or checks the string, and the field is null until it is set.
 */
package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.StringPref;

/**
 * Minutes the alarm screen waits before it closes by itself.
 */
public final class WeatherDismissSetting implements StringPref {

    private String value;

    @Override
    public String getKey() {
        return "weather_dismiss";
    }

    @Override
    public String getDefaultValue() {
        return "5";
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
