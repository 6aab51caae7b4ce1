// Stand-in for the maker's analytics library: the Firebase kit, one instance.
package lib.analytics.core.kits.firebase;

import lib.analytics.core.AnalyticsKit;

public final class FirebaseKit implements AnalyticsKit {
    private static final FirebaseKit INSTANCE = new FirebaseKit();

    private FirebaseKit() {
    }

    public static FirebaseKit getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "firebase";
    }
}
