/*
 * Passes each call straight through to one method of the database's alarm DAO and returns its
 * result unchanged, behind the GenericRepository contract. Every method, writes included, calls
 * onDatabaseRead on the database right after its DAO call.
 */
package com.quanobex.moonworshipper.persistence.database.room.alarm;

import androidx.lifecycle.LiveData;

import com.quanobex.moonworshipper.alarm.repository.GenericRepository;
import com.quanobex.moonworshipper.persistence.database.room.AppDatabase;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AlarmRepository implements GenericRepository<Alarm> {

    private final AppDatabase database;

    /**
     * Fails at once on a null database instead of at the first query.
     */
    public AlarmRepository(AppDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        this.database = database;
    }

    public Alarm getAlarm(int alarmId) {
        Alarm alarm = database.alarmDao().getById(alarmId);
        database.onDatabaseRead();
        return alarm;
    }

    public List<Alarm> getAlarms() {
        List<Alarm> alarms = database.alarmDao().getAllRepeating();
        database.onDatabaseRead();
        return alarms;
    }

    /**
     * Backed by getAllActive, whereas getAlarms uses getAllRepeating.
     */
    public List<Alarm> getAllAlarms() {
        List<Alarm> alarms = database.alarmDao().getAllActive();
        database.onDatabaseRead();
        return alarms;
    }

    /**
     * onDatabaseRead runs once, when the LiveData is handed out; later emissions to observers do
     * not call it.
     */
    public final LiveData<List<Alarm>> getAlarmsLiveData() {
        LiveData<List<Alarm>> alarms = database.alarmDao().observeAll();
        database.onDatabaseRead();
        return alarms;
    }

    public void deleteAlarm(Alarm alarm) {
        Intrinsics.checkNotNullParameter(alarm, "alarm");
        database.alarmDao().delete(alarm);
        database.onDatabaseRead();
    }

    /**
     * Inserts a new alarm; the database gives it its id.
     */
    public void insert(Alarm alarm) {
        Intrinsics.checkNotNullParameter(alarm, "alarm");
        database.alarmDao().insert(alarm);
        database.onDatabaseRead();
    }

    /**
     * Goes through the DAO's update, not insert; new alarms are added with insert.
     */
    @Override
    public void save(Alarm alarm) {
        Intrinsics.checkNotNullParameter(alarm, "alarm");
        database.alarmDao().update(alarm);
        database.onDatabaseRead();
    }
}
