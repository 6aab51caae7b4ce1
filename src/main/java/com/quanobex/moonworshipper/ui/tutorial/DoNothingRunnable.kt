package com.quanobex.moonworshipper.ui.tutorial

/**
 * A Runnable whose run has an empty body.
 */
object DoNothingRunnable : Runnable {
    override fun run() {}
}
