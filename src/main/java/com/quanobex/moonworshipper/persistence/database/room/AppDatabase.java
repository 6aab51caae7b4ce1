/*
 * Gives the app one shared Room database over the file "alarm-database", exposing the alarm and
 * ringtone DAOs. getInstance stores the version listener and the close listener in static fields,
 * then decides once per process whether the file lives in device-protected storage. On API 24 and
 * later, when the user is unlocked, it moves the file there. It then builds or reuses an instance
 * for the chosen storage, with three chained migrations attached. The close listener fires once,
 * on the first onDatabaseRead after it is set.
 */
package com.quanobex.moonworshipper.persistence.database.room;

import android.content.Context;
import android.os.Build;

import androidx.core.os.UserManagerCompat;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.contextutil.DeviceContextKt;
import com.quanobex.moonworshipper.prefs.DatabaseOnDevicePref;
import com.quanobex.moonworshipper.alarm2.AppVersion;
import com.quanobex.moonworshipper.alarm2.VersionListener;
import com.quanobex.moonworshipper.alarm2.VersionTracker;
import com.quanobex.moonworshipper.persistence.database.room.dao.AlarmDao;
import com.quanobex.moonworshipper.persistence.database.room.dao.RingtoneDao;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Cached across getInstance calls; it is rebuilt when the storage mode differs, and
     * clearInstance makes the next call build a new one.
     */
    private static AppDatabase instance;
    private static StorageMode mode;
    /**
     * Null means no decision yet for this process; once true or false it is kept, and
     * clearInstance does not reset it.
     */
    private static Boolean deviceProtectedMigrated;
    /**
     * Read when a migrating builder is created, so each built instance's migrations hold the
     * listener from the getInstance call that built it.
     */
    private static VersionListener migrationListener;
    private static CloseListener closeListener;

    public static void clearInstance() {
        instance = null;
    }

    private static RoomDatabase.Builder<AppDatabase> createBuilder(Context context) {
        // This name must match the name passed to moveDatabaseFrom, or the moved file and the
        // opened file would differ.
        return Room.databaseBuilder(context, AppDatabase.class, "alarm-database");
    }

    /**
     * Room picks migrations by their start and end codes, so a Version1 file runs all three in
     * order and a Version3 file runs only the last.
     */
    private static RoomDatabase.Builder<AppDatabase> createMigratingBuilder(Context context) {
        RoomDatabase.Builder<AppDatabase> builder = createBuilder(context);
        builder.addMigrations(
            new RingtoneMigration(context, AppVersion.Version1, AppVersion.Version2, migrationListener)
        );
        builder.addMigrations(
            new PuzzleCountMigration(context, AppVersion.Version2, AppVersion.Version3, migrationListener)
        );
        builder.addMigrations(
            new PuzzleTypeMigration(context, AppVersion.Version3, AppVersion.Version4, migrationListener)
        );
        return builder;
    }

    public abstract AlarmDao alarmDao();
    public abstract RingtoneDao ringtoneDao();

    /**
     * Both listeners are stored before any builder is made, because createMigratingBuilder reads
     * migrationListener; the storage decision must also come before an instance is chosen.
     */
    public static AppDatabase getInstance(Context context, VersionTracker versionTracker, CloseListener runBefore) {
        migrationListener = versionTracker.getListener();
        closeListener = runBefore;
        migrateDeviceProtectedIfNeeded(context);
        if (deviceProtectedMigrated) {
            return getDeviceProtectedInstance(context);
        } else {
            return getUserInstance(context);
        }
    }

    private static AppDatabase getDeviceProtectedInstance(Context context) {
        // It also rebuilds when the cached instance points at user storage, so a caller never gets
        // a handle on the other file.
        if (instance == null || mode == StorageMode.User) {
            Context deviceContext = DeviceContextKt.deviceProtectedContext(context);
            mode = StorageMode.DirectBoot;
            // build() does not open the file; Room opens it and runs any migrations on first
            // access.
            instance = createMigratingBuilder(deviceContext).build();
        }
        return instance;
    }

    private static AppDatabase getUserInstance(Context context) {
        if (instance == null || mode == StorageMode.DirectBoot) {
            mode = StorageMode.User;
            instance = createMigratingBuilder(context).build();
        }
        return instance;
    }

    // Moves the database into device-protected storage once and remembers that in the device preferences
    private static void migrateDeviceProtectedIfNeeded(Context context) {
        if (deviceProtectedMigrated == null) {
            // On API 24 and later, a saved true preference means the file was already moved, so
            // nothing is moved again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                App.from(context).devicePreferences.readBoolean(new DatabaseOnDevicePref())) {
                deviceProtectedMigrated = true;
            } else if (UserManagerCompat.isUserUnlocked(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //noinspection NewApi
                    context.createDeviceProtectedStorageContext().moveDatabaseFrom(context, "alarm-database");
                    // The assignment inside the constructor sets the static flag to true and saves
                    // that same value in one step.
                    App.from(context).devicePreferences.save(new DatabaseOnDevicePref(deviceProtectedMigrated = true));
                } else {
                    // Below API 24 there is no device-protected storage, so the flag is false.
                    deviceProtectedMigrated = false;
                }
            } else {
                deviceProtectedMigrated = false;
            }
        }
    }

    /**
     * The listener runs at most once per getInstance call, since it is nulled afterwards; a later
     * getInstance call can set a new one.
     */
    public void onDatabaseRead() {
        if (closeListener == null) {
            return;
        }
        closeListener.onClose();
        closeListener = null;
    }

    enum StorageMode {
        User, DirectBoot
    }

    public interface CloseListener {
        void onClose();
    }
}
