/*
 * Defines the event type the app's analytics classes implement, plus static helpers that each of
 * those classes calls from its overridden methods. Every helper forwards to the library's
 * Event.DefaultImpls, and only getDefaultProperties alters the result.
 */
package com.quanobex.moonworshipper.analytics.events.base;

import lib.analytics.core.AnalyticsKit;
import lib.analytics.core.event.Event;

import java.util.List;
import java.util.Map;

public interface AnalyticsEvent extends Event {

    // Shared default implementations; the event properties also carry the app version.
    final class AnalyticsEventDefaults {

        public static Map<String, Object> getDefaultProperties(AnalyticsEvent event, AnalyticsKit kit) {
            Map<String, Object> map = Event.DefaultImpls.getEventProperties(event, kit);
            // Written into the map the library returned, so that map must accept additions; an
            // appVersion key already present there would be overwritten.
            map.put("appVersion", "1.5.29");
            return map;
        }

        public static List<AnalyticsKit> getDefaultIncludedKits(AnalyticsEvent event) {
            return Event.DefaultImpls.getIncludedKits(event);
        }

        public static List<AnalyticsKit> getDefaultExcludedKits(AnalyticsEvent event) {
            return Event.DefaultImpls.getExcludedKits(event);
        }

        public static boolean shouldTriggerByDefault(AnalyticsEvent event, AnalyticsKit kit) {
            return Event.DefaultImpls.isEnabledFor(event, kit);
        }

    }
}
