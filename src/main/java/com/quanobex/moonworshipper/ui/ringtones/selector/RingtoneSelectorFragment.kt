/*
 * Base for the picker's ringtone tabs, all sharing one layout. Each onResume hides the empty view,
 * sets a fresh layout manager, starts a reload and registers for Action_Preview. onPause undoes
 * the registration, so only a resumed fragment redraws. Subclasses supply queryRingtones, which
 * runs on the app's disk executor. Its result comes back on the UI thread, where a null list logs
 * and closes the activity and any other list fills the recycler view.
 */
package com.quanobex.moonworshipper.ui.ringtones.selector

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.contextutil.getApp
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.quanobex.moonworshipper.ui.ringtones.RingtoneAdapter
import com.quanobex.moonworshipper.ui.ringtones.RingtonePickerActivity
import com.quanobex.moonworshipper.ui.ringtones.source.RingtoneSource
import kotlinx.android.synthetic.main.fragment_ringtone_selector.*

internal abstract class RingtoneSelectorFragment : Fragment() {

    // Null only when detached. A host of another activity type throws on the cast.
    val pickerActivity: RingtonePickerActivity?
        get() = activity as RingtonePickerActivity?

    abstract val isEditable: Boolean

    // Each subclass returns its own empty view from the shared layout.
    abstract val emptyView: View?

    private val previewReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Rebinding redraws the check marks after a row tap changed the current ringtone.
            ringtone_recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ringtone_selector, container, false)
    }

    abstract fun queryRingtones(): List<RingtoneSource>?

    private fun showRingtones(ringtoneList: List<RingtoneSource>?) {
        if (ringtoneList == null) {
            // Null means the query failed, not that there were no ringtones.
            ErrorLogger.logException(NullPointerException("ringtoneList is null"))
            activity?.finish()
        }
        else {
            ringtone_recyclerView?.setRingtones(ringtoneList, isEditable)
            // INVISIBLE, not GONE, so the view keeps its layout space. For example, an empty list
            // shows it and one item hides it.
            emptyView?.visibility = if (ringtoneList.isEmpty()) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onPause() {
        // Pairs with the registration made in onResume.
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(previewReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        emptyView?.visibility = View.INVISIBLE

        ringtone_recyclerView.layoutManager = LinearLayoutManager(context)

        reloadRingtones()

        val filter = IntentFilter(RingtoneAdapter.Action_Preview)
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(previewReceiver, filter)

    }

    protected fun reloadRingtones() {
        val app = context!!.getApp()
        // queryRingtones runs off the main thread and may outlive the fragment's attachment.
        // Subclasses must tolerate a null activity, and the UI update is skipped if the activity
        // is gone.
        app.cache.diskIo.execute {
            val ringtoneList = queryRingtones()
            pickerActivity?.runOnUiThread { showRingtones(ringtoneList) }
        }
    }
}
