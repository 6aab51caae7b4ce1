/*
 * Collects app versions reported through its listener into a stack and writes them to the
 * recently-updated-versions preference. The listener pushes onto the same stack that
 * savePreferences later hands to RecentlyUpdatedVersionsPref, so a version is stored only if it
 * was reported before the refresh callback runs.
 */
package com.quanobex.moonworshipper.alarm2;

import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.prefs.RecentlyUpdatedVersionsPref;

import java.util.Stack;

import kotlin.jvm.internal.Intrinsics;

public final class VersionTracker {
    private Stack<AppVersion> versionStack;
    private boolean preferencesSaved;

    public final boolean hasVersions() {
        return !this.versionStack.isEmpty();
    }

    public final void savePreferences(final Preferences preferences) {
        Intrinsics.checkParameterIsNotNull(preferences, "preferences");
        // Only the first call per instance stores anything
        if (this.preferencesSaved) {
            return;
        }
        // The flag is set before the empty check, so a first call that finds no versions stops any
        // later call from storing versions pushed afterwards.
        this.preferencesSaved = true;
        if (this.versionStack.isEmpty()) {
            return;
        }
        preferences.refreshAsync(new RecentlyUpdatedVersionsPref(), new Preferences.RefreshCallback<RecentlyUpdatedVersionsPref>() {
            @Override
            public void onRefreshed(final RecentlyUpdatedVersionsPref updatedPref) {
                Intrinsics.checkParameterIsNotNull(updatedPref, "updatedPref");
                // The stack is read when onRefreshed runs, not when savePreferences was called.
                updatedPref.storeUpdatedVersions(versionStack);
                preferences.saveAll(updatedPref);
            }
        });
    }

    private final VersionListener listener;

    public final VersionListener getListener() {
        return this.listener;
    }

    public VersionTracker() {
        this.versionStack = new Stack<>();
        this.listener = new VersionListener() {
            @Override
            public void onVersionChanged(final AppVersion newVersion) {
                Intrinsics.checkParameterIsNotNull(newVersion, "newVersion");
                // A repeated version is pushed again, and the most recently reported one sits on
                // top.
                versionStack.push(newVersion);
            }
        };
    }
}
