package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.StringPref;

/**
 * The day/night theme: "system", "auto", "light" or "dark", as the settings screen's list
 * (key_dayNightTheme) stores it.
 */
public final class ThemeSetting implements StringPref {

    private String value;

    @Override
    public String getKey() {
        return "day_night_theme";
    }

    @Override
    public String getDefaultValue() {
        return "system";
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
