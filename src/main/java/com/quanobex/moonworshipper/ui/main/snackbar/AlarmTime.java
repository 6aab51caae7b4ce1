package com.quanobex.moonworshipper.ui.main.snackbar;

import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;

/**
 * Wrapper class which bundles together an alarm and a time
 */
public class AlarmTime {

    /**
     * Both fields are final, so an instance always keeps the alarm and time it was built with.
     */
    private final Alarm alarm;
    private final long time;

    public AlarmTime(Alarm alarm, long time) {

        this.alarm = alarm;
        this.time = time;
    }

    public Alarm getAlarm() {
        return alarm;
    }

    public long getTime() {
        return time;
    }
}
