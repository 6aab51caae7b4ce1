/*
 * User property with the fixed key is_tutorial_complete and the constant value "true". Sending it
 * marks completion, and it has no way to express false. The remaining methods delegate to the
 * UserProperty defaults.
 */
package com.quanobex.moonworshipper.userproperties;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import lib.analytics.core.AnalyticsKit;
import lib.analytics.core.properties.UserProperty;

/**
 * User property that marks that user has finished tutorial.
 */
public final class TutorialCompleteProperty implements UserProperty {

    private final String key;
    private final String value;


    /**
     * Takes no arguments, so every instance reports the identical key-value pair.
     */
    public TutorialCompleteProperty() {
        value = "true";
        key = "is_tutorial_complete";
    }

    @Override
    public boolean isEnabledFor(AnalyticsKit kit) {
        Intrinsics.checkNotNullParameter(kit, "kit");
        return UserProperty.DefaultImpls.isEnabledFor(this, kit);
    }

    @Override
    public Map<String, Object> getParams(AnalyticsKit kit) {
        Intrinsics.checkNotNullParameter(kit, "kit");
        return UserProperty.DefaultImpls.getParams(this, kit);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public List<AnalyticsKit> getIncludedKits() {
        return UserProperty.DefaultImpls.getIncludedKits(this);
    }

    @Override
    public List<AnalyticsKit> getExcludedKits() {
        return UserProperty.DefaultImpls.getExcludedKits(this);
    }
}
