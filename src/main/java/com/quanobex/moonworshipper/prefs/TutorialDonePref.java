/*
 * Holds a Boolean under "tutorial_done" and reports false as its default; isDone unwraps the held
 * value into a primitive for callers that need a plain yes or no.
 */
package com.quanobex.moonworshipper.prefs;

import com.quanobex.moonworshipper.storage.contract.typed.BooleanPref;
import kotlin.jvm.internal.Intrinsics;

public final class TutorialDonePref implements BooleanPref {
    private final String key;
    private final boolean defaultValue;
    private Boolean value;

    public TutorialDonePref() {
        // Starts null, so isDone throws on a fresh instance until setValue or the other
        // constructor supplies a value.
        this(null);
    }

    public TutorialDonePref(Boolean initialValue) {
        this.value = initialValue;
        this.key = "tutorial_done";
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

    public final boolean isDone() {
        Boolean value = getValue();
        // Does not fall back to the false default; a null value fails here instead.
        Intrinsics.checkNotNull(value);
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
