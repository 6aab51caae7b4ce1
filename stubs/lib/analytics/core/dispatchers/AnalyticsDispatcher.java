// Stand-in for the maker's analytics library: a back end that events are handed to.
package lib.analytics.core.dispatchers;

import lib.analytics.core.AnalyticsKit;
import lib.analytics.core.event.ContentViewEvent;
import lib.analytics.core.event.Event;
import lib.analytics.core.event.Trackable;
import lib.analytics.core.properties.UserProperty;

public interface AnalyticsDispatcher {
    String getDispatcherName();

    AnalyticsKit getKit();

    /** Whether Analytics starts this dispatcher with initDispatcher(). */
    boolean isEnabled();

    void initDispatcher();

    void trackCustomEvent(Event event);

    void trackContentView(ContentViewEvent contentView);

    void setUserProperties(UserProperty properties);

    /** Sends the event by its kind, when it is meant for this dispatcher's kit. */
    default void track(Trackable event) {
        if (!event.isEnabledFor(getKit())) {
            return;
        }
        if (event instanceof Event) {
            trackCustomEvent((Event) event);
        } else if (event instanceof ContentViewEvent) {
            trackContentView((ContentViewEvent) event);
        } else if (event instanceof UserProperty) {
            setUserProperties((UserProperty) event);
        } else {
            throw new IllegalArgumentException("unsupported event " + event.getClass().getName());
        }
    }
}
