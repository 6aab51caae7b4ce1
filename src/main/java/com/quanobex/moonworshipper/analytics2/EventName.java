package com.quanobex.moonworshipper.analytics2;

/**
 * Events report the constant's name(), such as "AlarmDismiss", not the label, so renaming a
 * constant renames the event sent to analytics.
 */
public enum EventName {
  ShareComplete("Share Complete"),
  ClickedAlarm("Clicked Alarm"),
  AlarmService("Alarm Service"),
  AlarmSnooze("Alarm Snooze"),
  AlarmDismiss("Alarm Dismiss"),
  AlarmServiceCreated("Alarm Service onCreate"),
  AlarmServiceAction("Alarm Service Action"),
  AlarmServiceDestroyed("Alarm Service Destroyed");

  // The display label is passed in but not kept.
  EventName(String displayName) {
  }
}
