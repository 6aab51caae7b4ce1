package com.quanobex.moonworshipper.injection;

import android.app.Activity;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.alarm.model.Alarm;
import com.quanobex.moonworshipper.alarm.repository.GenericRepository;
import com.quanobex.moonworshipper.persistence.database.room.AppDatabase;
import com.quanobex.moonworshipper.storage.contract.Preferences;

public final class AppComponent implements AppInjector {

    /**
     * A new provider is built on every call; nothing is kept in a field.
     */
    private e.a.a<Activity> activityProvider() {
        return e.a.b_2.a(d.c.b.b.g_2.f());
    }

    private f.a.a<AppDatabase> database;

    private f.a.a<Preferences> prefStore;

    private f.a.a<GenericRepository<Alarm>> repository;

    /**
     * Runs once per component, so each stored provider is created a single time from the modules.
     */
    private void initProviders(final Builder builder) {
        database = e.b.a.a(AppDatabaseFactory.create(builder.appModule));
        prefStore = e.b.a.a(PrefStoreFactory.create(builder.contextModule));
        repository = e.b.a.a(RepositoryFactory.create(builder.appModule));

        // these providers are built but not kept
        e.b.a.a(AlarmDaoFactory.create(builder.appModule));
        e.b.a.a(RingtoneUriDaoFactory.create(builder.appModule));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private so instances only come from Builder.build, after both modules are checked.
     */
    private AppComponent(final Builder builder) {
        initProviders(builder);
    }

    /**
     * Values are read from the providers at injection time; injecting the same App again reads
     * them again.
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
            e.b.b_2.a(appModule);
            this.appModule = appModule;
            return this;
        }

        public Builder setContextModule(final ContextModule contextModule){
            e.b.b_2.a(contextModule);
            this.contextModule = contextModule;
            return this;
        }

        /**
         * Both modules are required; the exception names the missing module's class.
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
