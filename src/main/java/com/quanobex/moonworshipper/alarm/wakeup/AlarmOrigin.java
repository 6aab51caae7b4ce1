/*
 * Where a dismiss or snooze came from; DismissSnoozeReceiver always reports Notification.
 */
package com.quanobex.moonworshipper.alarm.wakeup;

public enum AlarmOrigin {
    AlarmActivity,
    Notification,
    External
}
