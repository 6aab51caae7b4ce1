package com.quanobex.moonworshipper.ui.main.item;

import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;

import kotlin.r.c.i_2;

/**
 * Wraps one Alarm; getAlarm returns the same object passed to the constructor.
 */
public final class AlarmListItem {
    private final Alarm alarm;

    public final Alarm getAlarm() {
        return this.alarm;
    }

    public AlarmListItem(Alarm alarm, boolean expandPowernap) {
        i_2.e(alarm, "alarm");
        this.alarm = alarm;
    }
}
