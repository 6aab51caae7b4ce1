/*
 * State changes every alarm implementation must support: enable, disable, dismiss, and snooze by a
 * duration.
 */
package com.quanobex.moonworshipper.core.alarm.generic.model;

public interface Alarm {

    public void disable();

    public void dismiss();

    public void enable();

    public void snooze(int snoozeDuration);
}
