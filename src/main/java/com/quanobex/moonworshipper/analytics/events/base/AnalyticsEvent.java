package com.quanobex.moonworshipper.analytics.events.base;

import sdk.analytics.core.Kit;
import sdk.analytics.core.event.Event;

import java.util.List;
import java.util.Map;

public interface AnalyticsEvent extends Event {

    // Shared default implementations; the event properties also carry the app version.
    final class AnalyticsEventDefaults {

        /**
         * Base properties come first and appVersion is put afterwards, so it replaces any
         * appVersion entry the base map holds; events then add their own keys to this same map.
         */
        public static Map<String, Object> getDefaultProperties(AnalyticsEvent $this, Kit kit) {
            Map<String, Object> map = Event.EventDefaults.getDefaultProperties($this, kit);
            map.put("appVersion", "1.5.29");
            return map;
        }

        public static List<Kit> getDefaultIncludedKits(AnalyticsEvent $this) {
            return Event.EventDefaults.getDefaultIncludedKits($this);
        }

        public static List<Kit> getDefaultExcludedKits(AnalyticsEvent $this) {
            return Event.EventDefaults.getDefaultExcludedKits($this);
        }

        public static boolean shouldTriggerByDefault(AnalyticsEvent $this, Kit kit) {
            return Event.EventDefaults.shouldTriggerByDefault($this, kit);
        }

    }
}
