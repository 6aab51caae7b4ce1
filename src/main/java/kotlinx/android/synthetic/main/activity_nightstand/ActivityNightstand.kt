// The views of layout activity_nightstand, as the Kotlin Android Extensions plugin (gone from the
// Kotlin this build uses) gave them to its callers.
package kotlinx.android.synthetic.main.activity_nightstand

import android.app.Activity
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.ui.main.views.EmptyStateMoonView
import com.sofakingforever.stars.AnimatedStarsView

/**
 * Each getter searches the activity's view tree again on every access, since there is no cached
 * field. The type argument of findViewById is inferred from the declared type, so a view of
 * another class throws ClassCastException. Because that type is not nullable, a missing view
 * (before setContentView, or an id not in the inflated layout) fails at the access instead of
 * giving null.
 */
val Activity.moon: EmptyStateMoonView get() = findViewById(R.id.moon)
val Activity.overlay: View get() = findViewById(R.id.overlay)
val Activity.seek_bar_brightness: SeekBar get() = findViewById(R.id.seek_bar_brightness)
val Activity.textView_brightness: TextView get() = findViewById(R.id.textView_brightness)
val Activity.view_brightness: View get() = findViewById(R.id.view_brightness)
val Activity.view_unplugged: View get() = findViewById(R.id.view_unplugged)
val Activity.nextAlarm: View get() = findViewById(R.id.nextAlarm)
val Activity.animated_stars_1: AnimatedStarsView get() = findViewById(R.id.animated_stars_1)
val Activity.animated_stars_2: AnimatedStarsView get() = findViewById(R.id.animated_stars_2)
val Activity.dark_sky: View get() = findViewById(R.id.dark_sky)
val Activity.imageView_wobble: View get() = findViewById(R.id.imageView_wobble)
/**
 * The View extension for view_alarm_item has the same name. Which one a caller gets depends on the
 * receiver and on which package it imports.
 */
val Activity.textView_time: TextView get() = findViewById(R.id.textView_time)
val Activity.textView_nextAlarmTitle: TextView get() = findViewById(R.id.textView_nextAlarmTitle)
val Activity.textView_nextAlarm: TextView get() = findViewById(R.id.textView_nextAlarm)
val Activity.textView_nextAlarmMissing: TextView get() = findViewById(R.id.textView_nextAlarmMissing)
val Activity.view_clock: View get() = findViewById(R.id.view_clock)
