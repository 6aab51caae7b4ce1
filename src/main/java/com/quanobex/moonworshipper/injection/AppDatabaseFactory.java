package com.quanobex.moonworshipper.injection;

import com.quanobex.moonworshipper.persistence.database.room.AppDatabase;

/**
 * Provides the module's single database instance; its check carries a message saying null may not
 * be returned.
 */
public final class AppDatabaseFactory implements f.a.a
{
    private final AppModule module;

    public AppDatabaseFactory(final AppModule module)
    {
        this.module = module;
    }

    @Override
    public AppDatabase get()
    {
        final AppDatabase database = module.getDatabase();
        e.b.b_2.b(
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
