/*
 * Transaction that saves one alarm through a GenericRepository and hands that same alarm to a
 * callback. Subclasses change the alarm in their constructors, so the state that perform writes
 * already includes the change. execute passes this object to TransactionRunner, and onComplete
 * reports the alarm through the callback's onSuccess.
 */
package com.quanobex.moonworshipper.alarm.repository.action.impl;

import com.quanobex.moonworshipper.core.alarm.generic.model.Alarm;
import com.quanobex.moonworshipper.alarm.repository.GenericRepository;
import com.quanobex.moonworshipper.persistence.database.common.repo.transactions.UpdateTransaction;

public class AbstractAlarmAction implements UpdateTransaction<GenericRepository<Alarm>> {

    private final Alarm alarm;
    private final GenericRepository<Alarm> repository;

    private final boolean closeOnComplete;

    private final UpdateTransaction.Callback<Alarm> callback;


    public interface AlarmActionCallback extends UpdateTransaction.Callback<Alarm> {

    }

    public AbstractAlarmAction(Alarm alarm, GenericRepository<Alarm> repository, boolean closeOnComplete, UpdateTransaction.Callback<Alarm> callback) {

        this.alarm = alarm;
        this.repository = repository;
        this.closeOnComplete = closeOnComplete;
        this.callback = callback;
    }

    @Override
    public boolean isSynchronous() {
        // Returns the closeOnComplete flag given at construction; each subclass shown passes true.
        return closeOnComplete;
    }

    @Override
    public void onComplete() {
        // Passes the instance held since construction, so the callback receives the alarm as the
        // subclass changed it.
        getCallback().onSuccess(alarm);
    }

    @Override
    public void perform() {
        getRepository().save(alarm);
    }

    public void execute() {
        TransactionRunner.runTransaction(this);
    }

    @Override
    public UpdateTransaction.Callback<Alarm> getCallback() {
        return callback;
    }

    public GenericRepository<Alarm> getRepository() {
        return repository;
    }
}
