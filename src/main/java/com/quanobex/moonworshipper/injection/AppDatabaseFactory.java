/*
 * Supplies the app database held by an AppModule, throwing a NullPointerException with the
 * provides-method message if the result is null.
 */
package com.quanobex.moonworshipper.injection;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.quanobex.moonworshipper.persistence.database.room.AppDatabase;

public final class AppDatabaseFactory implements Provider
{
    private final AppModule module;

    public AppDatabaseFactory(final AppModule module)
    {
        this.module = module;
    }

    @Override
    public AppDatabase get()
    {
        // The module returns the instance it opened in its constructor, so repeated calls on one
        // module give the same object.
        final AppDatabase database = module.getDatabase();
        Preconditions.checkNotNull(
            database,
            "Cannot return null from a non-@Nullable @Provides method"
        );
        return database;
    }

    public static AppDatabaseFactory create(final AppModule module)
    {
        return new AppDatabaseFactory(module);
    }
}
