/*
 * Shows the empty-list message for every MainListState except Alarms and picks the vacation or the
 * plain texts. When isWakey holds, it also drives the moon view. setEmptyState sets the
 * visibility, the texts and the moon images, and startMoonAnimation starts the moon's float loop.
 * Clicks on the moon play a pop on the touch feedback view and then forward to the registered
 * listener.
 */
package com.quanobex.moonworshipper.ui.main.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.contextutil.isWakey
import com.quanobex.moonworshipper.contextutil.AnimationsKt.playPopAnimation
import com.quanobex.moonworshipper.ui.main.viewmodel.MainListState

/**
 * Empty state made of the moon view, a title and a subtitle.
 *
 * These items are positioned using a constraint layout.
 */
class EmptyStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy lookups delay findViewById until first use. These properties are declared before init,
     * so eager initializers would run before the layout is inflated and find nothing.
     */
    private val moonViewLazy = lazy { findViewById<EmptyStateMoonView>(R.id.moon) }
    private val touchFeedbackLazy = lazy { findViewById<View>(R.id.touch_feedback) }
    private val titleViewLazy = lazy { findViewById<TextView>(R.id.textView_title) }
    private val subtitleViewLazy = lazy { findViewById<TextView>(R.id.textView_subtitle) }

    val moonView: EmptyStateMoonView by moonViewLazy
    private val touchFeedbackView: View by touchFeedbackLazy
    private val titleView: TextView  by titleViewLazy
    private val subtitleView: TextView by subtitleViewLazy

    interface OnEmptyStateClickListener {
        fun onClick()
    }
    /**
     * Because this is lateinit, setOnEmptyStateClickListener must run before the moon is clicked,
     * or reading the listener throws.
     */
    private lateinit var listener: OnEmptyStateClickListener

    init {
        View.inflate(context, R.layout.include_empty_state_v2, this)

        if (isWakey()) {
            moonView.setOnClickListener {
                playPopAnimation(touchFeedbackView)
                listener.onClick()
            }
        }
    }

    fun setEmptyState(state: MainListState) {
        val isEmptyState = (state != MainListState.Alarms)
        // Runs for every state, so switching to Alarms clears the moon images before the view
        // hides.
        if (isWakey()) moonView.setActive(isEmptyState)

        if(isEmptyState) {
            val isVacationMode = state == MainListState.Vacation

            if (isWakey()) PopInAnimator.prepareAnimation(moonView, 400L)
            PopInAnimator.prepareAnimation(titleView, 600L)
            PopInAnimator.prepareAnimation(subtitleView, 700L)

            // Vacation gets its own title and subtitle; Empty and any other non-Alarms state share
            // the default pair.
            val titleRes = if (isVacationMode) R.string.mainScreen_vacationMode_title else R.string.mainScreen_emptyStateTitle
            val subtitleRes = if (isVacationMode) R.string.mainScreen_vacationMode_subtitle else R.string.mainScreen_emptyStateSubtitle

            titleView.setText(titleRes)
            subtitleView.setText(subtitleRes)

            if (isWakey()) moonView.setState(isVacationMode)
        }

        visibility = if (isEmptyState) View.VISIBLE else View.GONE
    }

    fun setOnEmptyStateClickListener(listener: OnEmptyStateClickListener) {
        this.listener = listener
    }

    fun startMoonAnimation() {
        if (isWakey()) {
            moonView.startFloating()
        }
    }
}
