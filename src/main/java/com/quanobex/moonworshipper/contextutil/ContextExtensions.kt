package com.quanobex.moonworshipper.contextutil

import android.content.Context
import com.quanobex.moonworshipper.App

/**
 * @return [Context.getApplicationContext] casted to [App] class or throws a [RuntimeException]
 */
fun Context.getApp(): App {
    // The explicit check gives an error naming the actual application class instead of a bare
    // ClassCastException from the cast.
    if (applicationContext !is App) {
        throw RuntimeException("applicationContext is not App class, but ${applicationContext.javaClass.canonicalName}")
    }
    return applicationContext as App
}
