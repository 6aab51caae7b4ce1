package com.quanobex.moonworshipper.userproperties;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import lib.analytics.core.Kit;
import lib.analytics.core.properties.UserProperty;

/**
 * Marks that the user has dismissed once.
 */
public final class DismissedOnceProperty implements UserProperty {

    private final String key;
    private final String value;


    public DismissedOnceProperty() {
        value = "true";
        key = "is_dismissed_once";
    }

    @Override
    public boolean isEnabledFor(Kit kit) {
        Intrinsics.e(kit, "kit");
        return UserProperty.DefaultImpls.isEnabledFor(this, kit);
    }

    @Override
    public Map<String, Object> getParams(Kit kit) {
        Intrinsics.e(kit, "kit");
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
    public List<Kit> getIncludedKits() {
        return UserProperty.DefaultImpls.getIncludedKits(this);
    }

    @Override
    public List<Kit> getExcludedKits() {
        return UserProperty.DefaultImpls.getExcludedKits(this);
    }
}
