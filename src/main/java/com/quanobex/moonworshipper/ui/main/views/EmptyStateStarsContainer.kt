/*
 * Hosts two animated star layers and ties their running state to visibility. setModel shows and
 * starts them for every state except Alarms, and for Alarms it hides and stops them.
 */
package com.quanobex.moonworshipper.ui.main.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.ui.main.viewmodel.MainListState
import com.sofakingforever.stars.AnimatedStarsView

class EmptyStateStarsContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_stars_container, this)
    }

    /**
     * The star views are looked up on every call rather than cached.
     */
    fun startStars() {
        findViewById<AnimatedStarsView>(R.id.firstStarsView).onStart()
        findViewById<AnimatedStarsView>(R.id.secondStarsView).onStart()
    }

    fun stopStars() {
        findViewById<AnimatedStarsView>(R.id.firstStarsView).onStop()
        findViewById<AnimatedStarsView>(R.id.secondStarsView).onStop()
    }

    /**
     * The if/else yields a visibility value, which let assigns after the stars have been started
     * or stopped.
     */
    fun setModel(model: MainListState) = if (model != MainListState.Alarms) {
        startStars()
        View.VISIBLE
    } else {
        stopStars()
        View.GONE
    }.let { visibility = it }
}
