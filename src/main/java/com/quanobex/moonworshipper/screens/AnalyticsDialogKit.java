/*
 * Describes the analytics dialog as a content-view event. Unlike the other screen kits, its name
 * is a fixed literal instead of a ScreenName constant.
 */
package com.quanobex.moonworshipper.screens;

import java.util.List;

import lib.analytics.core.AnalyticsKit;
import lib.analytics.core.event.ContentViewEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Everything except the screen name is delegated to ContentViewEvent.DefaultImpls.
 */
public final class AnalyticsDialogKit implements ContentViewEvent {
    @Override
    public boolean isEnabledFor(AnalyticsKit kit) {
        // The Kotlin null check rejects a null kit before the call is delegated to the default
        // rule.
        Intrinsics.checkNotNullParameter(kit, "kit");
        return ContentViewEvent.DefaultImpls.isEnabledFor(this, kit);
    }

    @Override
    public List<AnalyticsKit> getExcludedKits() {
        // Both kit lists come unchanged from the interface defaults.
        return ContentViewEvent.DefaultImpls.getExcludedKits(this);
    }

    @Override
    public List<AnalyticsKit> getIncludedKits() {
        return ContentViewEvent.DefaultImpls.getIncludedKits(this);
    }

    @Override
    public String getViewName(AnalyticsKit kit) {
        // The kit is only null-checked. The returned name is "Analytics Dialog", with a space,
        // whatever kit asks.
        Intrinsics.checkNotNullParameter(kit, "kit");
        return "Analytics Dialog";
    }
}
