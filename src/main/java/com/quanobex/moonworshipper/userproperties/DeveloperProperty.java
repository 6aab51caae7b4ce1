/*
 * User property that reports whether system developer options are on, as the string "true" or
 * "false" under the key is_developer. The value is read once, at construction, and every other
 * method defers to the UserProperty defaults.
 */
package com.quanobex.moonworshipper.userproperties;

import android.content.Context;
import android.provider.Settings;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import lib.analytics.core.AnalyticsKit;
import lib.analytics.core.properties.UserProperty;

/**
 * User is a developer, or not.
 */
public final class DeveloperProperty implements UserProperty {

    private final String key;
    private final String value;


    public DeveloperProperty(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Reads DEVELOPMENT_SETTINGS_ENABLED with a default of 0 when unset, and only 1 maps to
        // "true"; for example, 0 or 2 give "false". A later toggle in the system settings does not
        // change an existing instance.
        String isDeveloper = String.valueOf(Settings.Secure.getInt(
            context.getContentResolver(),
            Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
            0
        ) == 1);

        value = isDeveloper;
        key = "is_developer";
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
