/*
 * Single-method callback that applyConfig invokes after reading the config, or directly when no
 * config is given.
 */
package com.quanobex.moonworshipper.remoteconfig;

public interface RemoteConfigCallback {

    void onDone();
}
