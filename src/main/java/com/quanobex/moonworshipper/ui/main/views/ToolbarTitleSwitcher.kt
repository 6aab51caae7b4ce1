/*
 * A TextSwitcher for the main-screen toolbar title that animates between titles. New text enters
 * with an overshoot and the old text leaves decelerating. The factory inflates each text view from
 * the title_switcher_item layout.
 */
package com.quanobex.moonworshipper.ui.main.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.TextSwitcher
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.ui.main.viewmodel.MainListState

class ToolbarTitleSwitcher : TextSwitcher {

    /**
     * This is the only constructor, so the view needs an AttributeSet, as it gets when inflated
     * from XML.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setFactory { LayoutInflater.from(this@ToolbarTitleSwitcher.context).inflate(R.layout.title_switcher_item, this, false) }
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_title_in).apply { interpolator = OvershootInterpolator() })
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_title_out).apply { interpolator = DecelerateInterpolator() })
    }

    /**
     * Alarms, Vacation and Empty each map to a string; any other state leaves the current title
     * unchanged.
     */
    fun setTitleForState(state: MainListState) {
        when (state) {
            MainListState.Alarms -> setText(context.getString(R.string.mainScreen_alarmsTitle))
            MainListState.Vacation -> setText(context.getString(R.string.setting_vacationMode_title))
            MainListState.Empty -> setText(context.getString(R.string.app_name))
            else -> { }
        }
    }
}
