/*
 * Holds a JSON observation timestamp, parsed to a Joda DateTime on demand.
 */
package com.quanobex.moonworshipper.network.fetcher.weather.apixu

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class ObservationTime(
        @SerializedName("value") val value: String
) {

    fun dateTime(): DateTime {
        // Parsing runs again on every call, and a string that is not a valid timestamp throws
        // IllegalArgumentException here rather than during JSON parsing.
        return DateTime.parse(value)
    }
}
