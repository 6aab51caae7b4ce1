/*
 * Callbacks for dismiss and snooze, each told the alarm's origin and test flag.
 */
package com.quanobex.moonworshipper.alarm.wakeup;

public interface AlarmActionListener {
    void onDismiss(AlarmOrigin alarmOrigin, boolean isTest);

    void onSnooze(AlarmOrigin alarmOrigin, boolean isTest);

}
