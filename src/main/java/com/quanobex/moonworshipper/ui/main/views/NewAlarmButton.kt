/*
 * A material button, styled in code, that either requests a new alarm or, in vacation mode, shows
 * a vacation label with a close icon. Clicks land in onClick, which checks vacationModeActive and
 * posts either a MainScreenEvent or a MainScreenState to the default EventBus through one of two
 * private listener objects. setState keeps that flag, the icon, the text and the visibility in
 * step with the list state.
 */
package com.quanobex.moonworshipper.ui.main.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.cookiebits.wakey.premium.R
import com.google.android.material.button.MaterialButton
import com.quanobex.moonworshipper.contextutil.ColorResolver
import com.quanobex.moonworshipper.contextutil.isWakey
import com.quanobex.moonworshipper.ui.main.item.MainScreenEvent
import com.quanobex.moonworshipper.ui.main.item.MainScreenState
import com.quanobex.moonworshipper.ui.main.viewmodel.MainListState
import org.greenrobot.eventbus.EventBus

class NewAlarmButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        MaterialButton(context, attrs, defStyleAttr), View.OnClickListener {
    interface OnNewAlarmClickListener {
        fun onNewAlarmClick()
    }

    interface OnExitVacationClickListener {
        fun onExitVacationClick()
    }

    private class NewAlarmClickAction : OnNewAlarmClickListener {
        override fun onNewAlarmClick() {
            EventBus.getDefault().post(MainScreenEvent())
        }
    }

    private class ExitVacationClickAction : OnExitVacationClickListener {
        override fun onExitVacationClick() {
            EventBus.getDefault().post(MainScreenState())
        }
    }

    private val newAlarmListener = NewAlarmClickAction()
    private val exitVacationListener = ExitVacationClickAction()

    /**
     * Set by setState; it decides which event onClick posts.
     */
    var vacationModeActive = false

    init {
        setCornerRadiusResource(R.dimen.button_radius)
        setTextColor(ColorResolver.resolveColor(context, R.color.accentContrast))
        setIconTintResource(R.color.accentContrast)
        setIconResource(if (isWakey()) R.drawable.ic_alarm_add_contrast_24dp else R.drawable.ic_add_white_24dp)
        setText(R.string.mainScreen_newAlarmButton)
        setOnClickListener(this)

        // Any failure while loading or applying the font is swallowed, and the default typeface
        // stays.
        try { setTypeface(customFont) } catch (e: Throwable) { }
    }

    /**
     * Calls ResourcesCompat.getFont on each read instead of keeping the result.
     */
    val customFont: Typeface?
        get() = ResourcesCompat.getFont(context, R.font.dosis_bold)

    /**
     * Both getters return the same instances that onClick uses.
     */
    val onNewAlarmClickListener: OnNewAlarmClickListener
        get() = newAlarmListener

    val onExitVacationClickListener: OnExitVacationClickListener
        get() = exitVacationListener

    override fun onClick(view: View?) {
        if (vacationModeActive) exitVacationListener.onExitVacationClick()
        else newAlarmListener.onNewAlarmClick()
    }

    /**
     * Outside Vacation, the icon and text go back to their initial values and the button is
     * hidden; for example, Empty and Alarms both give GONE.
     */
    fun setState(state: MainListState) {
        vacationModeActive = (state == MainListState.Vacation)
        if (vacationModeActive) {
            setIconResource(R.drawable.ic_close_accent_24dp)
            setText(R.string.setting_vacationMode_title)
            setVisibility(View.VISIBLE)
        } else {
            setIconResource(if (isWakey()) R.drawable.ic_alarm_add_contrast_24dp else R.drawable.ic_add_white_24dp)
            setText(R.string.mainScreen_newAlarmButton)
            setVisibility(View.GONE)
        }
    }
}
