package com.quanobex.moonworshipper.analytics.events

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent
import com.quanobex.moonworshipper.ui.ringtones.source.RingtoneSource
import d.g.a.c_2

class RingtonePreviewEvent(
    private val ringtone: RingtoneSource
) : AnalyticsEvent {

    override fun g(kit: c_2): Map<String, Any> {
        // Assumes the base map is mutable; the cast throws otherwise.
        val retMap = super.g(kit) as MutableMap<String, Any>
        // The title is sent only for wakey ringtones; other types send just their type.
        if(ringtone.type == "wakey") {
            retMap["title"] = ringtone.title
        }
        retMap["type"] = ringtone.type
        return retMap
    }

    override fun e(kit: c_2): String {
        return "Ringtone Preview Event"
    }
}
