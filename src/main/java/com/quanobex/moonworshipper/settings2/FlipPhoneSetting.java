package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.StringPref;

/**
 * What turning the phone over does while an alarm rings: "0" nothing, "1" dismiss, "2" snooze
 * (key_flip_to_dismiss).
 */
public final class FlipPhoneSetting implements StringPref {

    private String value;

    @Override
    public String getKey() {
        return "flip_to_dismiss";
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
