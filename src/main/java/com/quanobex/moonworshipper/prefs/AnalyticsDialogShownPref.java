/*
 * Keeps a Boolean flag under the fixed key "analytics_dialog_shown", with false as its reported
 * default and the current value held in memory until setValue replaces it.
 */
package com.quanobex.moonworshipper.prefs;

import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref;

public final class AnalyticsDialogShownPref implements BooleanPref {
    private final String key;
    private final boolean defaultValue;
    private Boolean value;

    /**
     * This is the only constructor, and it accepts null; getValue then returns null as is.
     */
    public AnalyticsDialogShownPref(Boolean initialValue) {
        this.value = initialValue;
        this.key = "analytics_dialog_shown";
        this.defaultValue = false;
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
