// Stand-in for the maker's analytics library: hands each tracked event to every dispatcher while
// the settings allow it; a dispatcher's failure goes to the exception handler.
package lib.analytics.core;

import lib.analytics.core.dispatchers.AnalyticsDispatcher;
import lib.analytics.core.event.Trackable;

public final class Analytics {

    public interface ExceptionHandler {
        void onException(Exception e);
    }

    private final Dispatcher settings;
    private final AnalyticsDispatcher[] dispatchers;
    private ExceptionHandler exceptionHandler;

    public Analytics(Dispatcher settings, AnalyticsDispatcher... dispatchers) {
        this.settings = settings;
        this.dispatchers = dispatchers;
        for (AnalyticsDispatcher dispatcher : dispatchers) {
            if (dispatcher.isEnabled()) {
                dispatcher.initDispatcher();
            }
        }
    }

    public Dispatcher getSettings() {
        return settings;
    }

    public void register(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    public void track(Trackable... events) {
        if (!settings.isEnabled()) {
            return;
        }
        for (Trackable event : events) {
            for (AnalyticsDispatcher dispatcher : dispatchers) {
                try {
                    dispatcher.track(event);
                } catch (RuntimeException e) {
                    if (exceptionHandler != null) {
                        exceptionHandler.onException(e);
                    }
                }
            }
        }
    }
}
