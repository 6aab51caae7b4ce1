package com.quanobex.moonworshipper.ui.tutorial

import com.cookiebits.wakey.premium.R

import android.view.View
import com.google.android.material.button.MaterialButton
import com.quanobex.moonworshipper.ui.views.moon.TutorialMoonView

/**
 * Attached only in Snooze mode. When the welcome text ends, it shows the moon, enables touch,
 * fades in the skip button and places the sun.
 */
class ShowMoonOnWelcomeEnd(private val moonView: TutorialMoonView, private val activity: AlarmTutorialActivity) : TutorialWelcomeTextView.AnimationListener {
    override fun onDone() {
        moonView.visibility = View.VISIBLE
        moonView.initTouch(activity.mode == TutorialMoonView.TutorialMode.Snooze)
        activity.findViewById<MaterialButton>(R.id.button_skipTutorial).animate().alpha(1f).setDuration(1000).start()
        activity.setupSunPosition()
    }
}
