package com.quanobex.moonworshipper.ui.main.list.listeners;

/**
 * Expand and collapse requests are keyed by alarm id. Expanding toggles the alarm's row.
 */
public interface ExpandedAlarmListener {
    void expand(int alarmId);
    boolean isExpanded(int alarmId);

}
