/*
 * A Material button that applies fixed styling in its init block: corner radius, accent-contrast
 * text and icon colours, and the "set" label. Any text or colours given in XML attributes are
 * overridden by these calls.
 */
package com.quanobex.moonworshipper.dialogs

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.cookiebits.wakey.premium.R
import com.google.android.material.button.MaterialButton
import com.quanobex.moonworshipper.contextutil.ColorResolver

class SetTimeButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MaterialButton(context, attrs, defStyleAttr) {


    init {

        setCornerRadiusResource(R.dimen.button_radius)

        // The text colour is resolved to a colour value through ColorResolver, while the icon tint
        // below is set directly from the resource.
        setTextColor(ColorResolver.resolveColor(context, R.color.accentContrast))

        setIconTintResource(R.color.accentContrast)

        setText(R.string.date_time_set)
    }

    /**
     * The init block never applies this font; callers must set it themselves if they want it.
     */
    fun getCustomFont(): Typeface? {
        return ResourcesCompat.getFont(context, R.font.dosis_bold)
    }
}
