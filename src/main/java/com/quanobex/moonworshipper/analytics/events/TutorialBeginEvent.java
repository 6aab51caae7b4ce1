package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;

import lib.analytics.core.AnalyticsKit;
import lib.analytics.core.kits.firebase.FirebaseKit;

import java.util.List;
import java.util.Map;

/**
 * Kits that are FirebaseKit get a snake_case event name; all other kits get the title-case
 * one.
 */
public final class TutorialBeginEvent implements AnalyticsEvent {
    private final boolean firstLaunch;

    public TutorialBeginEvent(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    @Override
    public boolean isEnabledFor(AnalyticsKit kit) {
        return AnalyticsEvent.AnalyticsEventDefaults.shouldTriggerByDefault(this, kit);
    }

    @Override
    public List<AnalyticsKit> getIncludedKits() {
        return AnalyticsEvent.AnalyticsEventDefaults.getDefaultIncludedKits(this);
    }

    @Override
    public String getEventName(AnalyticsKit kit) {
        // The instanceof test also matches subclasses of FirebaseKit, so they get
        // tutorial_begin too.
        return kit instanceof FirebaseKit ? "tutorial_begin" : "Tutorial Begin";
    }

    @Override
    public List<AnalyticsKit> getExcludedKits() {
        return AnalyticsEvent.AnalyticsEventDefaults.getDefaultExcludedKits(this);
    }

    @Override
    public Map<String, Object> getEventProperties(AnalyticsKit kit) {
        Map<String, Object> map = AnalyticsEvent.AnalyticsEventDefaults.getDefaultProperties(this, kit);
        // Autoboxed to Boolean and added after the defaults, so it replaces any default entry with
        // this key.
        map.put("firstLaunch", firstLaunch);
        return map;
    }
}
