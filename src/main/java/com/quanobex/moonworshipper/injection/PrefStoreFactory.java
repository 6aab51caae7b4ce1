/*
 * Supplies the preferences store held by a ContextModule, throwing a NullPointerException with the
 * provides-method message if it is null.
 */
package com.quanobex.moonworshipper.injection;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.quanobex.moonworshipper.storage.contract.Preferences;

public final class PrefStoreFactory implements Provider
{
    private final ContextModule module;

    public PrefStoreFactory(final ContextModule module)
    {
        this.module = module;
    }

    @Override
    public Preferences get()
    {
        // The module keeps a single store built in its constructor, so every call here returns
        // that one object.
        final Preferences prefStore = module.getPrefStore();
        Preconditions.checkNotNull(
            prefStore,
            "Cannot return null from a non-@Nullable @Provides method"
        );
        return prefStore;
    }

    public static PrefStoreFactory create(final ContextModule module)
    {
        return new PrefStoreFactory(module);
    }
}
