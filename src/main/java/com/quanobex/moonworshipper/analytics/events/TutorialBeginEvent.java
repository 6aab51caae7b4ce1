package com.quanobex.moonworshipper.analytics.events;

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent;

import sdk.analytics.core.Kit;
import sdk.analytics.core.kits.standard.StandardEventsKit;

import java.util.List;
import java.util.Map;

/**
 * Kits that are StandardEventsKit get a snake_case event name; all other kits get the title-case
 * one.
 */
public final class TutorialBeginEvent implements AnalyticsEvent {
    private final boolean firstLaunch;

    public TutorialBeginEvent(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    @Override
    public boolean shouldTrigger(Kit kit) {
        return AnalyticsEvent.AnalyticsEventDefaults.shouldTriggerByDefault(this, kit);
    }

    @Override
    public List<Kit> getIncludedKits() {
        return AnalyticsEvent.AnalyticsEventDefaults.getDefaultIncludedKits(this);
    }

    @Override
    public String getEventName(Kit kit) {
        // The instanceof test also matches subclasses of StandardEventsKit, so they get
        // tutorial_begin too.
        return kit instanceof StandardEventsKit ? "tutorial_begin" : "Tutorial Begin";
    }

    @Override
    public List<Kit> getExcludedKits() {
        return AnalyticsEvent.AnalyticsEventDefaults.getDefaultExcludedKits(this);
    }

    @Override
    public Map<String, Object> getEventProperties(Kit kit) {
        Map<String, Object> map = AnalyticsEvent.AnalyticsEventDefaults.getDefaultProperties(this, kit);
        // Autoboxed to Boolean and added after the defaults, so it replaces any default entry with
        // this key.
        map.put("firstLaunch", firstLaunch);
        return map;
    }
}
