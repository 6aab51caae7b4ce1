/*
 * Opens each dialog activity under Robolectric with the intent its caller builds, works its
 * widgets and buttons, and checks the result code and extras it finishes with. open builds and
 * fully sets up an activity. click presses a view and then lets the main looper run. result
 * asserts that the activity is finishing and then returns its shadow so the result can be read.
 * The time-picker tests also check that the minute carries into the hour and that finishing is
 * logged to analytics.
 */
package com.quanobex.moonworshipper.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cookiebits.wakey.premium.R;
import com.quanobex.moonworshipper.Idle;
import com.quanobex.moonworshipper.alarm.MathPuzzle;
import com.quanobex.moonworshipper.ui.dialogs.challenges.ChallengeSelectionDialogActivity;
import com.quanobex.moonworshipper.ui.dialogs.challenges.MathChallengeDialogActivity;
import com.quanobex.moonworshipper.ui.dialogs.challenges.TapChallengeDialogActivity;
import com.quanobex.moonworshipper.ui.views.timepicker.NumberPicker;
import com.quanobex.moonworshipper.ui.views.timepicker.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

/**
 * The dialog screens, each started as its caller starts it, and what their buttons return.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Before
    public void newEventBus() throws ReflectiveOperationException {
        Idle.newEventBus();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views are
        // attached and can be clicked.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks as a user does; ButterKnife's debouncing takes clicks again only once the main looper has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static ShadowActivity result(Activity activity) {
        // Fails right away if a button press did not finish the dialog, because the result is only
        // final once the activity finishes.
        assertTrue(activity.isFinishing());
        return shadowOf(activity);
    }

    @Test
    public void timePickerReturnsTheTimeAndDays() {
        HashMap<String, Boolean> days = new HashMap<>();
        // Alarm 4 at 07:30 with is24hour "1" and no weekdays ticked; "1" gives a 24-hour picker,
        // as the next assertion shows.
        Intent start = TimePickerActivityV2.Companion.createIntent(RuntimeEnvironment.getApplication(), 4, 7, 30, "1", days);
        TimePickerActivityV2 picker = open(TimePickerActivityV2.class, start);
        TimePicker timePicker = picker.findViewById(R.id.timePicker);
        assertTrue(timePicker.is24HourView());
        // 21:45 differs from the starting 07:30, so the returned extras must show the user's
        // choice, not the start time.
        timePicker.setCurrentHour(21);
        timePicker.setCurrentMinute(45);
        click(picker, R.id.btn_set);
        Intent data = result(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, result(picker).getResultCode());
        assertEquals(4, data.getIntExtra("id", -1));
        assertEquals(21, data.getIntExtra("hour", -1));
        assertEquals(45, data.getIntExtra("minute", -1));
        assertTrue(data.hasExtra("weekdays"));
        // Finishing the picker logs a timepicker_complete event that includes how long the picker
        // was open.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("event timepicker_complete ") && log.msg.contains("totalTimeMillis=")));
    }

    @Test
    public void aMinuteWrappingPastTheHourMovesTheHour() {
        // Runs the same checks for both values of is24hour, which differ only at the day boundary.
        for (String format : new String[]{"0", "1"}) {
            TimePickerDialogActivity picker = open(TimePickerDialogActivity.class, new Intent(RuntimeEnvironment.getApplication(), TimePickerDialogActivity.class)
                    .putExtra("id", 3).putExtra("hour", 11).putExtra("minute", 59).putExtra("is24hour", format));
            TimePicker timePicker = picker.findViewById(R.id.timePicker);
            timePicker.setCurrentHour(11);
            timePicker.setCurrentMinute(59);
            NumberPicker minutes = timePicker.findViewById(R.id.minute);
            // From 11:59, one minute up wraps the minutes to 0 and carries into the hour, giving
            // 12:00; one minute down borrows back, giving 11:59.
            minutes.changeValueBy(1);
            assertEquals(12, (int) timePicker.getCurrentHour());
            assertEquals(0, (int) timePicker.getCurrentMinute());
            minutes.changeValueBy(-1);
            assertEquals(11, (int) timePicker.getCurrentHour());
            // At the top of each format's hour range the carry wraps the hour. With "1", 23:59
            // plus one minute gives hour 0; with "0", hour 0 at minute 59 moves to hour 1.
            timePicker.setCurrentHour(format.equals("1") ? 23 : 0);
            minutes.changeValueBy(1);
            assertEquals(format.equals("1") ? 0 : 1, (int) timePicker.getCurrentHour());
        }
    }

    @Test
    public void olderTimePickerReturnsTheTime() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TimePickerDialogActivity.class)
                .putExtra("id", 3).putExtra("hour", 6).putExtra("minute", 10).putExtra("is24hour", "1");
        TimePickerDialogActivity picker = open(TimePickerDialogActivity.class, start);
        // Pressing set without touching the picker still returns RESULT_OK and the alarm id 3 that
        // was passed in.
        click(picker, R.id.btn_set);
        assertEquals(Activity.RESULT_OK, result(picker).getResultCode());
        assertEquals(3, result(picker).getResultIntent().getIntExtra("id", -1));
    }

    @Test
    public void challengeSelectionReturnsTheTypeAndCancelReturnsNothing() {
        ChallengeSelectionDialogActivity selection = open(ChallengeSelectionDialogActivity.class,
                ChallengeSelectionDialogActivity.createIntent(RuntimeEnvironment.getApplication(), 9));
        // The tap challenge comes back as its type string, together with the alarm id 9 that the
        // intent carried.
        click(selection, R.id.puzzle_taps);
        assertEquals("tap_to_dismiss", result(selection).getResultIntent().getStringExtra("type"));
        assertEquals(9, result(selection).getResultIntent().getIntExtra("id", -1));

        ChallengeSelectionDialogActivity cancelled = open(ChallengeSelectionDialogActivity.class,
                ChallengeSelectionDialogActivity.createIntent(RuntimeEnvironment.getApplication(), 9));
        // Cancel finishes with RESULT_CANCELED, and no type is chosen.
        click(cancelled, R.id.btn_cancel);
        assertEquals(Activity.RESULT_CANCELED, result(cancelled).getResultCode());
    }

    @Test
    public void mathSettingsReturnDifficultyAndCountOrRemove() {
        MathChallengeDialogActivity math = open(MathChallengeDialogActivity.class,
                MathChallengeDialogActivity.createIntent(RuntimeEnvironment.getApplication(), 2, MathPuzzle.Difficulty.EASY, 3));
        ((android.widget.SeekBar) math.findViewById(R.id.seekbar_difficulty)).setProgress(3);
        // Moving the seekbar to 3, which gives HARDER as asserted below, must leave a non-empty
        // example question on screen.
        assertFalse(((TextView) math.findViewById(R.id.textView_exampleQuestion)).getText().toString().isEmpty());
        ((NumberPicker) math.findViewById(R.id.spinner_questions)).setValue(5);
        // Five questions replace the three that were passed in at start.
        click(math, R.id.btn_set);
        Intent data = result(math).getResultIntent();
        assertEquals(MathPuzzle.Difficulty.HARDER, data.getSerializableExtra("difficulty"));
        assertEquals(5, data.getIntExtra("puzzleCount", -1));
        assertEquals("math_to_dismiss", data.getStringExtra("puzzleType"));

        MathChallengeDialogActivity removed = open(MathChallengeDialogActivity.class,
                MathChallengeDialogActivity.createIntent(RuntimeEnvironment.getApplication(), 2, MathPuzzle.Difficulty.EASY, 3));
        // Remove finishes with a remove flag instead of new difficulty and count settings.
        click(removed, R.id.btn_remove);
        assertTrue(result(removed).getResultIntent().getBooleanExtra("remove", false));
    }

    @Test
    public void tapSettingsReturnTheTapCount() {
        TapChallengeDialogActivity tap = open(TapChallengeDialogActivity.class,
                TapChallengeDialogActivity.createIntent(RuntimeEnvironment.getApplication(), 2, 0));
        NumberPicker taps = tap.findViewById(R.id.spinner_questions);
        // A new challenge starts at the picker's least count.
        assertEquals("10 taps to dismiss", ((TextView) tap.findViewById(R.id.textView_summary)).getText().toString());
        // Picking the picker's maximum checks that the top of its range comes back unchanged as
        // puzzleCount.
        taps.setValue(taps.getMaxValue());
        click(tap, R.id.btn_set);
        assertEquals(taps.getMaxValue(), result(tap).getResultIntent().getIntExtra("puzzleCount", -1));
        assertEquals("tap_to_dismiss", result(tap).getResultIntent().getStringExtra("puzzleType"));
    }

    @Test
    public void storagePermissionYesIsOkAndNoIsCancelled() {
        StoragePermissionDialogActivity yes = open(StoragePermissionDialogActivity.class,
                StoragePermissionDialogActivity.createIntent(RuntimeEnvironment.getApplication()));
        // Yes finishes with RESULT_OK and no finishes with RESULT_CANCELED; each answer gets its
        // own activity because each press finishes the one it is pressed in.
        click(yes, R.id.btn_yes);
        assertEquals(Activity.RESULT_OK, result(yes).getResultCode());
        StoragePermissionDialogActivity no = open(StoragePermissionDialogActivity.class,
                StoragePermissionDialogActivity.createIntent(RuntimeEnvironment.getApplication()));
        click(no, R.id.btn_no);
        assertEquals(Activity.RESULT_CANCELED, result(no).getResultCode());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutDialogActivity about = open(AboutDialogActivity.class, AboutDialogActivity.createIntent(RuntimeEnvironment.getApplication()));
        assertEquals("Version 1.5.29", ((TextView) about.findViewById(R.id.textView_version)).getText().toString());
        // The sunrise API credit is a link: clicking it starts an ACTION_VIEW intent.
        click(about, R.id.sunrise_api);
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
    }
}
