package com.quanobex.moonworshipper.ui.tutorial

import android.content.Context
import android.util.AttributeSet
import com.quanobex.moonworshipper.ui.views.WakeyTextView

/**
 * The tutorial's welcome text: it fades in, stays a moment and fades out, then tells its listeners
 * that it is done.
 */
class TutorialWelcomeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WakeyTextView(context, attrs, defStyleAttr) {

    interface AnimationListener {
        fun onDone()
    }

    private val listeners = mutableListOf<AnimationListener>()

    fun addAnimationListener(listener: AnimationListener) {
        listeners.add(listener)
        alpha = 0f
        animate().alpha(1f).setDuration(800).withEndAction {
            animate().alpha(0f).setStartDelay(1500).setDuration(400).withEndAction {
                listeners.toList().forEach { it.onDone() }
            }.start()
        }.start()
    }
}
