/*
 * Action that disables the alarm as soon as it is constructed, before any transaction runs, so the
 * inherited perform saves the disabled state.
 */
package com.quanobex.moonworshipper.alarm.repository.action.impl;

import com.quanobex.moonworshipper.core.alarm.generic.model.Alarm;
import com.quanobex.moonworshipper.alarm.repository.GenericRepository;

public final class DisableAlarmAction extends AbstractAlarmAction {

    public DisableAlarmAction(Alarm alarm, GenericRepository<Alarm> repository, AbstractAlarmAction.AlarmActionCallback callback) {
        super(alarm, repository, true, callback);
        alarm.disable();

    }

}
