package com.quanobex.moonworshipper.ui.ringtones

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quanobex.moonworshipper.persistence.database.room.dao.RingtoneRepository

/**
 * Listener passed to insertRingtone for files chosen in the document picker.
 */
class UriSaveCallback(private val context: Context) : RingtoneRepository.RingtoneOperationListener {

    // A failed save is not acted upon
    override fun onError(e: Exception) {
    }

    // The user-ringtone list reloads on this broadcast
    override fun onSuccess() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("action.ringtone_added"))
    }
}
