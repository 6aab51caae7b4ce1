/*
 * Sends analytics events, content views and user properties from the shared analytics library to
 * Firebase Analytics. The Firebase instance is created only in initDispatcher, so every call made
 * before then does nothing. Each call resolves names and parameters against the FirebaseKit
 * singleton held in settings. Event names are lowercased, have spaces turned into underscores and
 * are cut to 40 characters; custom event properties are copied into a typed Bundle.
 */
package com.quanobex.moonworshipper.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import lib.analytics.core.dispatchers.AnalyticsDispatcher
import lib.analytics.core.event.ContentViewEvent
import lib.analytics.core.event.Event
import lib.analytics.core.event.Trackable
import lib.analytics.core.kits.firebase.FirebaseKit
import lib.analytics.core.properties.UserProperty

class FirebaseDispatcher(private val enabled: Boolean, val context: Context) : AnalyticsDispatcher {


    private var firebaseAnalytics: FirebaseAnalytics? = null

    private val settings: FirebaseKit = FirebaseKit.getInstance()

    /**
     * Dispatchers built with this constructor are always enabled.
     */
    constructor(context: Context) : this(true, context)

    override fun getDispatcherName(): String = "DefaultFirebaseDispatcher"

    override fun getKit(): FirebaseKit {
        return settings
    }

    override fun isEnabled(): Boolean {
        return this.enabled
    }

    override fun initDispatcher() {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    override fun trackCustomEvent(event: Event) {
        // Events are dropped until initDispatcher() has created the FirebaseAnalytics instance.
        firebaseAnalytics?.let {
            it.logEvent(sanitizeEventName(event.getEventName(settings)), toBundle(event))
        }
    }

    override fun track(event: Trackable) {
        super.track(event)
    }

    override fun trackContentView(contentView: ContentViewEvent) {
        firebaseAnalytics?.let {
            // Content views carry no parameters. The "contentView_" prefix is added after
            // sanitizing, so it keeps its capital V and is not counted in the 40-character cut.
            val bundle = Bundle.EMPTY
            it.logEvent(
                "contentView_" + sanitizeEventName(contentView.getViewName(settings)),
                bundle
            )
        }
    }

    override fun setUserProperties(properties: UserProperty) {
        for (property in properties.getParams(settings)) {
            // Every value is logged as its toString() text, whatever its type.
            firebaseAnalytics?.setUserProperty(property.key, property.value.toString())
        }

    }

    /**
     * Each property is stored by its runtime type. Any other type, such as a List, throws a
     * RuntimeException, which propagates out of trackCustomEvent.
     */
    private fun toBundle(event: Event): Bundle {
        val bundle = Bundle()
        val props = event.getEventProperties(settings)
        for (prop in props) {
            when (val value = prop.value) {
                is Int -> bundle.putInt(prop.key, value)
                is Float -> bundle.putFloat(prop.key, value)
                is Double -> bundle.putDouble(prop.key, value)
                is Long -> bundle.putLong(prop.key, value)
                is String -> bundle.putString(prop.key, value)
                is Boolean -> bundle.putBoolean(prop.key, value)
                else -> throw RuntimeException("value type ${prop.value.javaClass} is illegal")
            }
        }

        return bundle
    }

    /**
     * For example, "Ringtone Preview Event" becomes "ringtone_preview_event" (22 characters, kept
     * whole). A longer name keeps indices 0 to 39 only. Only spaces are replaced; other characters
     * stay as they are.
     */
    private fun sanitizeEventName(name: String): String {
        val toLowerCase = name.toLowerCase()
        val withUnderscores = toLowerCase.replace(" ", "_")
        if (withUnderscores.length > 40) {
            return withUnderscores.slice(0..39)
        }
        return withUnderscores

    }
}
