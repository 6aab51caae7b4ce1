/*
 * Exercises the App that Robolectric builds, through its alarm repository wrapper, repository,
 * database class and preferences. Alarms are added, saved, found, deleted and observed through
 * asynchronous callbacks, and each result is awaited with Idle.until before it is read. The action
 * classes change stored copies that are fetched fresh by id. Alarm's next-time and snooze rules
 * are checked under a frozen Joda clock, which resetClock restores after every test. Old database
 * files are written with plain SQLite and reopened through the migrations. Settings are saved and
 * read back, and the default preferences are moved into device-protected storage.
 */
package com.quanobex.moonworshipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.Observer;

import com.quanobex.moonworshipper.alarm.repository.action.impl.AbstractAlarmAction;
import com.quanobex.moonworshipper.alarm.repository.action.impl.DisableAlarmAction;
import com.quanobex.moonworshipper.alarm.repository.action.impl.DismissAlarmAction;
import com.quanobex.moonworshipper.alarm.repository.action.impl.EnableAlarmAction;
import com.quanobex.moonworshipper.alarm.repository.action.impl.SnoozeAlarmAction;
import com.quanobex.moonworshipper.alarm2.AlarmStore;
import com.quanobex.moonworshipper.persistence.database.room.AppDatabase;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;
import com.quanobex.moonworshipper.prefs.PowerNapTimestampPref;
import com.quanobex.moonworshipper.settings.SettingsLoader;
import com.quanobex.moonworshipper.settings2.*;
import com.quanobex.moonworshipper.storage.contract.PrefValue;
import com.quanobex.moonworshipper.storage.contract.Preferences;
import com.quanobex.moonworshipper.storage.provider.StorageProvider;
import com.quanobex.moonworshipper.prefs.PrefsDatabaseOnDevicePref;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The alarm store, the alarm actions, the next-time rules, the migrations and the settings values,
 * through the App as it joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmDataTest {

    /**
     * The cast succeeds because Robolectric creates the application class named in the manifest
     * and runs its onCreate before each test.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @After
    public void resetClock() {
        // The Joda clock is static, so the frozen time set by nextTimeRules would otherwise carry
        // into every later test in the same JVM.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Builds a map of the seven lowercase three-letter day keys that the Alarm constructor takes,
     * each true only when named in on. Other names are ignored, and days() with no arguments gives
     * all seven false. For example, days("mon", "fri") sets mon and fri true and the other five
     * false.
     */
    private static HashMap<String, Boolean> days(String... on) {
        HashMap<String, Boolean> days = new HashMap<>();
        for (String day : new String[]{"sun", "mon", "tue", "wed", "thu", "fri", "sat"}) {
            days.put(day, Arrays.asList(on).contains(day));
        }
        return days;
    }

    /**
     * Success sets the flag that Idle.until polls, and any error fails the test by throwing
     * AssertionError. If onError runs off the test thread, the flag stays unset and the wait ends
     * in a timeout instead.
     */
    private static AlarmStore.ErrorListener done(AtomicReference<Boolean> flag) {
        return new AlarmStore.ErrorListener() {
            @Override
            public void onSuccess() {
                flag.set(true);
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    /**
     * The list arrives asynchronously through the callback, so loaded is read only after
     * Idle.until has seen it set.
     */
    private List<Alarm> loadAll() throws InterruptedException {
        AtomicReference<List<Alarm>> loaded = new AtomicReference<>();
        app.alarmRepositoryWrapper.loadAllAlarms(loaded::set);
        Idle.until(() -> loaded.get() != null);
        return loaded.get();
    }

    /**
     * Adds the alarm, waits for the store to confirm, then reloads and returns the last alarm in
     * the list. The returned copy is what later steps use for getId(), so this relies on the list
     * ending with the newest alarm.
     */
    private Alarm add(Alarm alarm) throws InterruptedException {
        AtomicReference<Boolean> added = new AtomicReference<>();
        app.alarmRepositoryWrapper.addAlarm(alarm, done(added));
        Idle.until(() -> added.get() != null);
        List<Alarm> all = loadAll();
        return all.get(all.size() - 1);
    }

    @Test
    public void storeAddsSavesDeletesAndObserves() throws Exception {
        AtomicReference<List<Alarm>> observed = new AtomicReference<>();
        Observer<List<Alarm>> observer = observed::set;
        // observeForever needs no lifecycle owner, which a test lacks. The observer is removed at
        // the end of the test.
        app.alarmRepositoryWrapper.getAlarmRepository().getAlarmsLiveData().observeForever(observer);

        Alarm once = add(new Alarm(7, 30, null));
        Alarm weekly = add(new Alarm(8, 15, days("mon", "fri")));
        assertEquals(7, once.getHour());
        assertFalse(once.isRepeating());
        assertTrue(weekly.isMonday() && weekly.isFriday() && !weekly.isTuesday());
        assertTrue(weekly.isActive());

        // The label change is written through saveAlarm and then read back by the stored id with
        // findAlarm, so the check goes through storage rather than the in-memory object.
        weekly.setLabel("gym");
        AtomicReference<Boolean> saved = new AtomicReference<>();
        app.alarmRepositoryWrapper.saveAlarm(weekly, done(saved));
        Idle.until(() -> saved.get() != null);
        AtomicReference<Alarm> found = new AtomicReference<>();
        app.alarmRepositoryWrapper.findAlarm(weekly.getId(), found::set);
        Idle.until(() -> found.get() != null);
        assertEquals("gym", found.get().getLabel());
        // LiveData delivery can lag behind the direct reads, so this waits until the observed list
        // holds both alarms.
        Idle.until(() -> observed.get() != null && observed.get().size() == 2);

        AtomicReference<Boolean> deleted = new AtomicReference<>();
        // Deleting the one-time alarm leaves one row for loadAll, and after another delivery one
        // item for the observer.
        app.alarmRepositoryWrapper.deleteAlarm(once, done(deleted));
        Idle.until(() -> deleted.get() != null);
        assertEquals(1, loadAll().size());
        Idle.until(() -> observed.get().size() == 1);
        app.alarmRepositoryWrapper.getAlarmRepository().getAlarmsLiveData().removeObserver(observer);
    }

    /**
     * Fetches the current stored copy by id, so each action works on, and each check sees, what
     * the previous action stored, not an object held from an earlier step.
     */
    private Alarm stored(int id) throws InterruptedException {
        AtomicReference<Alarm> found = new AtomicReference<>();
        app.alarmRepositoryWrapper.findAlarm(id, found::set);
        Idle.until(() -> found.get() != null);
        return found.get();
    }

    /**
     * The callback records either the resulting core model or the exception. The action runs, the
     * wait lasts until one of them arrives, and an error fails the test with its text as the
     * message.
     */
    private void execute(java.util.function.Function<AbstractAlarmAction.AlarmActionCallback, AbstractAlarmAction> make)
            throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        make.apply(new AbstractAlarmAction.AlarmActionCallback() {
            @Override
            public void onSuccess(com.quanobex.moonworshipper.core.alarm.generic.model.Alarm model) {
                result.set(model);
            }

            @Override
            public void onError(Exception e) {
                result.set(e);
            }
        }).execute();
        Idle.until(() -> result.get() != null);
        assertFalse(String.valueOf(result.get()), result.get() instanceof Exception);
    }

    @Test
    public void actionsChangeTheStoredAlarm() throws Exception {
        Alarm once = add(new Alarm(6, 0, null));
        // updateNextTime() fills in the next occurrence before storing, so the skip below has a
        // next time to record.
        Alarm weekly = add(new Alarm(6, 0, days("tue")).updateNextTime());

        // Snoozing 9 minutes stores about now plus 9 × 60,000 = 540,000 ms. The one-minute
        // tolerance covers the time the action and the wait take.
        execute(cb -> new SnoozeAlarmAction(once, 9, app.alarmRepository, cb));
        long snoozed = stored(once.getId()).getSnoozeTime();
        assertTrue(Math.abs(snoozed - (System.currentTimeMillis() + 9 * 60_000L)) < 60_000L);

        Alarm snoozedAlarm = stored(once.getId());
        // On a snoozed alarm, disabling ends only the snooze: the snooze time returns to 0 while
        // the alarm stays active.
        execute(cb -> new DisableAlarmAction(snoozedAlarm, app.alarmRepository, cb));
        assertEquals(0, stored(once.getId()).getSnoozeTime());
        assertTrue(stored(once.getId()).isActive());

        Alarm ringing = stored(once.getId());
        // Dismissing the one-time alarm turns it off.
        execute(cb -> new DismissAlarmAction(ringing, app.alarmRepository, cb));
        assertFalse(stored(once.getId()).isActive());

        // enable() on a repeating alarm skips its next occurrence; a one-time alarm turns off
        Alarm beforeSkip = stored(weekly.getId());
        execute(cb -> new EnableAlarmAction(beforeSkip, app.alarmRepository, cb));
        Alarm skipped = stored(weekly.getId());
        assertTrue(skipped.isActive());
        // lastDismissed holds exactly the next time stored before the action, which is how that
        // one occurrence is marked as passed over.
        assertEquals(beforeSkip.getNextTime(), skipped.getLastDismissed());
        Alarm onceAgain = add(new Alarm(6, 0, null));
        execute(cb -> new EnableAlarmAction(onceAgain, app.alarmRepository, cb));
        assertFalse(stored(onceAgain.getId()).isActive());
    }

    /**
     * Millis for a day, hour and minute of the month used in these checks. toDateTime() applies
     * the JVM's default time zone.
     */
    private static long at(int day, int hour, int minute) {
        return new LocalDateTime(2026, 12, day, hour, minute).toDateTime().getMillis();
    }

    @Test
    public void nextTimeRules() {
        // Wednesday 16 December 2026, 10:00
        DateTimeUtils.setCurrentMillisFixed(at(16, 10, 0));
        // 9:00 has passed on the current day, so a one-time alarm moves to 9:00 on day 17. 11:00
        // is still ahead, so it stays on day 16.
        assertEquals(at(17, 9, 0), new Alarm(9, 0, null).updateNextTime().getNextTime());
        assertEquals(at(16, 11, 0), new Alarm(11, 0, null).updateNextTime().getNextTime());
        // With only Monday set, the first Monday after this Wednesday is day 21.
        assertEquals(at(21, 9, 0), new Alarm(9, 0, days("mon")).updateNextTime().getNextTime());
        // Wednesday is listed and 11:00 is still ahead, so today counts. At 9:00 today has passed,
        // so the next listed day is Saturday, day 19.
        assertEquals(at(16, 11, 0), new Alarm(11, 0, days("wed", "sat")).updateNextTime().getNextTime());
        assertEquals(at(19, 9, 0), new Alarm(9, 0, days("wed", "sat")).updateNextTime().getNextTime());

        Alarm monday = new Alarm(9, 0, days("mon")).updateNextTime();
        // enable() skips the coming occurrence on day 21, so recomputing gives the Monday after,
        // day 28.
        monday.enable();
        assertEquals(at(28, 9, 0), monday.updateNextTime().getNextTime());

        Alarm snoozing = new Alarm(9, 0, null);
        snoozing.snooze(10);
        // The snooze time counts from the frozen now, not from the alarm's 9:00: 10:00 plus 10
        // minutes is 10:10 on day 16.
        assertEquals(at(16, 10, 10), snoozing.getSnoozeTime());
    }

    @Test
    public void sundayIsListedWhateverDayTheWeekStartsOn() {
        // The default locale is process-wide, so the finally block restores it even when the
        // assertion fails.
        java.util.Locale locale = java.util.Locale.getDefault();
        try {
            // Weeks start on Saturday here
            java.util.Locale.setDefault(java.util.Locale.forLanguageTag("fa-IR"));
            // describeDays takes the app for its strings and the first-day-of-week setting. The
            // check expects the Monday string, a comma and space, then the Sunday string at the
            // start.
            String described = new Alarm(9, 0, days("sun", "mon")).describeDays(app, new FirstDayOfWeekSetting());
            assertTrue(described, described.startsWith(app.getString(com.cookiebits.wakey.premium.R.string.monday) + ", "
                    + app.getString(com.cookiebits.wakey.premium.R.string.sunday)));
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    /**
     * The positional INSERTs below depend on this column order: eighteen columns, with ringtoneUri
     * last.
     */
    private static final String V1_ALARMS = "CREATE TABLE `alarms` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hourOfDay` INTEGER NOT NULL, `minuteOfHour` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `label` TEXT, `vibrate` INTEGER NOT NULL, `sunday` INTEGER NOT NULL, `monday` INTEGER NOT NULL, `tueday` INTEGER NOT NULL, `wednesday` INTEGER NOT NULL, `thursday` INTEGER NOT NULL, `friday` INTEGER NOT NULL, `saturday` INTEGER NOT NULL, `nextAlarm` INTEGER NOT NULL, `nextSnooze` INTEGER NOT NULL, `preDismissedAlarm` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `ringtoneUri` TEXT)";

    /** Writes a database of an older version where the app keeps it, opens it and reads the alarms. */
    private List<Alarm> openOld(int version, String... sql) throws InterruptedException {
        // The cached instance is cleared and the file is deleted from both ordinary and
        // device-protected storage. That way getInstance opens only the file written here, and
        // nothing from an earlier case remains.
        AppDatabase.clearInstance();
        app.deleteDatabase("alarm-database");
        Context deviceContext = app.createDeviceProtectedStorageContext();
        deviceContext.deleteDatabase("alarm-database");
        // Built with plain SQLite, outside the app's database class, so nothing runs on the file
        // while it is written.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(deviceContext.getDatabasePath("alarm-database"), null);
        for (String statement : sql) {
            old.execSQL(statement);
        }
        // The stored version number is what opening through AppDatabase compares against, so the
        // migrations run from this version up.
        old.setVersion(version);
        old.close();
        // Opened with the app's own version tracker and callback, as the App passes them.
        AppDatabase database = AppDatabase.getInstance(app, app.getVersionTracker(), app.getDatabaseCallback());
        AtomicReference<Object> rows = new AtomicReference<>();
        // The query runs off the test thread, which Robolectric treats as the main thread. A
        // RuntimeException is handed back and rethrown here so it fails the test instead of ending
        // only the worker thread.
        new Thread(() -> {
            try {
                rows.set(database.alarmDao().getAllRepeating());
            } catch (RuntimeException e) {
                rows.set(e);
            }
        }).start();
        Idle.until(() -> rows.get() != null);
        if (rows.get() instanceof RuntimeException) {
            throw (RuntimeException) rows.get();
        }
        @SuppressWarnings("unchecked") List<Alarm> alarms = (List<Alarm>) rows.get();
        return alarms;
    }

    @Test
    public void olderDatabasesOpenThroughTheMigrations() throws Exception {
        // Row 3 has a ringtone URI and row 4 has none. The checks expect ringtone type "device"
        // only where a URI was stored, and the puzzle values start at 0 and null.
        List<Alarm> fromV1 = openOld(1, V1_ALARMS,
                "INSERT INTO alarms VALUES (3, 5, 45, 1, 'old', 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'content://media/internal/audio/media/7')",
                "INSERT INTO alarms VALUES (4, 6, 0, 1, 'plain', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, NULL)");
        assertEquals(2, fromV1.size());
        // Each row is picked by id, so nothing depends on the order getAllRepeating returns.
        Alarm old = fromV1.get(0).getId() == 3 ? fromV1.get(0) : fromV1.get(1);
        Alarm plain = fromV1.get(0).getId() == 4 ? fromV1.get(0) : fromV1.get(1);
        assertEquals("old", old.getLabel());
        assertEquals(45, old.getMinute());
        assertEquals("device", old.getRingtoneType());
        assertNull(plain.getRingtoneType());
        assertEquals(0, old.getPuzzleCount());
        assertNull(old.getPuzzleType());

        // Version 3 is the version-1 table plus the later columns and the ringtoneFiles table.
        // Each INSERT therefore carries 21 values: the 18 version-1 columns, then ringtoneType,
        // puzzleCount and puzzleDifficulty.
        List<Alarm> fromV3 = openOld(3, V1_ALARMS,
                "ALTER TABLE alarms ADD COLUMN ringtoneType TEXT",
                "CREATE TABLE `ringtoneFiles` (`id` INTEGER NOT NULL, `uri` TEXT, PRIMARY KEY(`id`))",
                "ALTER TABLE alarms ADD COLUMN puzzleCount INTEGER DEFAULT 0 NOT NULL",
                "ALTER TABLE alarms ADD COLUMN puzzleDifficulty INTEGER DEFAULT 0 NOT NULL",
                "INSERT INTO alarms VALUES (5, 7, 0, 1, 'math', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, NULL, NULL, 3, 2)",
                "INSERT INTO alarms VALUES (6, 8, 0, 1, 'none', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, NULL, NULL, 0, 0)");
        Alarm math = fromV3.get(0).getId() == 5 ? fromV3.get(0) : fromV3.get(1);
        Alarm none = fromV3.get(0).getId() == 6 ? fromV3.get(0) : fromV3.get(1);
        // puzzleCount 3 leads to the type "math_to_dismiss", with count 3 and difficulty 2 kept.
        // Count 0 leaves the type null.
        assertEquals("math_to_dismiss", math.getPuzzleType());
        assertEquals(3, math.getPuzzleCount());
        assertEquals(2, math.getDifficulty());
        assertNull(none.getPuzzleType());
        // Clears the cached instance so a later test does not reuse this migrated database.
        AppDatabase.clearInstance();
    }

    @Test
    public void eachSettingIsReadBackAndLoaded() throws Exception {
        Preferences preferences = app.preferences;
        List<PrefValue<?>> written = Arrays.asList(new AnalyticsOptInSetting(false), new FlipPhoneSetting(), new IncreaseVolumeSetting(),
                new MoonVibrateSetting(), new ShowSunriseTimeSetting(), new SilenceAfterSetting(), new SnoozeCounterSetting(),
                new SnoozeEnabledSetting(false), new SnoozeLengthSetting(), new ThemeSetting(), new VacationModeSetting(true),
                new VolumeFadeInSetting(), new WeatherDismissSetting(), new FirstDayOfWeekSetting());
        for (PrefValue<?> pref : written) {
            // Each setting gets a value other than its default: a Boolean default is negated, so
            // true is written as false, and any other setting gets the string "42". The unchecked
            // cast lets one loop set either kind.
            Object other = pref.getDefaultValue() instanceof Boolean ? (Object) !(Boolean) pref.getDefaultValue() : "42";
            @SuppressWarnings("unchecked") PrefValue<Object> any = (PrefValue<Object>) pref;
            any.setValue(other);
            preferences.save(pref);
        }
        // Fresh instances carry only defaults, so each value checked here comes from storage.
        assertEquals(false, preferences.readBoolean(new AnalyticsOptInSetting()));
        assertEquals("42", preferences.readString(new FlipPhoneSetting()));
        // refresh reads the stored "42" and resolves it to the number 42.
        assertEquals(42, preferences.refresh(new SnoozeLengthSetting()).get());
        assertFalse(preferences.refresh(new SnoozeEnabledSetting()).getResolvedObject());
        assertTrue(preferences.refresh(new VacationModeSetting()).isEnabled());

        // These four are saved directly and read back through SettingsLoader, which loads
        // asynchronously and signals completion through its callback.
        preferences.save(new TimeFormatSetting("1"));
        preferences.save(new RingtoneUriSetting("content://media/internal/audio/media/9"));
        preferences.save(new RingtoneTypeSetting("device"));
        preferences.save(new PowerNapTimestampPref(123456L));
        SettingsLoader loader = new SettingsLoader();
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        loader.load(app, () -> loaded.set(true));
        Idle.until(() -> loaded.get() != null);
        assertEquals("1", loader.getTimeFormat().getValue());
        assertEquals("content://media/internal/audio/media/9", loader.getRingtoneUri().getValue());
        assertEquals("device", loader.getRingtoneType().getValue());
        assertEquals(Long.valueOf(123456L), loader.getPowerNapTimestamp().getValue());
    }

    @Test
    public void defaultPreferencesMoveToDeviceStorageOnce() {
        Context deviceContext = app.createDeviceProtectedStorageContext();
        // Sets up the not-yet-moved state: the flag is cleared, any device-storage copy is
        // deleted, and a key is written to the ordinary default preferences.
        app.getDevicePreferences().save(new PrefsDatabaseOnDevicePref(false));
        deviceContext.deleteSharedPreferences(app.getPackageName() + "_preferences");
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putString("moved", "yes").commit();

        // createStorage must copy that key into device-protected storage and set the moved flag,
        // as the next two checks show.
        Preferences moved = StorageProvider.INSTANCE.createStorage(app);
        assertEquals("yes", deviceContext.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString("moved", null));
        assertTrue(app.getDevicePreferences().readBoolean(new PrefsDatabaseOnDevicePref()));
        // The returned Preferences then save and read like any other.
        moved.save(new TimeFormatSetting("2"));
        assertEquals("2", moved.readString(new TimeFormatSetting()));
    }
}
