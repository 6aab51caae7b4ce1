/*
 * Reads a remove flag, an alarm id, a puzzle type, a puzzle count and a difficulty from an intent,
 * then loads that alarm asynchronously through the app's alarm repository wrapper. In the load
 * callback it rewrites the alarm's puzzle fields and saves the alarm back, with
 * ErrorLoggingCallback reporting any save error. A null intent does nothing, but every loaded
 * alarm is saved, even when no field changed.
 */
package com.quanobex.moonworshipper.ui.main.actions;

import android.content.Context;
import android.content.Intent;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.alarm.MathPuzzle;
import com.quanobex.moonworshipper.alarm2.AlarmStore.AlarmCallback;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;

/**
 * Applies the puzzle settings carried by an intent to the alarm it names
 */
public final class AlarmIntentHandler {

    public static void handle(final Context context, Intent intent) {

        final App app = App.from(context);

        if (intent != null) {

            final boolean remove = intent.getBooleanExtra("remove", false);

            // A missing id extra becomes -1, and that value is still passed to loadAlarm.
            final int id = intent.getIntExtra("id", -1);

            final MathPuzzle.Difficulty difficulty = (MathPuzzle.Difficulty) intent.getSerializableExtra("difficulty");
            // A missing count extra becomes 0, and that 0 is stored as is.
            final int puzzleCount = intent.getIntExtra("puzzleCount", 0);
            final String puzzleType = intent.getStringExtra("puzzleType");

            app.getAlarmRepositoryWrapper().loadAlarm(id, new AlarmCallback() {
                @Override
                public void onAlarmLoaded(Alarm alarm) {

                    // "remove" takes precedence over any puzzle extras and resets the puzzle type
                    // to Alarm.NONE.
                    if (remove) {

                        alarm.setPuzzleType(Alarm.NONE);

                    } else {
                        // A null or unrecognised puzzle type leaves the puzzle fields unchanged,
                        // though the alarm is still saved below.
                        if (puzzleType != null) {

                            switch (puzzleType) {

                                case "math_to_dismiss":

                                    //Update the math puzzle settings
                                    alarm.setPuzzleType(puzzleType);
                                    alarm.setPuzzleCount(puzzleCount);
                                    // A missing difficulty falls back to EASIEST, and the enum's
                                    // ordinal is what gets stored, so reordering the Difficulty
                                    // constants changes the meaning of saved alarms.
                                    alarm.setDifficulty((difficulty == null ? MathPuzzle.Difficulty.EASIEST : difficulty).ordinal());

                                    break;
                                case "tap_to_dismiss":

                                    // The tap puzzle sets only the type and count, so any
                                    // difficulty stored earlier stays as it was.
                                    alarm.setPuzzleType(puzzleType);
                                    alarm.setPuzzleCount(puzzleCount);

                                    break;
                            }
                        }
                    }

                    app.getAlarmRepositoryWrapper().saveAlarm(alarm, new ErrorLoggingCallback());
                }
            });
        }
    }
}
