package com.quanobex.moonworshipper.ui.main.list.listeners;

/**
 * Expand and collapse requests are keyed by list position. Only expand reports a result.
 */
public interface ExpandedAlarmListener {
    void onCollapseRequested(int position);
    boolean onExpandRequested(int position);

}
