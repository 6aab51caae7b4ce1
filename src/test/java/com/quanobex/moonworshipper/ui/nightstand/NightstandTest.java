/*
 * Runs the nightstand screen on Robolectric, giving it stored alarms through Idle.addAlarm and
 * battery and power state through sticky and plain broadcasts. The tests then read its views,
 * window flags and the analytics lines logged under the FirebaseAnalytics tag. Covered are the
 * next-alarm line with a snoozed alarm, the brightness bar driving an overlay, unplugging, the
 * alarm_triggered local broadcast handing over to the alarm screen, reloading on resume and the
 * battery-loss event sent when the screen is destroyed.
 */
package com.quanobex.moonworshipper.ui.nightstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.Idle;
import com.quanobex.moonworshipper.alarm.WakeyAlarmActivity;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;

import org.joda.time.LocalDateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The nightstand clock: next alarm, brightness, power state and the alarm broadcast. */
@RunWith(RobolectricTestRunner.class)
public class NightstandTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void newEventBus() throws ReflectiveOperationException {
        Idle.newEventBus();
    }

    @Test
    public void showsTheNextAlarmDimsUnplugsAndGivesWayToTheAlarm() throws Exception {
        // soon is two hours ahead and later three; both alarms ring at later's time of day, but
        // the snooze moves the second to soon.
        LocalDateTime soon = LocalDateTime.now().plusHours(2);
        LocalDateTime later = LocalDateTime.now().plusHours(3);
        // Two alarms at one time of day, listed as stored; the second, snoozed, rings first and is the one shown.
        Idle.addAlarm(app, new Alarm(later.getHourOfDay(), later.getMinuteOfHour(), new HashMap<>()).updateNextTime());
        Alarm snoozed = new Alarm(later.getHourOfDay(), later.getMinuteOfHour(), new HashMap<>()).updateNextTime();
        snoozed.setSnoozeTime(soon.toDateTime().getMillis());
        Idle.addAlarm(app, snoozed);
        // Sent sticky so the screen reads plugged AC power when it starts, which keeps the
        // screen-on flag set.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));

        NightstandActivity nightstand = Robolectric.buildActivity(NightstandActivity.class).setup().get();
        TextView next = nightstand.findViewById(R.id.textView_nextAlarm);
        Idle.until(() -> next.getVisibility() == View.VISIBLE);
        // The default time format is the 12-hour one.
        int hour = soon.getHourOfDay() % 12 == 0 ? 12 : soon.getHourOfDay() % 12;
        assertTrue(next.getText().toString().startsWith(String.format("%d:%02d", hour, soon.getMinuteOfHour())));
        assertTrue((nightstand.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        SeekBar brightness = nightstand.findViewById(R.id.seek_bar_brightness);
        int before = brightness.getProgress();
        // A left D-pad key on the seek bar lowers its progress.
        brightness.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(before + " -> " + brightness.getProgress(), brightness.getProgress() < before);
        // The overlay's alpha is (100 − progress) / 100, so progress 70 gives 0.3: lower
        // brightness means a darker overlay.
        assertEquals((100f - brightness.getProgress()) / 100f, nightstand.findViewById(R.id.overlay).getAlpha(), 0.001f);

        // Unplugging shows the unplugged view and clears the keep-screen-on flag.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, nightstand.findViewById(R.id.view_unplugged).getVisibility());
        assertEquals(0, nightstand.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // alarm_triggered with alarmId 5 finishes the nightstand and starts the alarm screen with
        // id 5; no stored alarm has that id here.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("alarm_triggered").putExtra("alarmId", 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nightstand.isFinishing());
        Intent alarm = shadowOf(nightstand).getNextStartedActivity();
        assertEquals(WakeyAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals(5, alarm.getIntExtra("id", -1));
    }

    @Test
    public void theNextAlarmLineFollowsTheAlarmsOnEachReload() throws Exception {
        // Plugged in at start, with no alarms stored, so only the missing-alarm line can show.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        org.robolectric.android.controller.ActivityController<NightstandActivity> controller = Robolectric.buildActivity(NightstandActivity.class).setup();
        TextView next = controller.get().findViewById(R.id.textView_nextAlarm);
        View missing = controller.get().findViewById(R.id.textView_nextAlarmMissing);
        Idle.until(() -> missing.getVisibility() == View.VISIBLE);

        LocalDateTime soon = LocalDateTime.now().plusHours(2);
        Idle.addAlarm(app, new Alarm(soon.getHourOfDay(), soon.getMinuteOfHour(), new HashMap<>()).updateNextTime());
        // Pausing and resuming makes the screen load the alarms again, which now include the one
        // just added.
        controller.pause().resume();
        Idle.until(() -> next.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, missing.getVisibility());
    }

    @Test
    public void theBatteryUsedWhileOpenIsReportedAsLost() throws Exception {
        // Starts at 50 of 100 and drops to 40 while open; destroying the screen logs a
        // battery_monitor event with batteryLevelLost=10.0 and endLevel=40.0.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        org.robolectric.android.controller.ActivityController<NightstandActivity> controller = Robolectric.buildActivity(NightstandActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("event battery_monitor ") && log.msg.contains("batteryLevelLost=10.0")
                        && log.msg.contains("endLevel=40.0")));
    }
}
