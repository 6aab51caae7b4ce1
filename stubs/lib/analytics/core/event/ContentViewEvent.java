// Stand-in for the maker's analytics library: a screen that was shown.
package lib.analytics.core.event;

import lib.analytics.core.AnalyticsKit;

public interface ContentViewEvent extends Trackable {
    String getViewName(AnalyticsKit kit);

    /** The defaults, for implementations that spell them out. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static boolean isEnabledFor(ContentViewEvent event, AnalyticsKit kit) {
            return Event.DefaultImpls.isEnabledFor(event, kit);
        }

        public static java.util.List<AnalyticsKit> getIncludedKits(ContentViewEvent event) {
            return Event.DefaultImpls.getIncludedKits(event);
        }

        public static java.util.List<AnalyticsKit> getExcludedKits(ContentViewEvent event) {
            return Event.DefaultImpls.getExcludedKits(event);
        }
    }
}
