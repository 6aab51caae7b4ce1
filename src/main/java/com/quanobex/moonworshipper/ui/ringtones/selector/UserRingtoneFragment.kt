/*
 * Lists ringtones the user added, stored in the app database, as editable UriRingtoneSource rows.
 * While resumed it listens for "action.ringtone_added", which triggers a reload, and for
 * Action_Remove from an adapter long-press. It registers these on top of the base class's preview
 * receiver. Removal looks up the stored record by URI string, deletes it and reloads on success,
 * logging any delete error. The repository is prepared in onCreate, before the first query runs
 * from onResume.
 */
package com.quanobex.moonworshipper.ui.ringtones.selector

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.quanobex.moonworshipper.persistence.database.room.AppDatabase
import com.quanobex.moonworshipper.persistence.database.room.dao.RingtoneRepository
import com.quanobex.moonworshipper.persistence.database.room.entity.RingtoneFile
import com.quanobex.moonworshipper.ui.ringtones.RingtoneAdapter
import com.quanobex.moonworshipper.ui.ringtones.RingtonePickerActivity
import com.quanobex.moonworshipper.ui.ringtones.source.RingtoneSource
import com.quanobex.moonworshipper.ui.ringtones.source.UriRingtoneSource
import kotlinx.android.synthetic.main.fragment_ringtone_selector.*

internal class UserRingtoneFragment : RingtoneSelectorFragment() {

    override val emptyView: ConstraintLayout?
        get() = ringtone_user_empty

    override val isEditable: Boolean = true

    private val ringtoneAddedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            reloadRingtones()
        }
    }

    // An inner class, so it can reach pickerActivity and reloadRingtones.
    private val ringtoneRemovedReceiver = RingtoneRemovedReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RingtoneRepository.INSTANCE.prepare()
    }

    override fun onPause() {
        // Unregisters both receivers added in onResume. The base class handles the preview
        // receiver.
        LocalBroadcastManager.getInstance(activity!!).let {
            it.unregisterReceiver(ringtoneAddedReceiver)
            it.unregisterReceiver(ringtoneRemovedReceiver)
        }
        super.onPause()
    }

    override fun onResume() {
        // super registers the preview receiver and starts the first reload.
        super.onResume()

        val addedFilter = IntentFilter("action.ringtone_added")
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(ringtoneAddedReceiver, addedFilter)

        val deletedFilter = IntentFilter(RingtoneAdapter.Action_Remove)
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(ringtoneRemovedReceiver, deletedFilter)

    }


    override fun queryRingtones(): List<RingtoneSource>? {
        val ringtones: MutableList<RingtoneSource> = ArrayList()
        // Without a database the list comes back empty, not null, so the empty view shows and the
        // activity stays open.
        val database = pickerActivity?.app?.database
        if (database != null) {
            val userRingtones = RingtoneRepository.getAllRingtones(database)
            for (userRingtone in userRingtones) {
                // Each stored record becomes a source through its toUri.
                ringtones.add(UriRingtoneSource(activity!!.applicationContext, userRingtone.toUri()))
            }
        }
        return ringtones
    }


    private inner class RingtoneRemovedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val ringtoneUri = intent?.extras?.getParcelable<Uri>(RingtonePickerActivity.EXTRA_URI)
            val database = pickerActivity?.app?.database
            database?.let {
                // The URI's string form is the lookup key for the stored record.
                RingtoneRepository.findRingtone(it, ringtoneUri.toString(), RingtoneRemovalCallback(it, ringtoneUri))
            }
        }

        private inner class RingtoneRemovalCallback(private val database: AppDatabase, uri: Uri?) : RingtoneRepository.RingtoneLookupCallback {
            override fun onFound(ringtone: RingtoneFile) {
                // Deleting the record and reloading on success removes the row from the list.
                RingtoneRepository.deleteRingtone(database, ringtone, object : RingtoneRepository.RingtoneOperationListener {
                    override fun onError(e: Exception) {
                        ErrorLogger.logException(e)
                    }

                    override fun onSuccess() {
                        // Reloads the whole list rather than removing the single row.
                        reloadRingtones()
                    }
                })
            }

        }
    }
}
