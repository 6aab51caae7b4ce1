/*
 * Supplies the alarm repository held by an AppModule, throwing a NullPointerException with the
 * provides-method message if it is null.
 */
package com.quanobex.moonworshipper.injection;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.quanobex.moonworshipper.core.alarm.generic.model.Alarm;
import com.quanobex.moonworshipper.alarm.repository.GenericRepository;

public final class RepositoryFactory implements Provider
{
    private final AppModule module;

    public RepositoryFactory(final AppModule module)
    {
        this.module = module;
    }

    @Override
    public GenericRepository<Alarm> get()
    {
        // AppModule builds the repository once over its database, so repeated calls on the same
        // module return the same instance.
        final GenericRepository<Alarm> repository = module.getRepository();
        Preconditions.checkNotNull(
            repository,
            "Cannot return null from a non-@Nullable @Provides method"
        );
        return repository;
    }

    public static RepositoryFactory create(final AppModule module)
    {
        return new RepositoryFactory(module);
    }
}
