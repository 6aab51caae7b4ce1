/*
 * Action that snoozes the alarm by snoozeDuration as soon as it is constructed, so the inherited
 * perform saves the snoozed state.
 */
package com.quanobex.moonworshipper.alarm.repository.action.impl;

import com.quanobex.moonworshipper.core.alarm.generic.model.Alarm;
import com.quanobex.moonworshipper.alarm.repository.GenericRepository;

public final class SnoozeAlarmAction extends AbstractAlarmAction {

    public SnoozeAlarmAction(Alarm alarm, int snoozeDuration, GenericRepository<Alarm> repository, AbstractAlarmAction.AlarmActionCallback callback) {
        super(alarm, repository, true, callback);
        alarm.snooze(snoozeDuration);
    }
}
