// Stand-in for the maker's analytics library: the settings of an Android app.
package lib.analytics.core.dispatchers;

import android.content.Context;

import lib.analytics.core.Dispatcher;

public class DefaultDispatcher extends Dispatcher {
    private final Context context;

    public DefaultDispatcher(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
