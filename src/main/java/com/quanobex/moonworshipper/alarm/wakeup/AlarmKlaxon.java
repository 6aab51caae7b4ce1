/*
 * Plays the alarm ringtone and vibration through one shared KlaxonPlayer and a static playing
 * flag. start always calls stop first, so a second start replaces the running sound instead of
 * layering on it. stop does nothing unless start has set the flag. The ringtone comes from the
 * settings, or from the first bundled wakey ringtone if reading them throws. The alarm resolves it
 * to a Uri, or, with no alarm, the URI is parsed directly. Vibration repeats until stop cancels
 * it.
 */
package com.quanobex.moonworshipper.alarm.wakeup;

import timber.log.Timber;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanobex.moonworshipper.App;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;
import com.quanobex.moonworshipper.contextutil.RingtoneUtils;
import com.quanobex.moonworshipper.contextutil.VibratorUtils;
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;
import com.quanobex.moonworshipper.ui.ringtones.source.WakeyRingtoneSource;

import java.util.concurrent.TimeUnit;

/**
 * Manages playing ringtone and vibrating the device.
 */
public final class AlarmKlaxon {

    /**
     * Android reads this as off then on: a 500 ms pause, then 500 ms of vibration, looped because
     * the repeat index is 0.
     */
    private static final long[] VIBRATE_PATTERN = new long[]{500, 500};

    /**
     * Created lazily with the application context, so the player never holds on to an activity
     * context.
     */
    private static KlaxonPlayer klaxon;

    /**
     * Set by start and cleared by stop; stop checks it, so extra calls to stop have no effect.
     */
    private static boolean playing = false;

    /**
     * Synchronized so that concurrent first calls create only one player.
     */
    private static synchronized KlaxonPlayer getKlaxon(Context context) {
        if (klaxon == null) {
            klaxon = new KlaxonPlayer(context.getApplicationContext());
        }
        return klaxon;
    }

    private static Vibrator getVibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }


    public static void start(Context context, @Nullable Alarm alarm, boolean isPowerNap, boolean increaseVolume, long volumeFadeInSeconds,
                             AlarmConfig settingsConfig, boolean forceVibrate) {
        stop(context); // Make sure we are stop before starting

        Timber.i("AlarmKlaxon.start()");

        // Seconds to milliseconds: a selected 30 gives 30000 ms; without increasing volume it is
        // always 1000 ms.
        long duration = TimeUnit.SECONDS.toMillis(
                increaseVolume ? volumeFadeInSeconds : 1L);

        String ringtone;
        String type;

        // Any exception while reading the settings, including a null setting object, falls back to
        // the first bundled wakey ringtone with type "wakey" and is logged.
        try {
            ringtone = settingsConfig.getRingtoneUri().getValue();
            type = settingsConfig.getRingtoneType().getValue();
        } catch (Exception e) {
            ringtone = ((WakeyRingtoneSource) App.from(context).getWakeyRingtones().get(0)).getUri().toString();
            type = "wakey";
            ErrorLogger.logException(e);
        }

        playAlarm(context, alarm, isPowerNap, forceVibrate, duration, ringtone, type);
        playing = true;
    }

    private static void playAlarm(@NonNull Context context, @Nullable Alarm alarm, boolean isPowerNap, boolean forceVibrate, long duration,
                                  String ringtone, String type) {
        Uri resolvedTone;
        if (alarm != null) {
            resolvedTone = alarm.resolveRingtoneUri(context, ringtone, type);
        } else {
            // With no alarm, the "wakey" type looks up the bundled ringtone named by the stored
            // URI's host. Any other type uses the stored string as the URI.
            resolvedTone = type.contentEquals("wakey") ? RingtoneUtils.getRingtoneUri(context, RingtoneUtils.findWakeyRingtone(context, Uri.parse(ringtone).getHost())) : Uri.parse(ringtone);
        }

        KlaxonPlayer player = getKlaxon(context);
        player.play(resolvedTone, duration);

        // With no alarm, vibrate is already true, so the device vibrates whatever isPowerNap is.
        // With an alarm, only its vibrate flag or forceVibrate decides.
        boolean noAlarm = alarm == null && !isPowerNap;
        boolean vibrate = alarm == null || alarm.isVibrate();

        if (noAlarm || vibrate || forceVibrate) {
            Vibrator vibrator = getVibrator(context);
            // From Lollipop on, the vibration is tagged with alarm usage through audio attributes;
            // older versions use the plain repeating call.
            if (RingtoneUtils.isLollipopOrAbove()) {
                vibrateWithAudioAttributes(vibrator);
            } else {
                vibrator.vibrate(VIBRATE_PATTERN, 0);
            }
        }

    }

    /**
     * Stops alarm audio and vibration
     */
    public static void stop(Context context) {
        if (playing) {
            Timber.i("AlarmKlaxon.stop()");
            // Cleared before stopping, so a repeated or re-entrant call to stop skips the work.
            playing = false;

            getKlaxon(context).stop();

            // Stop vibrations
            VibratorUtils.cancelVibration(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void vibrateWithAudioAttributes(Vibrator vibrator) {
        vibrator.vibrate(VIBRATE_PATTERN, 0,
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build());
    }
}
