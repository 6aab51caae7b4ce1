/*
 * A FrameLayout that inflates the view_weather_ui layout as its own children when built and adds
 * no behavior.
 */
package com.quanobex.moonworshipper.ui.alarm.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.cookiebits.wakey.premium.R

class WeatherUiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_weather_ui, this)
    }
}
