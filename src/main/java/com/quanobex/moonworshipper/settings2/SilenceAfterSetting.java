/*
 * String preference under silence_after. The default "10" means ten minutes. The string is stored
 * as given and not parsed here, and the field is null until it is set.
 */
package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.StringPref;

/**
 * Minutes after which a ringing alarm goes quiet, "0" for never (key_silence_after).
 */
public final class SilenceAfterSetting implements StringPref {

    private String value;

    @Override
    public String getKey() {
        return "silence_after";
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
}
