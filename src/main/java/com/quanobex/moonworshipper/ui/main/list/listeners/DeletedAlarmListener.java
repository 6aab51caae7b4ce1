package com.quanobex.moonworshipper.ui.main.list.listeners;

/**
 * Deletion callbacks: one takes the deleted alarm's id, the other takes nothing.
 */
public interface DeletedAlarmListener {
    void onAlarmDeleted(int alarmId);
    void onDeleteRequested();
}
