package com.quanobex.moonworshipper.ui.tutorial

import com.quanobex.moonworshipper.ui.views.WakeyTextView

/**
 * Fades out to half scale over 400 ms. Only alpha changes; visibility is left as it is.
 */
class ShrinkTextRunnable(val textView: WakeyTextView) : Runnable {
    override fun run() {
        textView.animate().alpha(0f).scaleX(0.5f).scaleY(0.5f).setDuration(400).start()
    }
}
