/*
 * Binds a settings row to a slider that shows and sets the device alarm stream volume. When the
 * row is bound, the slider takes its range and position from the audio service, and dragging it
 * writes the volume back. While the slider is attached to a window, a content observer on system
 * settings copies the current alarm volume back into it. After each change the slider is disabled
 * when Do Not Disturb blocks all interruptions, and the icon changes once the volume reaches zero.
 */
package com.quanobex.moonworshipper.ui.settings.views;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.cookiebits.wakey.premium.R;

public class AlarmVolumePreference extends Preference {

    private SeekBar seekBar;
    private ImageView iconView;

    public AlarmVolumePreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        final Context context = getContext();
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // The row itself is not clickable; only the slider takes input.
        holder.itemView.setClickable(false);

        seekBar = (SeekBar) holder.findViewById(R.id.alarm_volume_slider);
        // The slider's range is the stream's own 0..max index, so progress can be passed straight
        // to setStreamVolume with no scaling.
        seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
        seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
        iconView = (ImageView) holder.findViewById(R.id.alarm_icon);

        // Runs once here so the enabled state and icon are right before any change arrives.
        updateSliderState();

        // On any change under system settings, the observer reads the alarm volume again. Setting
        // progress this way reaches onProgressChanged with fromUser false, so it refreshes the
        // icon without writing the volume back.
        final ContentObserver observer = new ContentObserver(seekBar.getHandler()) {
            @Override
            public void onChange(final boolean selfChange) {
                seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
            }
        };

        // The observer is registered only while the slider is in a window and is removed on
        // detach, so updates stop once the slider leaves the window.
        seekBar.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View v) {
                context.getContentResolver()
                        .registerContentObserver(Settings.System.CONTENT_URI, true, observer);
            }

            @Override
            public void onViewDetachedFromWindow(final View v) {
                context.getContentResolver().unregisterContentObserver(observer);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress,
                    final boolean fromUser) {
                if (fromUser) {
                    // Flags of 0 change the volume without showing the system volume panel or
                    // playing a sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
                }
                updateSliderState();
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                // Do nothing.
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                // Do nothing.
            }
        });
    }

    /**
     * On API 24 and later the slider is adjustable only when the interruption filter is not NONE,
     * which is total silence; older versions are always adjustable.
     */
    private boolean isVolumeAdjustable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return isNotDoNotDisturb();
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private boolean isNotDoNotDisturb() {
        final NotificationManager manager = (NotificationManager) getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.getCurrentInterruptionFilter()
                != NotificationManager.INTERRUPTION_FILTER_NONE;
    }

    private void updateSliderState() {
        seekBar.setEnabled(isVolumeAdjustable());
        int resource;
        // Progress 0 selects the dismiss-style icon, and any other value selects the normal alarm
        // icon.
        if (seekBar.getProgress() == 0) {
            resource = R.drawable.ic_alarm_dismiss_bright_24dp;
        } else {
            resource = R.drawable.ic_alarm_white_24dp;
        }
        iconView.setImageResource(resource);
    }
}
