/*
 * Shows a snackbar announcing when an alarm will next ring. When that snackbar times out, it is
 * followed by a second one giving the time relative to now. The follow-up reaches the activity and
 * layout only through weak references. It is skipped if either is gone, if the activity is
 * finishing, or if the caller's AlarmFilter accepts the alarm id. Any exception while building it
 * is logged.
 */
package com.quanobex.moonworshipper.ui.main.snackbar

import android.graphics.Typeface
import android.text.format.DateUtils
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.cookiebits.wakey.premium.R
import com.google.android.material.snackbar.Snackbar
import com.quanobex.moonworshipper.App
import com.quanobex.moonworshipper.crashlog.ErrorLogger
import com.quanobex.moonworshipper.contextutil.SnackbarStyler
import com.quanobex.moonworshipper.contextutil.DateTimeUtils
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm
import com.quanobex.moonworshipper.ui.main.MainActivity
import java.lang.ref.WeakReference
import org.joda.time.DateTime

class AlarmSnackbars {

    /**
     * Returning true for an alarm id suppresses the relative-time follow-up for that alarm.
     */
    interface AlarmFilter {
        fun accept(alarmId: Int): Boolean
    }

    fun showAlarmSetSnackbar(activity: MainActivity,
                             coordinatorLayout: CoordinatorLayout,
                             event: AlarmTime,
                             mTimeFormatOverridePref: String,
                             callback: AlarmFilter) {

        // Weak references let the activity and layout be collected while the callback still waits
        // for the dismissal.
        val activityRef = WeakReference(activity)
        val app = App.from(activity)

        val textView = activity.findViewById<TextView>(R.id.textView_subtitle)
        val typeface = textView.typeface

        // alarm message
        val alarm = event.alarm

        val formattedTime = alarm.formatNextTime(mTimeFormatOverridePref)
        // Every "[X]" placeholder in the resource string is replaced with the formatted next ring
        // time.
        val message = activity.getString(R.string.snackbar_alarm_set_for_time_x)
            .replace("[X]", DateTimeUtils.formatWithDay(alarm.nextTime, formattedTime))

        // display snackbar
        val snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)

        SnackbarStyler.styleSnackbar(snackbar, typeface)

        // callback to display relative time.
        val layoutRef = WeakReference(coordinatorLayout)
        snackbar.addCallback(RelativeTimeSnackbarCallback(
            activityRef,
            callback,
            alarm,
            app,
            event,
            layoutRef,
            typeface))

        snackbar.show()
    }

    class RelativeTimeSnackbarCallback(private val activityRef: WeakReference<MainActivity>,
                                       private val filter: AlarmFilter,
                                       private val alarm: Alarm,
                                       private val app: App,
                                       private val event: AlarmTime,
                                       private val layoutRef: WeakReference<CoordinatorLayout>,
                                       private val typeface: Typeface
    ) : Snackbar.Callback() {

        override fun onDismissed(snackbar: Snackbar, event: Int) {
            super.onDismissed(snackbar, event)

            // Only a timeout leads to the follow-up; a swipe, an action, a replacement by another
            // snackbar or a manual dismiss ends here.
            if (Snackbar.Callback.DISMISS_EVENT_TIMEOUT == event) {
                val activity = activityRef.get() ?: return

                if(activity.isFinishing) return

                if(filter.accept(alarm.id)) return
                
                try {
                    // this.event is the AlarmTime field, because the parameter named event is the
                    // Int dismiss code. The abbreviated relative span is lowercased before it is
                    // put into the message sentence.
                    val snackbarRelatedTime = net.danlew.android.joda.DateUtils.getRelativeTimeSpanString(app,
                        DateTime(this.event.time),
                        DateUtils.FORMAT_ABBREV_RELATIVE)
                        .toString().toLowerCase()

                    val message = app.getString(R.string.snackbar_alarm_set_for_x_time_from_now)
                        .replace("[X]", snackbarRelatedTime)

                    // The layout may have been collected by now, in which case nothing is shown.
                    val layout = layoutRef.get() ?: return

                    val relatedTimeSnackbar = Snackbar.make(layout, message, Snackbar.LENGTH_LONG)

                    SnackbarStyler.styleSnackbar(relatedTimeSnackbar, typeface)

                    relatedTimeSnackbar.show()

                } catch (e: Exception) {
                    ErrorLogger.logException(e)
                }
            }
        }
    }
}
