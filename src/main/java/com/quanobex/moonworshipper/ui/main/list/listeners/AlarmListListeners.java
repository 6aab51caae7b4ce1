/*
 * Bundles four alarm-list callbacks (expansion, deletion, preference lookup and per-row view
 * holder events) into one object, so a single value can be passed along instead of four. Each
 * field is set once in the constructor and returned unchanged by its getter. No argument is
 * checked, so a null passed in comes back as null.
 */
package com.quanobex.moonworshipper.ui.main.list.listeners;

import com.quanobex.moonworshipper.ui.main.list.AlarmListViewHolder;

public final class AlarmListListeners {
    private final ExpandedAlarmListener expandedAlarmListener;
    private final DeletedAlarmListener deletedAlarmListener;
    private final AlarmPreferencesListener alarmPreferencesListener;
    private final AlarmListViewHolder.ViewHolderListener viewHolderListener;

    /**
     * The arguments are stored in the same order they are passed. No validation is done.
     */
    public AlarmListListeners(ExpandedAlarmListener expandedAlarmListener,
                              DeletedAlarmListener deletedAlarmListener,
                              AlarmPreferencesListener alarmPreferencesListener,
                              AlarmListViewHolder.ViewHolderListener viewHolderListener) {
        this.expandedAlarmListener = expandedAlarmListener;
        this.deletedAlarmListener = deletedAlarmListener;
        this.alarmPreferencesListener = alarmPreferencesListener;
        this.viewHolderListener = viewHolderListener;
    }

    public final AlarmPreferencesListener getAlarmPreferencesListener() {
        return alarmPreferencesListener;
    }

    public final DeletedAlarmListener getDeletedAlarmListener() {
        return deletedAlarmListener;
    }

    public final ExpandedAlarmListener getExpandedAlarmListener() {
        return expandedAlarmListener;
    }

    public final AlarmListViewHolder.ViewHolderListener getViewHolderListener() {
        return viewHolderListener;
    }
}
