/*
 * Supplies the ringtone DAO by asking an AppModule, which asks its database. A null result throws
 * a NullPointerException with the provides-method message.
 */
package com.quanobex.moonworshipper.injection;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.quanobex.moonworshipper.persistence.database.room.dao.RingtoneDao;

public final class RingtoneUriDaoFactory implements Provider
{
    private final AppModule module;

    public RingtoneUriDaoFactory(final AppModule module)
    {
        this.module = module;
    }

    @Override
    public RingtoneDao get()
    {
        // Nothing is cached here: each get() calls the module, which asks the database again.
        final RingtoneDao ringtoneDao = module.ringtoneUriDao();
        Preconditions.checkNotNull(
            ringtoneDao,
            "Cannot return null from a non-@Nullable @Provides method"
        );
        return ringtoneDao;
    }

    public static RingtoneUriDaoFactory create(final AppModule module)
    {
        return new RingtoneUriDaoFactory(module);
    }
}
