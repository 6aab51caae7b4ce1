package com.quanobex.moonworshipper.userproperties;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import lib.analytics.core.Kit;
import lib.analytics.core.properties.UserProperty;

/**
 * User property for the user's retention days.
 */
public final class RetentionDaysProperty implements UserProperty {

    private final String key;
    private final String value;


    public RetentionDaysProperty(String value) {
        Intrinsics.e(value, "value");
        this.value = value;
        this.key = "user_retention_days";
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
