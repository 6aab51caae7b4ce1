/*
 * Shows a fixed list of ringtone sources as RecyclerView rows, each with its title, two optional
 * tags and a check mark on the row equal to RingtoneFactory.current. Tapping a row makes it
 * current, then either asks for write permission or applies the ringtone and tracks a preview
 * event. Either way it sends a local Action_Preview broadcast, so a listening screen redraws and
 * the check mark moves. Long-pressing a row of type "uri" sends Action_Remove with that row's URI.
 * Both action strings live in the companion object, where the selector fragments read them to
 * register their receivers.
 */
package com.quanobex.moonworshipper.ui.ringtones

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.App
import com.quanobex.moonworshipper.analytics.events.RingtonePreviewEvent
import com.quanobex.moonworshipper.premium.ProFeature
import com.quanobex.moonworshipper.ui.ringtones.source.RingtoneSource
import com.quanobex.moonworshipper.ui.ringtones.source.WakeyRingtoneSource
import com.quanobex.moonworshipper.ui.views.WakeyTextView

internal class RingtoneAdapter(private val context: Context, private val ringtones: List<RingtoneSource>) :
        RecyclerView.Adapter<RingtoneAdapter.RingtoneViewHolder>() {

    /**
     * The position is always below ringtones.size, because getItemCount reports that size.
     */
    override fun onBindViewHolder(viewHolder: RingtoneViewHolder, integer: Int) {
        viewHolder.bind(ringtones[integer])
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RingtoneViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val item = LayoutInflater.from(context).inflate(R.layout.recycler_item_ringtone, viewGroup, false)
        return RingtoneViewHolder(item)
    }

    override fun getItemCount(): Int {
        return ringtones.size
    }

    /**
     * Looks up its views once, at creation. Holders are reused for other rows, so bind sets every
     * visibility again on each call.
     */
    class RingtoneViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.ringtone_title)
        private val checkedView: ImageView = itemView.findViewById(R.id.checked)
        private val freeView: WakeyTextView = itemView.findViewById(R.id.ringtone_free)
        private val newView: WakeyTextView = itemView.findViewById(R.id.ringtone_new)


        internal fun bind(ringtone: RingtoneSource) {
            val context = itemView.context

            // free tag
            freeView.visibility = if (ringtone is WakeyRingtoneSource && ringtone.isLocked &&
                    !App.from(context).featureHolder.hasFeature(ProFeature.RingtonesFeature))
                // A locked WakeyRingtoneSource gets the tag only while the holder lacks
                // ProFeature.RingtonesFeature. Any other source type hides it.
                View.VISIBLE else View.GONE

            // new tag
            newView.visibility = if (ringtone is WakeyRingtoneSource && ringtone.isPremium)
                // Every source that is not a WakeyRingtoneSource hides this tag.
                View.VISIBLE else View.GONE

            // name
            titleView.text = ringtone.getTitle()

            // mark the currently selected ringtone
            val current = RingtoneFactory.current

            // With no current ringtone no row is checked. A match is decided by compareTo
            // returning 0, not by equals.
            checkedView.visibility = if (current != null && current.compareTo(ringtone) == 0)
                View.VISIBLE else View.GONE


            itemView.setOnClickListener {
                // Set before the permission check, so the row is marked current even when
                // permission is still missing.
                RingtoneFactory.current = ringtone
                if (!RingtoneSettings.hasWritePermission(itemView.context, ringtone.getUri())) {
                    RingtoneSettings.requestWritePermission(itemView.context)
                }
                else {
                    RingtoneSettings.setRingtone(itemView.context, ringtone.getUri())
                    App.from(itemView.context).analytics.track(RingtonePreviewEvent(ringtone))
                }

                // Sent on both branches. The selector fragment reacts with notifyDataSetChanged,
                // which rebinds every row and so moves the check mark.
                LocalBroadcastManager.getInstance(it.context).sendBroadcast(Intent(Action_Preview))
            }

            // Only rows whose type is "uri" get long-press removal.
            if (ringtone.getType().contentEquals("uri")) {
                itemView.setOnLongClickListener(RingtoneRemoveListener(ringtone))
            }
        }

        private class RingtoneRemoveListener(private val ringtone: RingtoneSource) : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                val localIntent = Intent(Action_Remove)
                localIntent.putExtra(RingtonePickerActivity.EXTRA_URI, ringtone.getUri())
                val localBroadcastManager = LocalBroadcastManager.getInstance(view.context)
                // LocalBroadcastManager returns true only if some receiver matched, and only then
                // is the long click consumed.
                return localBroadcastManager.sendBroadcast(localIntent)
            }
        }
    }

    companion object {
        const val Action_Preview = "action.ringtone_preview"
        const val Action_Remove = "action.ringtone_remove"
    }
}
