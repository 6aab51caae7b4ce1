package com.quanobex.moonworshipper.ui.ringtones

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import com.quanobex.moonworshipper.AlarmSoundFailedEvent
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import org.greenrobot.eventbus.EventBus

/**
 * Plays one ringtone preview at a time on the alarm stream; a ringtone that can't be played posts
 * AlarmSoundFailedEvent.
 */
object RingtonePlayer {

    private var player: MediaPlayer? = null

    /** The last URI that failed: failing again at once posts no event, so the picker retries it once. */
    private var failedUri: Uri? = null

    @JvmStatic
    fun play(context: Context, uri: Uri) {
        stop(context)
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setAudioAttributes(AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build())
            mediaPlayer.setDataSource(context, uri)
            mediaPlayer.prepare()
            mediaPlayer.start()
            failedUri = null
        } catch (e: Exception) {
            ErrorLogger.logException(e)
            stop(context)
            if (uri != failedUri) {
                failedUri = uri
                EventBus.getDefault().post(AlarmSoundFailedEvent())
            }
        }
    }

    @JvmStatic
    fun stop(context: Context) {
        player?.let {
            player = null
            it.release()
        }
    }
}
