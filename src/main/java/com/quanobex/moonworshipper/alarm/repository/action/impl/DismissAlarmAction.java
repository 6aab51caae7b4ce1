/*
 * Action that dismisses the alarm as soon as it is constructed, before any transaction runs, so
 * the inherited perform saves the dismissed state.
 */
package com.quanobex.moonworshipper.alarm.repository.action.impl;

import com.quanobex.moonworshipper.core.alarm.generic.model.Alarm;
import com.quanobex.moonworshipper.alarm.repository.GenericRepository;

public final class DismissAlarmAction extends AbstractAlarmAction {

    public DismissAlarmAction(Alarm alarm, GenericRepository<Alarm> repository, AbstractAlarmAction.AlarmActionCallback callback) {
        super(alarm, repository, true, callback);
        alarm.dismiss();
    }

}
