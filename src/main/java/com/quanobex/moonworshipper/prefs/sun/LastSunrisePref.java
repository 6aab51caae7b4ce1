/*
 * Keeps a String under the key "lastSunrise" and reports an empty string as its default; the held
 * value starts null for a no-argument instance, and SunPrefsBundle fills it with the sunrise time
 * it is given.
 */
package com.quanobex.moonworshipper.prefs.sun;

import com.quanobex.moonworshipper.storage.contract.typed.StringPref;

public final class LastSunrisePref implements StringPref {
    private final String key;
    private final String defaultValue;
    private String value;

    public LastSunrisePref() {
        this(null);
    }

    public LastSunrisePref(String initialValue) {
        this.value = initialValue;
        this.key = "lastSunrise";
        this.defaultValue = "";
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String newValue) {
        this.value = newValue;
    }

    @Override
    public String getKey() {
        return key;
    }
}
