/*
 * Owns the app-wide database and alarm repository, creating both once when it is constructed from
 * the App and returning them unchanged afterwards. The two DAO getters ask that same database on
 * every call.
 */
package com.quanobex.moonworshipper.injection;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.core.alarm.generic.model.Alarm;
import com.quanobex.moonworshipper.alarm.repository.GenericRepository;
import com.quanobex.moonworshipper.persistence.database.room.AppDatabase;
import com.quanobex.moonworshipper.persistence.database.room.alarm.AlarmRepository;
import com.quanobex.moonworshipper.persistence.database.room.dao.AlarmDao;
import com.quanobex.moonworshipper.persistence.database.room.dao.RingtoneDao;

public final class AppModule
{
    private final AppDatabase database;
    private final GenericRepository<Alarm> repository;

    /**
     * The database is opened once here with the app's version tracker and listener, and the repository
     * wraps that same instance.
     */
    public AppModule(final App app)
    {
        this.database = AppDatabase.getInstance(app, app.getVersionTracker(), app.getDatabaseCallback());
        this.repository = (GenericRepository) new AlarmRepository(this.database);
    }

    public AppDatabase getDatabase()
    {
        return database;
    }

    public GenericRepository<Alarm> getRepository()
    {
        return repository;
    }

    /**
     * Returns the database's ringtone DAO, which RingtoneUriDaoFactory supplies to the graph.
     */
    public RingtoneDao ringtoneUriDao()
    {
        return database.ringtoneDao();
    }

    /**
     * Read by AlarmDaoFactory; it asks the database on each call rather than keeping the DAO in a
     * field.
     */
    public AlarmDao alarmDao()
    {
        return database.alarmDao();
    }
}
