/*
 * A weekday toggle that inflates a label and an indicator, takes the label text from the first
 * styleable attribute, and animates between active and inactive looks. bindAlarm picks the alarm
 * flag for the day that matches this view's id and passes it to setDayActive. setDayActive fades
 * the label color over 200 ms, pops in or fades out the indicator, and records the new state so
 * that repeated calls do nothing.
 */
package com.quanobex.moonworshipper.ui.main.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.contextutil.ColorResolver
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm
import com.quanobex.moonworshipper.ui.views.WakeyTextView
import kotlinx.android.synthetic.main.view_weekday_toggle.view.*

class WeekDayToggleView2 constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  private val activeColor = ColorResolver.resolveColor(context, R.color.day_text_active)
  private val inactiveColor = ColorResolver.resolveColor(context, R.color.day_text_inactive)
  private var activeState : Boolean? = null

  init {
    inflate(context, R.layout.view_weekday_toggle, this)

    val styledAttrs =
        context.obtainStyledAttributes(attrs, R.styleable.WeekDayToggleView2, defStyleAttr, 0)

    // The first styleable attribute holds the string resource for the day label
    val resourceId = styledAttrs.getResourceId(0, 0)
    styledAttrs.recycle()
    (textView_weekday as WakeyTextView).setText(resourceId)
  }

  fun bindAlarm(alarm: Alarm) {
    // If the view's id matches none of the seven day buttons, nothing is changed.
    when (id) {
      R.id.btn_friday -> setDayActive(alarm.isFriday)
      R.id.btn_monday -> setDayActive(alarm.isMonday)
      R.id.btn_saturday -> setDayActive(alarm.isSaturday)
      R.id.btn_sunday -> setDayActive(alarm.isSunday)
      R.id.btn_thursday -> setDayActive(alarm.isThursday)
      R.id.btn_tuesday -> setDayActive(alarm.isTuesday)
      R.id.btn_wednesday -> setDayActive(alarm.isWednesday)
    }
  }

  fun setDayActive(dayActive: Boolean) {
    if (dayActive == activeState) return

    val animator =
        if (dayActive) {
          // If the label already shows the target color, this returns before any animation and
          // before activeState is written, so the stored state keeps its old value.
          if (textView_weekday.currentTextColor == activeColor) return
          ValueAnimator.ofArgb(inactiveColor, activeColor)
        } else {
          if (textView_weekday.currentTextColor == inactiveColor) return
          ValueAnimator.ofArgb(activeColor, inactiveColor)
        }
    animator.duration = 200L
    animator.addUpdateListener {
      textView_weekday.setTextColor(animator.animatedValue as Int)
    }
    animator.start()

    if (dayActive) {
      dayIndicator.animate()
          .alpha(1f)
          .scaleX(1f)
          .scaleY(1f)
          .setDuration(200L)
          .setInterpolator(OvershootInterpolator())
          .start()
    } else {
      // The indicator grows to 1.3 while it fades out, and the active branch scales it back to 1
      // when it reappears.
      dayIndicator.animate()
          .alpha(0f)
          .scaleX(1.3f)
          .scaleY(1.3f)
          .setDuration(200L)
          .setInterpolator(AccelerateInterpolator())
          .start()
    }
    // The state is recorded only after both animations have started.
    activeState = dayActive
  }
}
