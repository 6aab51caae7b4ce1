// Stand-in for the maker's analytics library: a named event with properties.
package lib.analytics.core.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.analytics.core.AnalyticsKit;

public interface Event extends Trackable {
    String getEventName(AnalyticsKit kit);

    default Map<String, Object> getEventProperties(AnalyticsKit kit) {
        return new HashMap<>();
    }

    /** The defaults, for implementations that spell them out. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static boolean isEnabledFor(Trackable event, AnalyticsKit kit) {
            return (event.getIncludedKits().isEmpty() || event.getIncludedKits().contains(kit))
                    && !event.getExcludedKits().contains(kit);
        }

        public static List<AnalyticsKit> getIncludedKits(Trackable event) {
            return java.util.Collections.emptyList();
        }

        public static List<AnalyticsKit> getExcludedKits(Trackable event) {
            return java.util.Collections.emptyList();
        }

        public static Map<String, Object> getEventProperties(Trackable event, AnalyticsKit kit) {
            return new HashMap<>();
        }
    }
}
