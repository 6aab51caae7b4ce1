/*
 * Drives alarms from scheduling to ringing under Robolectric. Alarms are added to the repository
 * and a registration is scheduled, then the shadow AlarmManager is checked. The receiver is called
 * by hand to start AlarmService, and the service is built from the intent it started, so its media
 * players and notifications can be watched. setUp counts each local registration-complete
 * broadcast and records every media player created, and helpers wait on those records rather than
 * on fixed delays. Ringing screens are opened bound to the live service and driven with synthetic
 * touches and clicks, then the stored alarm is reloaded to check its snooze time or active state.
 */
package com.quanobex.moonworshipper.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.Idle;
import com.quanobex.moonworshipper.alarm.register.AlarmRegisterScheduler;
import com.quanobex.moonworshipper.alarm.wakeup.AlarmIntents;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;
import com.quanobex.moonworshipper.support.DebugSettings;

import org.joda.time.LocalDateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Alarms go off: scheduling on the AlarmManager, the ringing service and its notification, snooze
 * and dismiss from that notification, the pre-alarm dismissal and the re-registration after boot.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingingTest {

    /**
     * The Robolectric application is cast to App so tests can reach its repository wrapper and
     * preferences directly.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    /**
     * Holds every ShadowMediaPlayer created during a test, in creation order, through the create
     * listener set in setUp; players.get(0) is the first ring's sound.
     */
    private final java.util.List<org.robolectric.shadows.ShadowMediaPlayer> players = new java.util.ArrayList<>();

    /** Alarm registrations that have finished, as the app announces them. */
    private final java.util.concurrent.atomic.AtomicInteger registrations = new java.util.concurrent.atomic.AtomicInteger();

    @Before
    public void setUp() throws ReflectiveOperationException {
        Idle.newEventBus();
        // The count only grows. registered() and ring() read it first and then wait for it to pass
        // that value, so a completion counted earlier is not taken for the one they await.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                registrations.incrementAndGet();
            }
        }, new android.content.IntentFilter("action.alarms_registration_complete"));
        DebugSettings.enabled = true;
        // Every source reports a 60 000 ms length and no preparation delay, so players can prepare
        // and start; the sound-failure test swaps in a provider that returns null.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Recording shadows at creation lets a test read a player's state, such as STARTED or END,
        // even after the service has released it.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Tests use the alarm handed back here for its id in intents and reloads.
     */
    private Alarm add(Alarm alarm) throws InterruptedException {
        return Idle.addAlarm(app, alarm);
    }

    /**
     * findAlarm answers through a callback, so the result goes into an AtomicReference and the
     * method waits until it is non-null.
     */
    private Alarm reload(int id) throws InterruptedException {
        AtomicReference<Alarm> found = new AtomicReference<>();
        app.alarmRepositoryWrapper.findAlarm(id, found::set);
        Idle.until(() -> found.get() != null);
        return found.get();
    }

    /**
     * Reads the completion count before scheduling, then waits both for a later completion and for
     * an alarm-clock entry, and returns the first entry that carries AlarmClockInfo.
     */
    private AlarmManager.AlarmClockInfo registered() throws InterruptedException {
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        int seen = registrations.get();
        AlarmRegisterScheduler.scheduleRegistration(app, "test");
        Idle.until(() -> registrations.get() > seen && alarmClock(alarmManager) != null);
        return alarmClock(alarmManager);
    }

    /**
     * Only entries set with AlarmClockInfo count; the RTC pre-alert has none. Returns null when no
     * alarm clock is set, as in vacation mode.
     */
    private static AlarmManager.AlarmClockInfo alarmClock(AlarmManager alarmManager) {
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (alarm.getAlarmClockInfo() != null) {
                return alarm.getAlarmClockInfo();
            }
        }
        return null;
    }

    @Test
    public void theEarliestAlarmIsSetOnTheAlarmManager() throws Exception {
        // The sooner alarm is added second, so the result cannot come from insertion order.
        LocalDateTime later = LocalDateTime.now().plusHours(3);
        LocalDateTime sooner = LocalDateTime.now().plusHours(2);
        add(new Alarm(later.getHourOfDay(), later.getMinuteOfHour(), new HashMap<>()));
        add(new Alarm(sooner.getHourOfDay(), sooner.getMinuteOfHour(), new HashMap<>()));
        // The expected trigger is that minute with seconds and millis cleared: a sooner time of
        // 16:37:52.310 gives 16:37:00.000.
        long expected = sooner.withSecondOfMinute(0).withMillisOfSecond(0).toDateTime().getMillis();
        assertEquals(expected, registered().getTriggerTime());
        // Two hours ahead: no notice yet, its pre-alert is set an hour before.
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The pre-alert is a plain RTC alarm exactly one hour, 3 600 000 ms, before the trigger:
        // 15:37:00.000 for a 16:37:00.000 alarm.
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().stream()
                .anyMatch(alarm -> alarm.getType() == AlarmManager.RTC && alarm.getTriggerAtMs() == expected - 60 * 60_000L));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void anAlarmWithinTheHourShowsItsNoticeAtOnce() throws Exception {
        // Thirty minutes ahead lies within the hour, so the registration posts the next-alarm
        // notice itself instead of scheduling it.
        LocalDateTime soon = LocalDateTime.now().plusMinutes(30);
        add(new Alarm(soon.getHourOfDay(), soon.getMinuteOfHour(), new HashMap<>()));
        registered();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Idle.until(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        assertEquals(app.getString(com.cookiebits.wakey.premium.R.string.notificationTitle_nextAlarm),
                shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * Builds AlarmService from the intent the receiver started, so it runs through onCreate and
     * onStartCommand as it would when started by the system.
     */
    private ServiceController<AlarmService> ring(Alarm alarm) throws InterruptedException {
        // No registration is under way here, so the next one to finish is the ring's own.
        int seen = registrations.get();
        new AlarmBroadcastReceiver().onReceive(app, AlarmIntents.instance.createAlarmIntent(app, alarm.getId(), 0));
        Idle.until(() -> shadowOf(app).peekNextStartedService() != null);
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Kept so the @After step destroys it.
        services.add(service);
        // The first player created shows that the sound has begun.
        Idle.until(() -> !players.isEmpty());
        // The ring saves the alarm and then registers every alarm again, writing them all back: a
        // snooze or dismiss saved before that write-back is lost, so wait for it as a user would.
        Idle.until(() -> registrations.get() > seen);
        return service;
    }

    @Test
    public void notificationSnoozeStoresTheSnoozeAndStopsTheSound() throws Exception {
        // Set for an hour ago: its next time is a day ahead, after the snooze, whatever the hour.
        LocalDateTime past = LocalDateTime.now().minusHours(1);
        Alarm alarm = add(new Alarm(past.getHourOfDay(), past.getMinuteOfHour(), new HashMap<>()));
        // The registration that the new alarm starts rewrites it; it runs before the snooze here.
        registered();
        ring(alarm);
        // Sent as the ringing notification's snooze action would be.
        app.sendBroadcast(AlarmIntents.instance.createSnoozeIntent(false));
        // Waits for a snooze time in the future, because the stored alarm can still show an
        // earlier one until the snooze is saved.
        Idle.until(() -> {
            try {
                return reload(alarm.getId()).getSnoozeTime() > System.currentTimeMillis();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        long snoozeTime = reload(alarm.getId()).getSnoozeTime();
        // The snooze count is a per-alarm preference read fresh each time; one snooze should make
        // it 1.
        Idle.until(() -> app.preferences.refresh(new com.quanobex.moonworshipper.prefs.AlarmSnoozeCountPref(alarm.getId())).getValue() == 1L);
        // The test expects a ten-minute snooze: the stored time must lie within 60 000 ms of now
        // plus 600 000 ms.
        assertTrue(Math.abs(snoozeTime - (System.currentTimeMillis() + 10 * 60_000L)) < 60_000L);
        // END is the state a released player reaches, so the sound has stopped.
        Idle.until(() -> players.get(0).getState() == org.robolectric.shadows.ShadowMediaPlayer.State.END);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        AlarmRegisterScheduler.scheduleRegistration(app, "test");
        // The new alarm clock must fall on the snooze minute; both times are compared in whole
        // minutes, so 600 000 and 659 999 ms both count as minute 10.
        Idle.until(() -> alarmClock(alarmManager) != null && alarmClock(alarmManager).getTriggerTime() / 60_000L == snoozeTime / 60_000L);
    }

    /**
     * Screens opened by openScreen or by a test, all torn down after each test.
     */
    private final List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    private final List<ServiceController<AlarmService>> services = new java.util.ArrayList<>();

    /** Closes the screens and services a test started, so their timers and receivers end with it. */
    @org.junit.After
    public void closeScreensAndServices() throws Exception {
        // Each screen is paused and stopped before it is destroyed, the order Android uses.
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        for (ServiceController<AlarmService> service : services) {
            service.destroy();
        }
        // A ringing service that ends rings again once the receiver has looked the alarm up (up to
        // three times): that ends here, not in the next test.
        for (int lookup = 0; lookup < 3; lookup++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Each round runs the main looper's pending work and then blocks on an empty task
            // until that executor reaches it, so work queued ahead of it has run first.
            com.quanobex.moonworshipper.contextutil.ThreadPoolsKt.getSingleThreadExecutor().submit(() -> { }).get();
        }
        // A last idle runs main-thread callbacks posted by the final executor round.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens an alarm screen as the ringing notification does, bound to the ringing service. */
    private <T extends BaseAlarmActivity> T openScreen(Class<T> type, Alarm alarm, ServiceController<AlarmService> service) {
        // The action is the alarm id as text, which keeps intents for different alarms apart,
        // since Intent equality compares actions; the extras give the id and isTest false.
        Intent open = new Intent(app, type).setAction(String.valueOf(alarm.getId()))
                .putExtra("isTest", false).putExtra("id", alarm.getId());
        // Robolectric answers any bindService for AlarmService with this service's own binder, so
        // the screen controls the service that is ringing rather than a new one.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, AlarmService.class),
                service.get().onBind(open));
        // setup() takes the activity through create, start, postCreate, resume and visible.
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, open).setup();
        screens.add(controller);
        T screen = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen;
    }

    /** Drags the alarm screen's moon by the given number of its own heights, as a finger does, and lets go. */
    private static void drag(WakeyAlarmActivity screen, float heights) {
        android.view.View moon = screen.findViewById(com.cookiebits.wakey.premium.R.id.moon);
        // Two seconds of looper time let the moon finish growing in before the touch begins, since
        // a touch during growth does nothing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Only a move's distance from this start matters; positive heights drag down and negative
        // heights drag up.
        float start = 1000f;
        long time = android.os.SystemClock.uptimeMillis();
        moon.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 0f, start, 0));
        for (int step = 1; step <= 4; step++) {
            // Four equal steps: for a 200-pixel moon and heights 1, y runs 1050, 1100, 1150, 1200.
            float y = start + moon.getHeight() * heights * step / 4;
            moon.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + step * 20, android.view.MotionEvent.ACTION_MOVE, 0f, y, 0));
            // Each move gets 20 ms of looper time, matching the 20 ms spacing of the event times.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        // The release lands at the full distance, start plus height times heights.
        moon.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 100, android.view.MotionEvent.ACTION_UP, 0f, start + moon.getHeight() * heights, 0));
    }

    @Test
    public void aDragShortOfTwoThirdsOfTheMoonSpringsBackWithoutSnoozeOrDismiss() throws Exception {
        Alarm alarm = add(new Alarm(6, 0, new HashMap<>()));
        WakeyAlarmActivity screen = openScreen(WakeyAlarmActivity.class, alarm, ring(alarm));
        // Half a height down and then half up: each stays below the two-thirds mark, so neither
        // should snooze or dismiss.
        drag(screen, 0.5f);
        drag(screen, -0.5f);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Alarm stored = reload(alarm.getId());
        assertTrue(stored.isActive());
        // With no snooze set, the stored snooze time is not in the future.
        assertTrue(stored.getSnoozeTime() <= System.currentTimeMillis());
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void draggingTheMoonDownSnoozes() throws Exception {
        // Opens the settings screen and sets the snooze length through its preference, calling the
        // change listener first as a real pick does.
        org.robolectric.android.controller.ActivityController<com.quanobex.moonworshipper.ui.settings.SettingsActivity> settings =
                Robolectric.buildActivity(com.quanobex.moonworshipper.ui.settings.SettingsActivity.class).setup();
        screens.add(settings);
        androidx.preference.ListPreference length = ((androidx.preference.PreferenceFragmentCompat) settings.get().getSupportFragmentManager()
                .findFragmentById(com.cookiebits.wakey.premium.R.id.settings_container)).findPreference(new com.quanobex.moonworshipper.settings2.SnoozeLengthSetting().getKey());
        // callChangeListener returns true only if the listener accepts the value.
        assertTrue(length.callChangeListener("5"));
        length.setValue("5");
        Alarm snoozed = add(new Alarm(6, 0, new HashMap<>()));
        registered();
        WakeyAlarmActivity screen = openScreen(WakeyAlarmActivity.class, snoozed, ring(snoozed));
        drag(screen, 1f);
        Idle.until(() -> {
            try {
                return reload(snoozed.getId()).getSnoozeTime() > System.currentTimeMillis();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // With the length set to 5, the snooze must lie within 60 000 ms of now plus 300 000 ms.
        assertTrue(Math.abs(reload(snoozed.getId()).getSnoozeTime() - (System.currentTimeMillis() + 5 * 60_000L)) < 60_000L);
        assertEquals("Snoozed for 5 minutes", ((android.widget.TextView) screen.findViewById(com.cookiebits.wakey.premium.R.id.textView_snoozeMessage)).getText().toString());
        Idle.until(() -> players.get(0).getState() == org.robolectric.shadows.ShadowMediaPlayer.State.END);

    }

    @Test
    public void draggingTheMoonUpDismissesAndBackWaitsForIt() throws Exception {
        Alarm dismissed = add(new Alarm(7, 0, new HashMap<>()));
        WakeyAlarmActivity second = openScreen(WakeyAlarmActivity.class, dismissed, ring(dismissed));
        // Back while the alarm rings must leave the screen open; it finishes only once the alarm
        // is dismissed.
        second.onBackPressed();
        assertFalse(second.isFinishing());
        // A full height upward is the dismiss gesture.
        drag(second, -1f);
        Idle.until(() -> {
            try {
                return !reload(dismissed.getId()).isActive();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        Idle.until(second::isFinishing);
    }

    @Test
    public void tappingTheMoonTheSetNumberOfTimesDismissesATapChallenge() throws Exception {
        Alarm challenged = new Alarm(8, 0, new HashMap<>());
        challenged.setPuzzleType("tap_to_dismiss");
        // Three taps are needed before the challenge dismisses.
        challenged.setPuzzleCount(3);
        Alarm alarm = add(challenged);
        WakeyAlarmActivity screen = openScreen(WakeyAlarmActivity.class, alarm, ring(alarm));
        android.view.View moon = screen.findViewById(com.cookiebits.wakey.premium.R.id.moon);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        for (int tap = 1; tap <= 3; tap++) {
            // Checked before each tap, so the alarm must stay on after the first and second taps;
            // each tap gets 300 ms of looper time.
            assertTrue(reload(alarm.getId()).isActive());
            long time = android.os.SystemClock.uptimeMillis();
            moon.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 0f, 500f, 0));
            moon.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, 0f, 500f, 0));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        }
        // Reads the fireworks view's private stars list: three taps must have made at least three.
        java.lang.reflect.Field stars = com.quanobex.moonworshipper.ui.alarm.views.AnimatedFireworksView.class.getDeclaredField("stars");
        stars.setAccessible(true);
        assertTrue(((List<?>) stars.get(screen.findViewById(com.cookiebits.wakey.premium.R.id.fireworks))).size() >= 3);
        Idle.until(() -> {
            try {
                return !reload(alarm.getId()).isActive();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Types the digits on the alarm screen's keypad. */
    private static void type(WakeyAlarmActivity screen, String digits) throws ReflectiveOperationException {
        // Searches keypad_key_1 to keypad_key_10, found by field name in R.id, for the key
        // labelled with each digit and clicks it; a digit with no such key is skipped.
        for (char digit : digits.toCharArray()) {
            for (int key = 1; key <= 10; key++) {
                android.widget.TextView view = screen.findViewById(com.cookiebits.wakey.premium.R.id.class.getField("keypad_key_" + key).getInt(null));
                if (view.getText().toString().equals(String.valueOf(digit))) {
                    view.performClick();
                    break;
                }
            }
        }
        // Lets the clicks' posted work run before the caller checks the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Parses a puzzle shown as "a + b = " and returns the sum: "12 + 7 = " becomes "12 + 7",
     * splits into 12 and 7, and gives 19.
     */
    private static int shownAnswer(WakeyAlarmActivity screen) throws InterruptedException {
        android.widget.TextView puzzle = screen.findViewById(com.cookiebits.wakey.premium.R.id.textView_puzzle);
        android.widget.TextView typed = screen.findViewById(com.cookiebits.wakey.premium.R.id.editText_puzzle);
        // A new puzzle clears the typed answer to "?".
        Idle.until(() -> puzzle.getText().toString().contains("+") && typed.getText().toString().equals("?"));
        // Only the first two terms are read.
        String[] terms = puzzle.getText().toString().replace(" = ", "").split(" \\+ ");
        return Integer.parseInt(terms[0]) + Integer.parseInt(terms[1]);
    }

    @Test
    public void mathChallengeRefusesAWrongAnswerAndTheSetNumberOfRightOnesDismisses() throws Exception {
        Alarm challenged = new Alarm(8, 0, new HashMap<>());
        challenged.setPuzzleType("math_to_dismiss");
        challenged.setPuzzleCount(2);
        // Difficulty is stored by its ordinal.
        challenged.setDifficulty(MathPuzzle.Difficulty.EASIEST.ordinal());
        Alarm alarm = add(challenged);
        WakeyAlarmActivity screen = openScreen(WakeyAlarmActivity.class, alarm, ring(alarm));
        // On a math challenge the dismiss gesture brings up a puzzle, and the alarm stays on until
        // it is solved.
        drag(screen, -1f);
        int answer = shownAnswer(screen);
        // answer + 1 can never be right; its digits are deleted one at a time before the right
        // answer is typed.
        String wrong = String.valueOf(answer + 1);
        type(screen, wrong);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(reload(alarm.getId()).isActive());
        for (int i = 0; i < wrong.length(); i++) {
            screen.findViewById(com.cookiebits.wakey.premium.R.id.keypad_delete).performClick();
        }
        type(screen, String.valueOf(answer));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // One right answer of the two required leaves the alarm on.
        assertTrue(reload(alarm.getId()).isActive());
        // The second puzzle's answer is read from the screen once the typed field shows "?" again.
        type(screen, String.valueOf(shownAnswer(screen)));
        Idle.until(() -> {
            try {
                return !reload(alarm.getId()).isActive();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void minimalScreenLongPressSnoozeStoresTheSnooze() throws Exception {
        Alarm snoozed = add(new Alarm(6, 0, new HashMap<>()));
        registered();
        MinimalAlarmActivity screen = openScreen(MinimalAlarmActivity.class, snoozed, ring(snoozed));
        // A long press, not a plain click, is the minimal screen's snooze.
        screen.findViewById(com.cookiebits.wakey.premium.R.id.textView_snooze).performLongClick();
        Idle.until(() -> {
            try {
                return reload(snoozed.getId()).getSnoozeTime() > System.currentTimeMillis();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // Snoozing finishes the screen.
        assertTrue(screen.isFinishing());
        Idle.until(() -> players.get(0).getState() == org.robolectric.shadows.ShadowMediaPlayer.State.END);

    }

    @Test
    public void minimalScreenLongPressDismissTurnsTheAlarmOff() throws Exception {
        Alarm dismissed = add(new Alarm(7, 0, new HashMap<>()));
        MinimalAlarmActivity second = openScreen(MinimalAlarmActivity.class, dismissed, ring(dismissed));
        second.findViewById(com.cookiebits.wakey.premium.R.id.textView_dismiss).performLongClick();
        Idle.until(() -> {
            try {
                return !reload(dismissed.getId()).isActive();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(second.isFinishing());
    }

    @Test
    public void aRingingAlarmFallsSilentAfterTheSilenceSetting() throws Exception {
        Alarm alarm = add(new Alarm(6, 0, new HashMap<>()));
        ring(alarm);
        Idle.until(() -> players.get(0).getState() == org.robolectric.shadows.ShadowMediaPlayer.State.STARTED);
        // After nine minutes the sound still plays; one more minute and a second must stop it, so
        // silence falls between nine and ten minutes and one second.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(9));
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1).plusSeconds(1));
        Idle.until(() -> players.get(0).getState() != org.robolectric.shadows.ShadowMediaPlayer.State.STARTED);
    }

    /**
     * Counts broadcasts sent explicitly to AlarmBroadcastReceiver. Tests deliver the first ring by
     * calling onReceive directly, so only re-rings show up here.
     */
    private long reRings() {
        return shadowOf(app).getBroadcastIntents().stream().filter(sent -> sent.getComponent() != null
                && sent.getComponent().getClassName().equals(AlarmBroadcastReceiver.class.getName())).count();
    }

    @Test
    public void aRingingServiceKilledRingsAgainTenTimesAtMost() throws Exception {
        Alarm alarm = add(new Alarm(6, 0, new HashMap<>()));
        new AlarmBroadcastReceiver().onReceive(app, AlarmIntents.instance.createAlarmIntent(app, alarm.getId(), 0));
        // Eleven kills: the re-ring count follows the kill number up to 10 and stays there, so
        // kill 11 expects min(11, 10) = 10.
        for (int kill = 1; kill <= 11; kill++) {
            // The first ring, then each re-ring as the system hands the broadcast to the receiver
            Idle.until(() -> shadowOf(app).peekNextStartedService() != null);
            int heard = players.size();
            ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // A new player shows this ring sounded before it is killed.
            Idle.until(() -> players.size() > heard);
            // Destroying the controller stands for the system killing the ringing service.
            service.destroy();
            assertEquals(Math.min(kill, 10), reRings());
        }
    }

    @Test
    public void notificationDismissTurnsTheAlarmOff() throws Exception {
        Alarm alarm = add(new Alarm(6, 0, new HashMap<>()));
        ring(alarm);
        // Sent as the ringing notification's dismiss action would be.
        app.sendBroadcast(AlarmIntents.instance.createDismissIntent(false));
        Idle.until(() -> {
            try {
                return !reload(alarm.getId()).isActive();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        Idle.until(() -> players.get(0).getState() == org.robolectric.shadows.ShadowMediaPlayer.State.END);
        // The service action is reported with its time under the key the other events use.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("event alarmserviceaction ") && log.msg.contains("timeSinceStarted=")));
    }

    @Test
    public void preAlarmDismissSkipsTheNextOccurrenceOfARepeatingAlarm() throws Exception {
        // All seven days set makes the alarm repeat daily.
        HashMap<String, Boolean> days = new HashMap<>();
        for (String day : new String[]{"sun", "mon", "tue", "wed", "thu", "fri", "sat"}) {
            days.put(day, true);
        }
        // updateNextTime runs before saving, so the stored alarm has a next occurrence to compare
        // against.
        Alarm daily = add(new Alarm(6, 0, days).updateNextTime());
        long next = reload(daily.getId()).getNextTime();
        new com.quanobex.moonworshipper.receivers.PreDismissAlarmBroadcast().onReceive(app,
                AlarmIntents.instance.createPreDismissIntent(app, daily.getId()));
        // The pre-dismiss records that next occurrence as lastDismissed, and the alarm stays
        // active for the ones after it.
        Idle.until(() -> {
            try {
                return reload(daily.getId()).getLastDismissed() == next;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(reload(daily.getId()).isActive());
    }

    @Test
    public void bootRegistersTheAlarmsAgain() throws Exception {
        LocalDateTime soon = LocalDateTime.now().plusHours(2);
        add(new Alarm(soon.getHourOfDay(), soon.getMinuteOfHour(), new HashMap<>()));
        // The boot broadcast must leave a pending job with id 1 for BootAlarmRegisterService.
        new com.quanobex.moonworshipper.receivers.BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(com.quanobex.moonworshipper.alarm.register.BootAlarmRegisterService.class.getName(),
                jobs.getPendingJob(1).getService().getClassName());
        // the system runs the queued work
        com.quanobex.moonworshipper.alarm.register.BootAlarmRegisterService service =
                Robolectric.buildService(com.quanobex.moonworshipper.alarm.register.BootAlarmRegisterService.class).create().get();
        // onHandleWork is not public, so it is invoked by reflection as the job would run it.
        java.lang.reflect.Method work = service.getClass().getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Idle.until(() -> alarmClock(alarmManager) != null);
        // The boot registration sets the alarm clock at that minute with seconds and millis
        // cleared.
        assertEquals(soon.withSecondOfMinute(0).withMillisOfSecond(0).toDateTime().getMillis(), alarmClock(alarmManager).getTriggerTime());
    }

    @Test
    public void firingStartsTheServiceWhichRingsAndNotifies() throws Exception {
        Alarm alarm = add(new Alarm(6, 0, new HashMap<>()));
        new AlarmBroadcastReceiver().onReceive(app, AlarmIntents.instance.createAlarmIntent(app, alarm.getId(), 0));
        Idle.until(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), start.getComponent().getClassName());

        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Idle.until(() -> shadowOf(notifications).getAllNotifications().size() > 0);
        Idle.until(() -> {
            Notification ringing = shadowOf(service.get()).getLastForegroundNotification();
            // The ringing foreground notification must carry two actions, snooze and dismiss.
            return ringing != null && ringing.actions != null && ringing.actions.length == 2;
        });
        Idle.until(() -> !players.isEmpty() && players.get(0).getState() == org.robolectric.shadows.ShadowMediaPlayer.State.STARTED);
        // The default sound is the bundled ringtone looked up by that name.
        android.net.Uri tone = com.quanobex.moonworshipper.contextutil.RingtoneUtils.getRingtoneUri(app,
                com.quanobex.moonworshipper.contextutil.RingtoneUtils.findWakeyRingtone(app, "ringtone_alarma_clocka"));
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(app, tone), players.get(0).getDataSource());
    }

    @Test
    public void vacationSetsNoAlarmAndAPowerNapRingsAtItsTime() throws Exception {
        LocalDateTime soon = LocalDateTime.now().plusHours(2);
        add(new Alarm(soon.getHourOfDay(), soon.getMinuteOfHour(), new HashMap<>()));
        app.preferences.save(new com.quanobex.moonworshipper.settings2.VacationModeSetting(true));
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        AlarmRegisterScheduler.scheduleRegistration(app, "test");
        // registered() would wait forever here, since no alarm clock is set, so the loop gives the
        // registration about a second of looper and wall time in twenty 50 ms and 10 ms steps.
        for (int i = 0; i < 20; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertNull(alarmClock(alarmManager));

        app.preferences.save(new com.quanobex.moonworshipper.settings2.VacationModeSetting(false));
        // A nap twenty minutes ahead comes before the two-hour alarm, so it becomes the trigger at
        // its exact millisecond, with nothing rounded to the minute.
        long nap = System.currentTimeMillis() + 20 * 60_000L;
        app.preferences.save(new com.quanobex.moonworshipper.prefs.PowerNapTimestampPref(nap));
        assertEquals(nap, registered().getTriggerTime());
    }

    @Test
    public void aRingtoneThatCantPlayIsReportedAndAnOpenScreenRetriesItOnceWithVibration() throws Exception {
        // A null MediaInfo makes every player fail to play its source.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        SoundFailures failed = new SoundFailures();
        // Counts failure events on the default bus.
        org.greenrobot.eventbus.EventBus.getDefault().register(failed);
        Alarm alarm = add(new Alarm(6, 0, new HashMap<>()));
        ServiceController<AlarmService> service = ring(alarm);
        Idle.until(() -> failed.count == 1);

        // It plays again, and then fails while a screen is open: the screen's retry fails too.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Rings again with a working source, then opens a screen bound to the same service.
        service.get().scheduleAlarmState(alarm);
        failed.screen = openScreen(MinimalAlarmActivity.class, alarm, service);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        // The next ring fails while the screen is open.
        service.get().scheduleAlarmState(alarm);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The test expects two failure events in total by now, with the vibrator running.
        assertEquals(2, failed.count);
        assertTrue(shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    public static final class SoundFailures {
        public int count;

        /** A screen that retries the sound: let go of after a few failures, so a retry that never ends still ends here. */
        Object screen;

        @org.greenrobot.eventbus.Subscribe
        public void onFailed(com.quanobex.moonworshipper.AlarmSoundFailedEvent event) {
            count++;
            // From the fourth failure on, the screen is unregistered from the default bus so it
            // hears no more failures.
            if (count > 3 && screen != null && org.greenrobot.eventbus.EventBus.getDefault().isRegistered(screen)) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(screen);
            }
        }
    }

    @Test
    public void aRecreatedAlarmScreenBindsAgainAndDismisses() throws Exception {
        Alarm alarm = add(new Alarm(7, 0, new HashMap<>()));
        ServiceController<AlarmService> service = ring(alarm);
        openScreen(MinimalAlarmActivity.class, alarm, service);
        // A tablet turns while the alarm rings
        screens.get(screens.size() - 1).recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The service must outlive the old screen's destroy and the new screen's bind.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        ((android.app.Activity) screens.get(screens.size() - 1).get()).findViewById(com.cookiebits.wakey.premium.R.id.textView_dismiss).performLongClick();
        Idle.until(() -> {
            try {
                return !reload(alarm.getId()).isActive();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void aTapWhileTheMoonStillGrowsInNeitherSnoozesNorDismisses() throws Exception {
        Alarm alarm = add(new Alarm(6, 0, new HashMap<>()));
        WakeyAlarmActivity screen = openScreen(WakeyAlarmActivity.class, alarm, ring(alarm));
        android.view.View moon = screen.findViewById(com.cookiebits.wakey.premium.R.id.moon);
        // Shrunk as the intro starts it, before it grows in
        moon.setScaleX(0.3f);
        moon.setScaleY(0.3f);
        long time = android.os.SystemClock.uptimeMillis();
        moon.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 0f, 500f, 0));
        moon.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, 0f, 500f, 0));
        // A second of looper time lets any reaction to the tap run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        Alarm stored = reload(alarm.getId());
        assertTrue(stored.isActive());
        // The tap must neither stop the sound nor set a snooze.
        assertTrue(stored.getSnoozeTime() <= System.currentTimeMillis());
    }

    @Test
    public void theIconAnimatorSkipsMissingIcons() {
        // Six plain views fill the animator's slots; each call below leaves one slot null and must
        // not throw.
        android.widget.ImageView[] icons = new android.widget.ImageView[6];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = new android.widget.ImageView(app);
        }
        new com.quanobex.moonworshipper.alarm.wakeup.AlarmIconAnimator(icons[0], null, icons[2], icons[3], icons[4], icons[5]).animateOut();
        new com.quanobex.moonworshipper.alarm.wakeup.AlarmIconAnimator(null, icons[1], icons[2], icons[3], icons[4], icons[5]).animateOut();
        new com.quanobex.moonworshipper.alarm.wakeup.AlarmIconAnimator(icons[0], icons[1], icons[2], null, icons[4], icons[5]).animateSettle();
    }

    @Test
    public void fireworksWithoutAColourListSpawnOnATap() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.quanobex.moonworshipper.ui.alarm.views.AnimatedFireworksView fireworks = new com.quanobex.moonworshipper.ui.alarm.views.AnimatedFireworksView(host);
        host.setContentView(fireworks);
        fireworks.start();
        // Posting MainScreenAction on the default bus must add stars to the view.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.quanobex.moonworshipper.ui.main.item.MainScreenAction());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fireworks.stop();
        java.lang.reflect.Field stars = fireworks.getClass().getDeclaredField("stars");
        stars.setAccessible(true);
        assertFalse(((List<?>) stars.get(fireworks)).isEmpty());
    }

    @Test
    public void rainDropsLeaveOnceTheyFallPastTheBottom() throws Exception {
        com.quanobex.moonworshipper.ui.alarm.views.AnimatedRainView rain = new com.quanobex.moonworshipper.ui.alarm.views.AnimatedRainView(app);
        // A view only ten pixels tall lets drops fall past the bottom quickly.
        rain.layout(0, 0, 100, 10);
        rain.start();
        java.lang.reflect.Field field = rain.getClass().getDeclaredField("drops");
        field.setAccessible(true);
        List<?> drops = (List<?>) field.get(rain);
        Idle.until(() -> {
            // The list is read under its own lock while the running view fills it.
            synchronized (drops) {
                return !drops.isEmpty();
            }
        });
        Object first;
        synchronized (drops) {
            // The first drop is kept by identity, and the wait ends once that same drop has left
            // the list.
            first = drops.get(0);
        }
        Idle.until(() -> {
            synchronized (drops) {
                return !drops.contains(first);
            }
        });
        rain.stop();
    }
}
