/*
 * Gives an App instance its dependencies, one static setter for each field: the activity injector,
 * the database, the preferences and the alarm repository. Each setter only stores the reference,
 * with no checks, so a null argument leaves the field null. The setters don't depend on each other
 * and can run in any order.
 */
package com.quanobex.moonworshipper;

import android.app.Activity;

import com.quanobex.moonworshipper.alarm.repository.GenericRepository;
import com.quanobex.moonworshipper.core.alarm.generic.model.Alarm;
import com.quanobex.moonworshipper.persistence.database.room.AppDatabase;
import com.quanobex.moonworshipper.storage.contract.Preferences;

import dagger.android.DispatchingAndroidInjector;

/**
 * Sets the injected members of App, one method a member, as AppComponent calls them.
 */
public final class AppMembersInjector {

    private AppMembersInjector() {
    }

    public static void injectActivityInjector(App instance, DispatchingAndroidInjector<Activity> activityInjector) {
        instance.activityInjector = activityInjector;
    }

    public static void injectDatabase(App instance, AppDatabase database) {
        instance.database = database;
    }

    public static void injectPreferences(App instance, Preferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectRepository(App instance, GenericRepository<Alarm> repository) {
        // The repository parameter is stored in the field named alarmRepository.
        instance.alarmRepository = repository;
    }
}
