/*
 * Callback receiving the AppVersion the app has changed to.
 */
package com.quanobex.moonworshipper.alarm2;

public interface VersionListener {
    public void onVersionChanged(AppVersion newVersion);
}
