/*
 * Reports the settings screen to analytics as a content-view event, under the name of the
 * ScreenName.SettingsActivity constant rather than a Screen-suffixed one.
 */
package com.quanobex.moonworshipper.screens;

import com.quanobex.moonworshipper.analytics2.ScreenName;

import java.util.List;

import lib.analytics.core.AnalyticsKit;
import lib.analytics.core.event.ContentViewEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Everything except the screen name is delegated to ContentViewEvent.DefaultImpls.
 */
public final class SettingsScreenKit implements ContentViewEvent {
    @Override
    public boolean isEnabledFor(AnalyticsKit kit) {
        // The Kotlin check throws on a null kit before the default rule is reached.
        Intrinsics.checkNotNullParameter(kit, "kit");
        return ContentViewEvent.DefaultImpls.isEnabledFor(this, kit);
    }

    @Override
    public String getViewName(AnalyticsKit kit) {
        // The kit is only null-checked. The name always comes from ScreenName.SettingsActivity.
        Intrinsics.checkNotNullParameter(kit, "kit");
        return ScreenName.SettingsActivity.name();
    }

    @Override
    public List<AnalyticsKit> getExcludedKits() {
        // The kit lists are the interface defaults, with no overrides here.
        return ContentViewEvent.DefaultImpls.getExcludedKits(this);
    }

    @Override
    public List<AnalyticsKit> getIncludedKits() {
        return ContentViewEvent.DefaultImpls.getIncludedKits(this);
    }
}
