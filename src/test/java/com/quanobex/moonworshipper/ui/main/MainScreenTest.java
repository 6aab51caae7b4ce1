/*
 * Exercises the main alarm screen on Robolectric as a user would, tapping the add button, row
 * controls, menu items and dialogs, then checking the alarm repository or preferences. Most
 * effects land on background executors, so checks go through until, which alternately advances the
 * main looper and sleeps until a condition holds. launch marks the tutorial done, can block the
 * preferences executor so stored alarms show before settings load, then waits for the list to fill
 * and for an alarm-registration broadcast. That broadcast is counted in registrations by a
 * receiver registered before each test. addStored, stored, reload and waitFor reach the repository
 * wrapper through callbacks and poll for their answers.
 */
package com.quanobex.moonworshipper.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;
import com.quanobex.moonworshipper.prefs.TutorialDonePref;
import com.quanobex.moonworshipper.ui.dialogs.TimePickerActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The main screen's jobs, as a user does them on Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    /**
     * Polls at most 300 times; each round advances the main looper 50 ms and sleeps 10 ms of real
     * time so background threads can progress, about 15 s of looper time and 3 s of sleep in all,
     * then fails with "timed out" if the condition is still false. The sleep is needed because
     * idleFor only moves the looper clock, not other threads.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Alarm registrations that have finished, as the app announces them. */
    private final java.util.concurrent.atomic.AtomicInteger registrations = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * Besides a new event bus, enabling DebugSettings keeps alarm registrations in-process, and
     * the receiver below counts their completion broadcasts.
     */
    @org.junit.Before
    public void newEventBus() throws ReflectiveOperationException {
        com.quanobex.moonworshipper.Idle.newEventBus();
        // Registrations run in-process, as in the alarm tests, whichever test class ran first.
        com.quanobex.moonworshipper.support.DebugSettings.enabled = true;
        // A new receiver is added on the local broadcast manager before each test; counting its
        // calls is all launch and the row test rely on.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                registrations.incrementAndGet();
            }
        }, new android.content.IntentFilter("action.alarms_registration_complete"));
    }

    /**
     * Starts the main screen with the settings read held back until the stored alarms are shown,
     * as on a slow cold start, and waits for the alarm registration that its start runs.
     */
    private MainActivity launch() throws Exception {
        return launch(true);
    }

    private MainActivity launch(boolean holdSettings) throws Exception {
        // Marking the tutorial done keeps the main screen from finishing and starting the
        // tutorial, which firstRunOpensTheTutorialInstead shows happens otherwise.
        app.preferences.save(new TutorialDonePref(true));
        // Counted before the screen starts, so the wait below ends only on a registration this
        // launch caused.
        int seen = registrations.get();
        // A latch counted from zero lets the queued task return at once, so launch(false) blocks
        // nothing.
        java.util.concurrent.CountDownLatch settingsHeld = new java.util.concurrent.CountDownLatch(holdSettings ? 1 : 0);
        // The blocking task is queued on the preferences executor before the activity exists, so
        // settings reads the activity queues there wait behind it until the latch opens.
        app.preferences.getExecutor().execute(() -> {
            try {
                settingsHeld.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        androidx.recyclerview.widget.RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // Shown means an adapter exists and there is one child view per adapter item; with no
        // alarms that holds at zero children.
        BooleanSupplier shown = () -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount();
        until(shown);
        // Opening the latch only after the alarms are on screen gives the slow cold start order:
        // alarms first, settings after.
        settingsHeld.countDown();
        until(() -> registrations.get() > seen);
        // An empty task submitted and waited on returns only after everything queued before it on
        // the preferences executor, so the held settings load has run.
        app.preferences.getExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings load may change the list again, so it is awaited a second time before the
        // screen is returned.
        until(shown);
        return controller.get();
    }

    /**
     * Walks the tree depth-first, parent before children, collecting the text of each TextView
     * that isShown; since isShown is false under any hidden ancestor, hidden branches add nothing.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * loadAllAlarms answers through a callback, so the list is caught in an AtomicReference and
     * polled until set; an empty list is still non-null and ends the wait.
     */
    private List<Alarm> stored() throws InterruptedException {
        AtomicReference<List<Alarm>> all = new AtomicReference<>();
        app.alarmRepositoryWrapper.loadAllAlarms(all::set);
        until(() -> all.get() != null);
        return all.get();
    }

    @Test
    public void newAlarmFromTheFabIsAddedAndAnnounced() throws Exception {
        MainActivity activity = launch();
        // With no alarms stored the empty-state title is among the shown texts.
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.mainScreen_emptyStateTitle)));

        activity.findViewById(R.id.action_alarm).performClick();
        // 400 ms of looper time lets the button's delayed start of the time picker run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TimePickerActivityV2.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is started for a result with request code 256, and receiveResult below
        // delivers the picked time back under that same request.
        assertEquals(256, picker.requestCode);

        HashMap<String, Boolean> weekdays = new HashMap<>();
        // Unlike the row test, which passes the alarm's own id, id -1 here leads to one newly
        // stored alarm at 7:30 with no weekdays.
        Intent result = new Intent().putExtra("id", -1).putExtra("hour", 7).putExtra("minute", 30).putExtra("weekdays", weekdays);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        until(() -> {
            try {
                return stored().size() == 1;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(7, stored().get(0).getHour());
        // The "Alarm set for" text appears only after the save, so it is polled for too.
        until(() -> texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Alarm set for")));
    }

    @Test
    public void newAlarmAfterEnoughLaunchesOffersTheRatePromptOnly() throws Exception {
        // Thirty launches is above the rate prompt's twelve and share's threshold in the prompt
        // tests, yet only the rate screen must start.
        app.preferences.save(new com.quanobex.moonworshipper.prefs.LaunchCountPref(30));
        MainActivity activity = launch();
        shadowOf(activity).clearNextStartedActivities();
        Intent result = new Intent().putExtra("id", -1).putExtra("hour", 6).putExtra("minute", 0).putExtra("weekdays", new HashMap<String, Boolean>());
        // Calling onTimePicked directly skips the picker; the second getNextStartedActivity
        // returning null shows no second prompt followed the rate prompt.
        activity.onTimePicked(Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(com.quanobex.moonworshipper.ui.dialogs.RateDialogActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Waits for onSuccess, then returns the last alarm of the loaded list as the one just added;
     * onError rethrows the failure as an AssertionError.
     */
    private Alarm addStored(Alarm alarm) throws InterruptedException {
        AtomicReference<Boolean> done = new AtomicReference<>();
        app.alarmRepositoryWrapper.addAlarm(alarm, new com.quanobex.moonworshipper.alarm2.AlarmStore.ErrorListener() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        until(() -> done.get() != null);
        List<Alarm> all = stored();
        return all.get(all.size() - 1);
    }

    /**
     * Polls until findAlarm delivers a non-null alarm, so an id with no stored alarm ends in
     * until's timeout.
     */
    private Alarm reload(int id) throws InterruptedException {
        AtomicReference<Alarm> found = new AtomicReference<>();
        app.alarmRepositoryWrapper.findAlarm(id, found::set);
        until(() -> found.get() != null);
        return found.get();
    }

    /**
     * Waits until the first row is bound far enough to hold its active switch, then returns the
     * list's first child; with a power nap running that first child is the nap row.
     */
    private View row(MainActivity activity) throws InterruptedException {
        until(() -> {
            androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recyclerView);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.switch_active) != null;
        });
        return ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    /**
     * Reloads from the repository on every poll, so the predicate sees what is stored, not what
     * the row shows; InterruptedException is wrapped because BooleanSupplier cannot throw it.
     */
    private void waitFor(java.util.function.Predicate<Alarm> check, int id) throws InterruptedException {
        until(() -> {
            try {
                return check.test(reload(id));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void rowTogglesVibrateWeekdayLabelAndTime() throws Exception {
        Alarm alarm = addStored(new Alarm(6, 15, new HashMap<>()));
        MainActivity activity = launch();
        View row = row(activity);
        assertTrue(texts(row).contains(((TextView) row.findViewById(R.id.textView_time)).getText().toString()));

        int seen = registrations.get();
        row.findViewById(R.id.switch_active).performClick();
        waitFor(a -> !a.isActive(), alarm.getId());
        // The switch registers the alarms again, writing them all back: wait for it as a user would.
        until(() -> registrations.get() > seen);
        // Vibrate and the Wednesday button each write straight through to the stored alarm,
        // checked one change at a time.
        row.findViewById(R.id.layout_vibrate).performClick();
        waitFor(Alarm::isVibrate, alarm.getId());
        row.findViewById(R.id.btn_wednesday).performClick();
        waitFor(Alarm::isWednesday, alarm.getId());

        // The challenge row opens the label dialog here; the text set in field_label is stored
        // when the positive button is pressed.
        row.findViewById(R.id.layout_challenge).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.field_label)).setText("gym");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a -> a.getLabel().equals("gym"), alarm.getId());

        // Tapping the time reopens the picker under request 256 with this alarm's id; the default
        // -2 can never match it, so a missing extra fails.
        row.findViewById(R.id.textView_time).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(256, picker.requestCode);
        assertEquals(alarm.getId(), picker.intent.getIntExtra("id", -2));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("id", alarm.getId())
                .putExtra("hour", 9).putExtra("minute", 5).putExtra("weekdays", new HashMap<String, Boolean>()));
        // Picking 9:05 for the existing id rewrites that alarm's time and leaves it active, after
        // the switch above had turned it off.
        waitFor(a -> a.getHour() == 9 && a.getMinute() == 5 && a.isActive(), alarm.getId());
    }

    @Test
    public void deleteWithUndoKeepsTheAlarmAndWithoutUndoPurgesIt() throws Exception {
        // The first delete only marks the alarm deleted; the snackbar's undo action clears the
        // mark again.
        Alarm kept = addStored(new Alarm(6, 0, new HashMap<>()));
        MainActivity activity = launch();
        row(activity).findViewById(R.id.btn_delete).performClick();
        waitFor(Alarm::isDeleted, kept.getId());
        until(() -> activity.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitFor(a -> !a.isDeleted(), kept.getId());

        // The second delete gets no undo; 5 s of looper time lets the snackbar run out, after
        // which the alarm leaves storage altogether.
        row(activity).findViewById(R.id.btn_delete).performClick();
        waitFor(Alarm::isDeleted, kept.getId());
        until(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        until(() -> {
            try {
                return stored().isEmpty();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void dismissingTheUpcomingAlarmTurnsAOneTimeAlarmOff() throws Exception {
        // Two hours ahead with updateNextTime gives the alarm a coming ring time, so its row shows
        // the control that skips the upcoming alarm; with no weekdays the alarm then turns off.
        org.joda.time.LocalDateTime soon = org.joda.time.LocalDateTime.now().plusHours(2);
        Alarm alarm = addStored(new Alarm(soon.getHourOfDay(), soon.getMinuteOfHour(), new HashMap<>()).updateNextTime());
        MainActivity activity = launch();
        View dismiss = row(activity).findViewById(R.id.layout_enableAlarm);
        assertEquals(View.VISIBLE, dismiss.getVisibility());
        dismiss.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(a -> !a.isActive(), alarm.getId());
    }

    @Test
    public void ringtoneRowOpensThePickerAndTheResultSetsTheRingtone() throws Exception {
        Alarm alarm = addStored(new Alarm(6, 0, new HashMap<>()));
        MainActivity activity = launch();
        row(activity).findViewById(R.id.layout_ringtone).performClick();
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The ringtone picker is started under request 64, and the uri and type from its result
        // are stored on the alarm as those two strings.
        assertEquals(64, picker.requestCode);
        assertEquals(com.quanobex.moonworshipper.ui.ringtones.RingtonePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("uri", android.net.Uri.parse("wakey://ringtone_tranquility")).putExtra("type", "wakey"));
        waitFor(a -> "wakey://ringtone_tranquility".equals(a.getRingtoneUri()) && "wakey".equals(a.getRingtoneType()), alarm.getId());
    }

    @Test
    public void challengeRowSelectsMathAndStoresIt() throws Exception {
        Alarm alarm = addStored(new Alarm(6, 0, new HashMap<>()));
        addStored(new Alarm(7, 0, new HashMap<>()));
        MainActivity activity = launch();
        // Both stored alarms show as rows; the puzzle button of the first row is used, and each
        // result names the first alarm's id explicitly.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount());
        row(activity).findViewById(R.id.btn_puzzle).performClick();
        // Two screens in a row: the selection answered under request 52 with math_to_dismiss leads
        // to the math settings screen under request 50, whose result stores count 3 and HARD.
        ShadowActivity.IntentForResult selection = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(52, selection.requestCode);
        shadowOf(activity).receiveResult(selection.intent, Activity.RESULT_OK, new Intent().putExtra("type", "math_to_dismiss").putExtra("id", alarm.getId()));
        ShadowActivity.IntentForResult math = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(50, math.requestCode);
        shadowOf(activity).receiveResult(math.intent, Activity.RESULT_OK, new Intent().putExtra("id", alarm.getId())
                .putExtra("puzzleType", "math_to_dismiss").putExtra("puzzleCount", 3)
                .putExtra("difficulty", com.quanobex.moonworshipper.alarm.MathPuzzle.Difficulty.HARD));
        waitFor(a -> "math_to_dismiss".equals(a.getPuzzleType()) && a.getPuzzleCount() == 3
                && a.getDifficultyLevel() == com.quanobex.moonworshipper.alarm.MathPuzzle.Difficulty.HARD, alarm.getId());
    }

    @Test
    public void vacationStateShowsAndItsButtonEndsIt() throws Exception {
        // With vacation mode stored on, its title shows; the new_alarm button in that state turns
        // the setting off and the empty state returns.
        app.preferences.save(new com.quanobex.moonworshipper.settings2.VacationModeSetting(true));
        MainActivity activity = launch();
        until(() -> texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.mainScreen_vacationMode_title)));
        activity.findViewById(R.id.new_alarm).performClick();
        until(() -> !app.preferences.refresh(new com.quanobex.moonworshipper.settings2.VacationModeSetting()).isEnabled());
        until(() -> texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.mainScreen_emptyStateTitle)));
    }

    @Test
    public void menuAndPowerNapButtonOpenTheirScreens() throws Exception {
        MainActivity activity = launch();
        // Each pair is a menu item's resource name and the activity class it must start; ids are
        // looked up by name, and item[0] labels any failed assertion.
        String[][] items = {{"menu_settings", "com.quanobex.moonworshipper.ui.settings.SettingsActivity"},
                {"menu_about", "com.quanobex.moonworshipper.ui.dialogs.AboutDialogActivity"},
                {"menu_nightstand", "com.quanobex.moonworshipper.ui.nightstand.NightstandActivity"},
                {"menu_tutorial", "com.quanobex.moonworshipper.ui.tutorial.AlarmTutorialActivity"},
                {"menu_premium", "com.quanobex.moonworshipper.ui.ringtones.PurchaseRingtonesActivity"}};
        for (String[] item : items) {
            int id = activity.getResources().getIdentifier(item[0], "id", activity.getPackageName());
            shadowOf(activity).clickMenuItem(id);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull(item[0], started);
            assertEquals(item[0], item[1], started.getComponent().getClassName());
        }
        // Feedback goes through a chooser wrapping a SENDTO intent, and rate starts a view intent.
        shadowOf(activity).clickMenuItem(R.id.menu_feedback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(activity).clickMenuItem(R.id.menu_rate);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // The power nap button starts the selector screen after 400 ms of looper time.
        activity.findViewById(R.id.action_powernap).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(com.quanobex.moonworshipper.ui.powernap.PowernapSelectorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunOpensTheTutorialInstead() throws Exception {
        // Built without launch, so the tutorial is not marked done here; the screen finishes and
        // starts the tutorial with firstLaunch set.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(activity::isFinishing);
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.quanobex.moonworshipper.ui.tutorial.AlarmTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertTrue(tutorial.getBooleanExtra("firstLaunch", false));
    }

    @Test
    public void runningPowerNapShowsAsARowWhoseSwitchCancelsIt() throws Exception {
        // A nap timestamp twenty minutes ahead makes a running nap that shows as its own row.
        app.preferences.save(new com.quanobex.moonworshipper.prefs.PowerNapTimestampPref(System.currentTimeMillis() + 20 * 60_000L));
        // Not held back: the nap row shows when a later settings load finds the nap, and loads
        // held back together are delivered as one.
        MainActivity activity = launch(false);
        View row = row(activity);
        row.findViewById(R.id.switch_active).performClick();
        // The nap row's switch clears the stored timestamp to 0.
        until(() -> app.preferences.readLong(new com.quanobex.moonworshipper.prefs.PowerNapTimestampPref()) == 0L);
    }

    @Test
    public void aDeletedRowLeavesAtOnceBelowARunningPowerNap() throws Exception {
        app.preferences.save(new com.quanobex.moonworshipper.prefs.PowerNapTimestampPref(System.currentTimeMillis() + 20 * 60_000L));
        addStored(new Alarm(6, 0, new HashMap<>()));
        MainActivity activity = launch(false);
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Two rows: the nap row and the stored alarm.
        until(() -> list.getChildCount() == 2);
        // The save is held back, so only the list itself can take the row away.
        java.util.concurrent.CountDownLatch saveHeld = new java.util.concurrent.CountDownLatch(1);
        // The blocking task is queued before the click, so work the delete puts on this executor
        // waits behind it.
        com.quanobex.moonworshipper.contextutil.ThreadPoolsKt.getSingleThreadExecutor().execute(() -> {
            try {
                saveHeld.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            // Child 1 is the alarm row below the nap row.
            list.getChildAt(1).findViewById(R.id.btn_delete).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, list.getAdapter().getItemCount());
        } finally {
            // Opening the latch in finally frees the executor even if the assertion fails, so
            // later tests are not left blocked.
            saveHeld.countDown();
        }
    }

    @Test
    public void theMenuHoldsOnePurchaseListenerHoweverOftenItIsMade() throws Exception {
        MainActivity activity = launch();
        // The private listeners list of PurchaseManager is read by reflection from
        // app.featureHolder; rebuilding the menu three times must leave its size as it was.
        java.lang.reflect.Field field = com.quanobex.moonworshipper.premium.PurchaseManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(app.featureHolder);
        int held = listeners.size();
        for (int i = 0; i < 3; i++) {
            activity.invalidateOptionsMenu();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(held, listeners.size());
    }

    @Test
    public void updateButtonShowsWhenRemoteConfigSaysSo() throws Exception {
        MainActivity activity = launch();
        View update = activity.findViewById(R.id.settings_update_menu_item);
        assertEquals(View.GONE, update.getVisibility());
        // setDefaults makes these values readable without a fetch; applyConfig hands them to the
        // app's config holder, and updateState then reapplies the button's visibility.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig config = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        HashMap<String, Object> remote = new HashMap<>();
        remote.put("flag_show_update_button", true);
        remote.put("flag_latest_build", "10530");
        config.setDefaults(remote);
        app.getConfigHolder().applyConfig(config, null);
        activity.updateState();
        assertEquals(View.VISIBLE, update.getVisibility());
    }
}
