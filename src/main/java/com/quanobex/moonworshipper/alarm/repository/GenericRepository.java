/*
 * Single-method contract for saving one alarm of type T, where T must implement Alarm.
 */
package com.quanobex.moonworshipper.alarm.repository;

import com.quanobex.moonworshipper.core.alarm.generic.model.Alarm;

public interface GenericRepository<T extends Alarm> {

    public void save(T alarm);

}
