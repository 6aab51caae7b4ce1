package com.quanobex.moonworshipper.ui.main.list.listeners;

/**
 * Deletion callbacks: one takes the item position, the other takes no position.
 */
public interface DeletedAlarmListener {
    void onAlarmDeleted(int position);
    void onDeleteRequested();
}
