package com.quanobex.moonworshipper.ui.ringtones

import com.quanobex.moonworshipper.persistence.database.room.dao.RingtoneRepository

/**
 * Listener passed to insertRingtone for files chosen in the document picker.
 */
class UriSaveCallback : RingtoneRepository.RingtoneOperationListener {

    // Save results are not acted upon
    override fun onError(e: Exception) {
    }

    override fun onSuccess() {

    }
}
