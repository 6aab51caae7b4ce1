/*
 * Supplies the alarm DAO from an AppModule for injection, throwing a NullPointerException with the
 * provides-method message if the module returns null.
 */
package com.quanobex.moonworshipper.injection;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.quanobex.moonworshipper.persistence.database.room.dao.AlarmDao;

public final class AlarmDaoFactory implements Provider
{
    private final AppModule module;

    public AlarmDaoFactory(final AppModule module)
    {
        this.module = module;
    }

    @Override
    public AlarmDao get()
    {
        // Nothing is cached here, so each call asks the module again.
        final AlarmDao alarmDao = module.alarmDao();
        Preconditions.checkNotNull(
            alarmDao,
            "Cannot return null from a non-@Nullable @Provides method"
        );
        return alarmDao;
    }

    public static AlarmDaoFactory create(final AppModule module)
    {
        return new AlarmDaoFactory(module);
    }
}
