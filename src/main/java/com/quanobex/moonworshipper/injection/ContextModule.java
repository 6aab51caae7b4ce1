/*
 * Creates the preferences store once from a Context through StorageProvider and returns that same
 * instance from getPrefStore, which PrefStoreFactory reads.
 */
package com.quanobex.moonworshipper.injection;

import android.content.Context;

import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.storage.provider.StorageProvider;

public final class ContextModule
{
    private final Preferences prefStore;

    public ContextModule(final Context context)
    {
        this.prefStore = StorageProvider.INSTANCE.createStorage(context);
    }

    public Preferences getPrefStore()
    {
        return prefStore;
    }
}
