package com.quanobex.moonworshipper.ui.tutorial

/**
 * A Runnable whose run has an empty body.
 */
object IdleRunnable : Runnable {
    override fun run() {}
}
