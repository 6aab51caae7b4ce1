package com.quanobex.moonworshipper.ui.views.moon

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class TutorialMoonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : GifAlarmMoonView(context, attrs, defStyleAttr) {

    enum class TutorialMode {
        Snooze, Dismiss
    }

    var mode = TutorialMode.Snooze

    override fun moveWithFinger(event: MotionEvent) {
        // Each mode accepts movement in one direction only, as the checks below show.
        var offset = touchDownY + event.y
        // Each mode only lets the moon be dragged in its own direction
        when (mode) {
            TutorialMode.Snooze -> {
                // Snooze mode ignores a negative offset once translationY is at or below zero, and
                // Dismiss mode a positive one at or above zero.
                if (offset < 0f && translationY <= 0) offset = 0f
            }
            TutorialMode.Dismiss -> {
                if (offset > 0f && translationY >= 0) offset = 0f
            }
        }

        // A zero duration, a null interpolator and a null listener make the move immediate and
        // clear any listener left from an earlier animation.
        if (offset != 0f) {
            animate().y(touchDownY + event.rawY)
                .setDuration(0)
                .setInterpolator(null)
                .setListener(null)
                .start()
        }
    }
}
