package com.quanobex.moonworshipper.persistence.database.room.alarm;

import androidx.lifecycle.LiveData;

import com.quanobex.moonworshipper.alarm.repository.GenericRepository;
import com.quanobex.moonworshipper.persistence.database.room.AppDatabase;
import com.quanobex.moonworshipper.persistence.database.room.dao.AlarmDao;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;

import java.util.List;

import kotlin.n;
import kotlin.r.c.i_2;

/**
 * Alarm access backed by the Room database; each query is followed by a call to onDatabaseRead()
 * on the same database.
 */
public final class AlarmRepository implements GenericRepository<Alarm> {

    private final AppDatabase database;

    public AlarmRepository(AppDatabase database) {
        i_2.e(database, "database");
        this.database = database;
    }

    /**
     * Looks up one alarm by id and returns whatever the DAO gives for that id.
     */
    public Alarm getAlarm(int alarmId) {
        Alarm alarm = database.alarmDao().getById(alarmId);
        // onDatabaseRead() runs after the query has returned, so it follows the read rather than
        // preceding it.
        database.onDatabaseRead();
        return alarm;
    }

    public List<Alarm> getAlarms() {
        AlarmDao alarmDao = database.alarmDao();
        i_2.d(alarmDao, "database.alarmDao()");
        List<Alarm> alarms = alarmDao.alarms();
        database.onDatabaseRead();
        i_2.d(alarms, "database.alarmDao().alar\u2026tabase.onDatabaseRead() }");
        return alarms;
    }

    /**
     * Uses the DAO's allAlarms() query, a different query from alarms() in getAlarms().
     */
    public List<Alarm> getAllAlarms() {
        AlarmDao alarmDao = database.alarmDao();
        i_2.d(alarmDao, "database.alarmDao()");
        List<Alarm> alarms = alarmDao.allAlarms();
        database.onDatabaseRead();
        i_2.d(alarms, "database.alarmDao().allA\u2026tabase.onDatabaseRead() }");
        return alarms;
    }

    /**
     * Returns the DAO's LiveData unchanged; onDatabaseRead() runs when the LiveData is handed out,
     * not on each later emission.
     */
    public final LiveData<List<Alarm>> getAlarmsLiveData() {
        AlarmDao alarmDao = database.alarmDao();
        i_2.d(alarmDao, "database.alarmDao()");
        LiveData<List<Alarm>> alarms = alarmDao.liveAlarms();
        database.onDatabaseRead();
        i_2.d(alarms, "database.alarmDao().live\u2026tabase.onDatabaseRead() }");
        return alarms;
    }

    /**
     * Deletes through the DAO, then calls onDatabaseRead() just as the read methods do.
     */
    public void deleteAlarm(Alarm alarm) {
        i_2.e(alarm, "alarm");
        database.alarmDao().delete(alarm);
        n unit = n.a;
        database.onDatabaseRead();
    }

    @Override
    public void save(Alarm alarm) {
        i_2.e(alarm, "alarm");
        database.alarmDao().update(alarm);
        n unit = n.a;
        database.onDatabaseRead();
    }
}
