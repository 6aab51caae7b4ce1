/*
 * Wraps one Alarm for the main alarm list. The constructor rejects a null alarm with an exception
 * that names the "alarm" parameter.
 */
package com.quanobex.moonworshipper.ui.main.item;

import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;

import kotlin.jvm.internal.Intrinsics;

public final class AlarmListItem {
    private final Alarm alarm;

    public final Alarm getAlarm() {
        return this.alarm;
    }

    public AlarmListItem(Alarm alarm, boolean expandPowernap) {
        Intrinsics.checkNotNullParameter(alarm, "alarm");
        this.alarm = alarm;
    }
}
