package com.quanobex.moonworshipper.alarm.register.registrar;

/**
 * The steps of a registration: cancel the scheduled alarms, update their next times, schedule.
 */
public interface RegistrationCallback {
    void scheduleAlarms();

    void updateNextTimes();

    void cancelAlarms();

    public interface CompletionListener {
        void onComplete();
    }
}
