/*
 * Marks activities whose hardware volume keys should adjust the alarm stream. The helper applies
 * this only to activities that implement the interface.
 */
package com.quanobex.moonworshipper.hooks;

import android.media.AudioManager;

import com.quanobex.moonworshipper.activity.LocationActivity;

public interface MusicVolumeControl {

   public static final MusicVolumeControl.VolumeStreamHelper volumeStreamHelper = MusicVolumeControl.VolumeStreamHelper.INSTANCE;

   public static final class VolumeStreamHelper {
      static final MusicVolumeControl.VolumeStreamHelper INSTANCE = new MusicVolumeControl.VolumeStreamHelper();

      private VolumeStreamHelper() {
      }

      public final void applyVolumeStream(LocationActivity activity) {
         if (activity instanceof MusicVolumeControl) {
            // While this activity is in front, the volume buttons change the alarm volume instead
            // of the default stream.
            activity.setVolumeControlStream(AudioManager.STREAM_ALARM);
         }

      }
   }
}
