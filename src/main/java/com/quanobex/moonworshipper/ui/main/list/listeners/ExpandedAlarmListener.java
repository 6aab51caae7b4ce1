package com.quanobex.moonworshipper.ui.main.list.listeners;

/**
 * Expand and collapse requests are keyed by list position. Only expand reports a result.
 */
public interface ExpandedAlarmListener {
    void expand(int position);
    boolean isExpanded(int position);

}
