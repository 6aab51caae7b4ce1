/*
 * Reports an alarm's ringtone under the AlarmServiceCreated event name. The alarm's own type and
 * URI are used when present, with the constructor defaults filling in for a null alarm or null
 * fields.
 */
package com.quanobex.moonworshipper.analytics.events

import android.net.Uri
import com.quanobex.moonworshipper.analytics.events.base.AnalyticsEvent
import com.quanobex.moonworshipper.analytics2.EventName
import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm
import lib.analytics.core.AnalyticsKit

class AlarmRingtoneEvent(
        private val alarm: Alarm?,
        private val defaultType: String,
        private val defaultUri: String
) : AnalyticsEvent {

    override fun getEventName(kit: AnalyticsKit): String {
        return EventName.AlarmServiceCreated.name
    }

    override fun getEventProperties(kit: AnalyticsKit): Map<String, Any> {
        // The cast requires the base properties map to be mutable.
        val properties = super.getEventProperties(kit) as MutableMap

        val ringtoneType = alarm?.ringtoneType?:defaultType
        val ringtoneUri = alarm?.ringtoneUri?:defaultUri

        properties["ringtone_type"] = ringtoneType
        if (ringtoneType == "wakey") {
            properties["wakey_ringtone"] = Uri.parse(ringtoneUri).host?.replace("ringtone_", "") ?: "unknown"
        }
        // A null alarm also counts as default. The flag does not depend on ringtoneType.
        properties["is_default"] = (alarm?.ringtoneUri==null)
        return properties
    }

}
