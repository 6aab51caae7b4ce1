/*
 * Checked exception that reportError wraps around each remote config failure before passing it to
 * ErrorLogger.
 */
package com.quanobex.moonworshipper.remoteconfig;

import org.jetbrains.annotations.NotNull;

public final class RemoteConfigException extends Exception {

    public RemoteConfigException(@NotNull Exception cause) {
        super("Could not init Firebase Remote Config", cause);
    }
}
