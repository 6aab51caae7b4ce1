/*
 * Declares the operations used to add, change, remove and read Alarm rows, with one query returned
 * as LiveData so observers see the alarm list as it changes.
 */
package com.quanobex.moonworshipper.persistence.database.room.dao;

import androidx.lifecycle.LiveData;

import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;

import java.util.List;

public abstract interface AlarmDao {

    void insert(Alarm alarm);

    void insertAll(Alarm... alarms);

    void delete(Alarm alarm);

    List<Alarm> getAllAlarms();

    Alarm getById(int id);

    List<Alarm> getAllActive();

    List<Alarm> getAllRepeating();

    LiveData<List<Alarm>> observeAll();

    void update(Alarm alarm);
}
