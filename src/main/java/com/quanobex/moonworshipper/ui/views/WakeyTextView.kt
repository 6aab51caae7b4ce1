/*
 * Plain AppCompatTextView subclass with no added behavior, declared open so other views can extend
 * it.
 */
package com.quanobex.moonworshipper.ui.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

open class WakeyTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
}
