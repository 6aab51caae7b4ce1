// Stand-in for the maker's analytics library: the settings that Analytics reads before it sends
// anything (sending is off until enabled).
package lib.analytics.core;

public class Dispatcher {
    private volatile boolean enabled;
    private volatile boolean verbose;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }
}
