package com.quanobex.moonworshipper.ui.alarm.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.cookiebits.wakey.premium.R

class WeatherNightSky @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_night_sky, this)
    }

    /**
     * The inflated layout must contain R.id.skyImage, or this throws. The image then fades to
     * full opacity over 200ms.
     */
    fun setResource(resId: Int) {
        findViewById<ImageView>(R.id.skyImage).setImageResource(resId)
        findViewById<ImageView>(R.id.skyImage).animate().alpha(1f).setDuration(200).start()
    }
}
