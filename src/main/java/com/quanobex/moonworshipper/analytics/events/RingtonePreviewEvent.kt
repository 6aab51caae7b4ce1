/*
 * Describes a ringtone preview. The type is always added; the title is added only for "wakey"
 * ringtones.
 */
package com.quanobex.moonworshipper.analytics.events

import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent
import com.quanobex.moonworshipper.ui.ringtones.source.RingtoneSource
import lib.analytics.core.AnalyticsKit

class RingtonePreviewEvent(
    private val ringtone: RingtoneSource
) : AnalyticsEvent {

    override fun getEventProperties(kit: AnalyticsKit): Map<String, Any> {
        val retMap = super.getEventProperties(kit) as MutableMap<String, Any>
        if(ringtone.type == "wakey") {
            retMap["title"] = ringtone.title
        }
        retMap["type"] = ringtone.type
        return retMap
    }

    override fun getEventName(kit: AnalyticsKit): String {
        // FirebaseDispatcher sanitizes this to "ringtone_preview_event" before logging.
        return "Ringtone Preview Event"
    }
}
