package com.quanobex.moonworshipper.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseDispatcher(private val enabled: Boolean, val context: Context) : d.g.a.e.a {


    private var firebaseAnalytics: FirebaseAnalytics? = null

    private val settings: d.g.a.h.a.a = d.g.a.h.a.a.b.a()

    constructor(context: Context) : this(true, context)

    override fun h(): String = "DefaultFirebaseDispatcher"

    override fun b(): d.g.a.h.a.a {
        return settings
    }

    override fun e(): Boolean {
        return this.enabled
    }

    override fun c() {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    override fun g(event: d.g.a.f.b_2) {
        // Events are dropped until c() has created the FirebaseAnalytics instance.
        firebaseAnalytics?.let {
            it.logEvent(sanitizeEventName(event.e(settings)), toBundle(event))
        }
    }

    override fun f(event: d.g.a.f.e.a) {
        super.f(event)
    }

    override fun a(contentView: d.g.a.f.a) {
        firebaseAnalytics?.let {
            val bundle = Bundle.EMPTY
            it.logEvent(
                "contentView_" + sanitizeEventName(contentView.c(settings)),
                bundle
            )
        }
    }

    /**
     * Every property value is sent as its toString() text.
     */
    override fun d(properties: d.g.a.f.c_2) {
        for (property in properties.b(settings)) {
            firebaseAnalytics?.setUserProperty(property.key, property.value.toString())
        }

    }

    /**
     * Only these six value types can go into the Bundle; any other type throws, so event
     * properties must keep to them.
     */
    private fun toBundle(event: d.g.a.f.b_2): Bundle {
        val bundle = Bundle()
        val props = event.g(settings)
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
     * Firebase limits event names to 40 characters. Example: "Ringtone Preview Event" becomes
     * "ringtone_preview_event" (22 characters, kept whole); longer names keep their first 40.
     */
    private fun sanitizeEventName(name: String): String {
        val toLowerCase = name.toLowerCase()
        val withUnderscores = toLowerCase.replace(" ", "_")
        if (withUnderscores.length > 40) {
            val truncated = withUnderscores.slice(0..39)
            return truncated
        }
        return withUnderscores

    }
}
