/*
 * Keeps a String under the key "lastSunset" and reports an empty string as its default; the held
 * value starts null for a no-argument instance, and SunPrefsBundle fills it with the sunset time
 * it is given.
 */
package com.quanobex.moonworshipper.prefs.sun;

import com.quanobex.moonworshipper.storage.contract.typed.StringPref;

public final class LastSunsetPref implements StringPref {
    private final String key;
    private final String defaultValue;
    private String value;

    public LastSunsetPref() {
        this(null);
    }

    public LastSunsetPref(String initialValue) {
        this.value = initialValue;
        this.key = "lastSunset";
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
