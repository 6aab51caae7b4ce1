// Stand-in for the maker's analytics library: what every event, screen view and user property has,
// the kits it is sent to (an empty included list means every kit).
package lib.analytics.core.event;

import java.util.Collections;
import java.util.List;

import lib.analytics.core.AnalyticsKit;

public interface Trackable {
    default List<AnalyticsKit> getIncludedKits() {
        return Collections.emptyList();
    }

    default List<AnalyticsKit> getExcludedKits() {
        return Collections.emptyList();
    }

    default boolean isEnabledFor(AnalyticsKit kit) {
        return (getIncludedKits().isEmpty() || getIncludedKits().contains(kit)) && !getExcludedKits().contains(kit);
    }
}
