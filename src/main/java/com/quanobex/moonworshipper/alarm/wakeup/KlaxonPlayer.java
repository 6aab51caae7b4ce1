/*
 * Plays one alarm ringtone at a time through the MediaPlayer held in player, and can fade the
 * volume up in 250 ms steps on the main looper. play releases any earlier player, prepares the new
 * one synchronously and starts it, and stop releases it and clears the field. Each pending fade
 * step compares its own player with the field, so a stop or a new play ends an older fade.
 */
package com.quanobex.moonworshipper.alarm.wakeup;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.quanobex.moonworshipper.AlarmSoundFailedEvent;
import com.quanobex.moonworshipper.crashlog.ErrorLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

/**
 * Plays the alarm ringtone in a loop on the alarm stream. With a duration above zero the volume
 * rises from silent to full over that time. A ringtone that can't be played posts
 * AlarmSoundFailedEvent; failing again at once posts nothing, so a screen's retry runs once.
 */
public final class KlaxonPlayer {

    /**
     * Time between volume steps. A duration of 1000 ms gives four steps: 0.25, 0.5, 0.75 and 1.0.
     */
    private static final long FADE_STEP_MILLIS = 250;

    private final Context context;
    /**
     * Fade steps run on the main thread, whichever thread called play.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    /**
     * The last URI whose start failed. A successful start clears it, so a later failure of the
     * same URI posts the event again.
     */
    private Uri failedRingtone;

    public KlaxonPlayer(Context context) {
        this.context = context;
    }

    public void play(Uri ringtone, long durationMillis) {
        // Releases any earlier player so that only one rings; this also ends its fade.
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Stored before the try so that the stop() in the catch releases this player too.
        player = mediaPlayer;
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            mediaPlayer.setDataSource(context, ringtone);
            mediaPlayer.setLooping(true);
            // Prepares synchronously, so a bad or unreadable URI throws here and lands in the
            // catch.
            mediaPlayer.prepare();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            // When fading, playback starts silent so the first moment is not at full volume;
            // otherwise it plays at full volume at once.
            mediaPlayer.setVolume(durationMillis > 0 ? 0f : 1f, durationMillis > 0 ? 0f : 1f);
            mediaPlayer.start();
            if (durationMillis > 0) {
                fadeIn(mediaPlayer, 0, durationMillis);
            }
            failedRingtone = null;
        } catch (Exception e) {
            ErrorLogger.logException(e);
            stop();
            // Objects.equals also counts two null URIs as equal.
            if (!Objects.equals(ringtone, failedRingtone)) {
                failedRingtone = ringtone;
                EventBus.getDefault().post(new AlarmSoundFailedEvent());
            }
        }
    }

    private void fadeIn(final MediaPlayer mediaPlayer, final long elapsed, final long durationMillis) {
        handler.postDelayed(() -> {
            // stop() or a new play() has replaced this player, so this step and the rest of its
            // chain are dropped.
            if (mediaPlayer != player) {
                return;
            }
            // Capped at the duration. For 600 ms the steps reach 250, 500 and then 600, giving
            // volumes of about 0.42, 0.83 and 1.0.
            long next = Math.min(durationMillis, elapsed + FADE_STEP_MILLIS);
            float volume = (float) next / durationMillis;
            mediaPlayer.setVolume(volume, volume);
            if (next < durationMillis) {
                fadeIn(mediaPlayer, next, durationMillis);
            }
        }, FADE_STEP_MILLIS);
    }

    public boolean isPlaying() {
        // True while a player is held, from play until stop or a failed start; MediaPlayer's own
        // state is not queried.
        return player != null;
    }

    public void stop() {
        MediaPlayer mediaPlayer = player;
        // Cleared before release, so pending fade steps no longer match and return.
        player = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
