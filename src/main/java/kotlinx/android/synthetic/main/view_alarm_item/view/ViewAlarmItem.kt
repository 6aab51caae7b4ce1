// The views of layout view_alarm_item, as the Kotlin Android Extensions plugin (gone from the
// Kotlin this build uses) gave them to its callers.
package kotlinx.android.synthetic.main.view_alarm_item.view

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.cookiebits.wakey.premium.R

/**
 * These call findViewById on the receiver, which searches that view and its descendants, so the
 * receiver must be the root of an inflated view_alarm_item, such as a list row, and not the
 * activity. Each access searches again. Because the types are not nullable, a missing id fails at
 * the access.
 */
val View.switch_active: CompoundButton get() = findViewById(R.id.switch_active)
/**
 * CompoundButton is the common base of switches and check boxes, so this and switch_active expose
 * the checked-state API without a cast.
 */
val View.checkbox_vibrate: CompoundButton get() = findViewById(R.id.checkbox_vibrate)
val View.layout_enableAlarm: View get() = findViewById(R.id.layout_enableAlarm)
val View.layout_vibrate: View get() = findViewById(R.id.layout_vibrate)
val View.layout_ringtone: View get() = findViewById(R.id.layout_ringtone)
val View.layout_challenge: View get() = findViewById(R.id.layout_challenge)
val View.btn_delete: View get() = findViewById(R.id.btn_delete)
val View.btn_test: View get() = findViewById(R.id.btn_test)
val View.btn_puzzle: View get() = findViewById(R.id.btn_puzzle)
val View.textView_repeat: View get() = findViewById(R.id.textView_repeat)
val View.norm_content: View get() = findViewById(R.id.norm_content)
val View.expanded_content: View get() = findViewById(R.id.expanded_content)
val View.textView_time: TextView get() = findViewById(R.id.textView_time)
val View.textView_days: TextView get() = findViewById(R.id.textView_days)
val View.textview_date: TextView get() = findViewById(R.id.textview_date)
val View.textview_ringtone: TextView get() = findViewById(R.id.textview_ringtone)
val View.textView_label_expanded: TextView get() = findViewById(R.id.textView_label_expanded)
val View.textView_puzzle: TextView get() = findViewById(R.id.textView_puzzle)
/**
 * The ViewGroup type lets a caller add or remove children in this container without a cast.
 */
val View.settings_container: ViewGroup get() = findViewById(R.id.settings_container)
val View.expand_icon: ImageView get() = findViewById(R.id.expand_icon)
