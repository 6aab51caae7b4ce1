/*
 * Wraps a Boolean under the key "survey_v1_dialog_shown" with false as its reported default; there
 * is only a one-argument constructor, so each instance starts with whatever value the caller
 * passes, null included.
 */
package com.quanobex.moonworshipper.prefs;

import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref;

public final class SurveyV1DialogShownPref implements BooleanPref {
    private final String key;
    private final boolean defaultValue;
    private Boolean value;

    public SurveyV1DialogShownPref(Boolean initialValue) {
        this.value = initialValue;
        this.key = "survey_v1_dialog_shown";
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
