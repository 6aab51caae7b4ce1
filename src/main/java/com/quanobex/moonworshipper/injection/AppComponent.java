/*
 * Builds the app's injection graph from an AppModule and a ContextModule and uses it to fill an
 * App's fields. The Builder must receive both modules before build() hands itself to the private
 * constructor. initProviders wraps each factory in DoubleCheck, so the database, preferences store
 * and alarm repository are each fetched from their module at most once and then reused. inject
 * writes the activity injector, database, preferences and repository into the App through its
 * members injector.
 */
package com.quanobex.moonworshipper.injection;

import android.app.Activity;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.core.alarm.generic.model.Alarm;
import com.quanobex.moonworshipper.alarm.repository.GenericRepository;
import com.quanobex.moonworshipper.persistence.database.room.AppDatabase;
import com.quanobex.moonworshipper.storage.contract.Preferences;

import com.google.common.collect.ImmutableMap;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppComponent implements AppInjector {

    /**
     * Makes a new dispatching injector on every call, built over an empty map, so no activity type
     * has an injector registered.
     */
    private DispatchingAndroidInjector<Activity> activityProvider() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(ImmutableMap.of());
    }

    private Provider<AppDatabase> database;

    private Provider<Preferences> prefStore;

    private Provider<GenericRepository<Alarm>> repository;

    /**
     * Must run before any injection, because injectApp dereferences these fields. It reads the
     * modules straight from the builder, so both must be non-null, which build() checks.
     */
    private void initProviders(final Builder builder) {
        database = DoubleCheck.provider(AppDatabaseFactory.create(builder.appModule));
        prefStore = DoubleCheck.provider(PrefStoreFactory.create(builder.contextModule));
        repository = DoubleCheck.provider(RepositoryFactory.create(builder.appModule));

        // these providers are built but not kept
        DoubleCheck.provider(AlarmDaoFactory.create(builder.appModule));
        DoubleCheck.provider(RingtoneUriDaoFactory.create(builder.appModule));
    }

    public static Builder builder() {
        return new Builder();
    }

    private AppComponent(final Builder builder) {
        initProviders(builder);
    }

    /**
     * The first get() on the database, preferences or repository provider makes DoubleCheck fetch
     * from the module; later injections reuse that same object.
     */
    private App injectApp(final App instance) {
        com.quanobex.moonworshipper.AppMembersInjector.injectActivityInjector(instance, activityProvider());
        com.quanobex.moonworshipper.AppMembersInjector.injectDatabase(instance, database.get());
        com.quanobex.moonworshipper.AppMembersInjector.injectPreferences(instance, prefStore.get());
        com.quanobex.moonworshipper.AppMembersInjector.injectRepository(instance, repository.get());
        return instance;
    }

    @Override
    public void inject(final App app) {
        injectApp(app);
    }

    public static final class Builder {
        private AppModule appModule;

        private ContextModule contextModule;

        private Builder() {
        }

        public Builder setAppModule(final AppModule appModule){
            Preconditions.checkNotNull(appModule);
            this.appModule = appModule;
            return this;
        }

        public Builder setContextModule(final ContextModule contextModule){
            Preconditions.checkNotNull(contextModule);
            this.contextModule = contextModule;
            return this;
        }

        /**
         * A half-set builder fails here with an IllegalStateException naming the missing module
         * class, so it never reaches initProviders.
         */
        public AppInjector build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }

            if (contextModule == null) {
                throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponent(this);
        }
    }
}
