// Stand-in for the maker's analytics library, which no registry serves: a kit names the analytics
// back end that an event is meant for.
package lib.analytics.core;

public interface AnalyticsKit {
    String getName();
}
