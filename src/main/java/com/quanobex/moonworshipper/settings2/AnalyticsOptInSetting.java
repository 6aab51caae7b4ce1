/*
 * Holds the analytics opt-in flag for the typed preference store under the key analytics_opt_in,
 * with a default of true. getValue returns the raw field and never falls back to the default
 * itself.
 */
package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref;

/**
 * Whether analytics may be sent; the settings screen's analytics check box (key_analytics_opt_in).
 */
public final class AnalyticsOptInSetting implements BooleanPref {

    private Boolean value;

    /**
     * The value starts as null, which means not yet set.
     */
    public AnalyticsOptInSetting() {
        this(null);
    }

    /**
     * Wraps a value ready to be saved; null is accepted and means unset.
     */
    public AnalyticsOptInSetting(Boolean value) {
        this.value = value;
    }

    @Override
    public String getKey() {
        return "analytics_opt_in";
    }

    @Override
    public Boolean getDefaultValue() {
        return true;
    }

    @Override
    public Boolean getValue() {
        return value;
    }

    @Override
    public void setValue(Boolean value) {
        this.value = value;
    }
}
