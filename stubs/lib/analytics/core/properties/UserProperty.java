// Stand-in for the maker's analytics library: one user property, sent as key and value.
package lib.analytics.core.properties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.analytics.core.AnalyticsKit;
import lib.analytics.core.event.Event;
import lib.analytics.core.event.Trackable;

public interface UserProperty extends Trackable {
    String getKey();

    String getValue();

    default Map<String, Object> getParams(AnalyticsKit kit) {
        return DefaultImpls.getParams(this, kit);
    }

    /** The defaults, for implementations that spell them out. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static boolean isEnabledFor(UserProperty property, AnalyticsKit kit) {
            return Event.DefaultImpls.isEnabledFor(property, kit);
        }

        public static Map<String, Object> getParams(UserProperty property, AnalyticsKit kit) {
            Map<String, Object> params = new HashMap<>();
            params.put(property.getKey(), property.getValue());
            return params;
        }

        public static List<AnalyticsKit> getIncludedKits(UserProperty property) {
            return Event.DefaultImpls.getIncludedKits(property);
        }

        public static List<AnalyticsKit> getExcludedKits(UserProperty property) {
            return Event.DefaultImpls.getExcludedKits(property);
        }
    }
}
