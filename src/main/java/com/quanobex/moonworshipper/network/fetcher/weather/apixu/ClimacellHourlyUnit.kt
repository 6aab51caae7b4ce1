/*
 * Gson model of one hourly weather entry, grouping its weather code, temperature and observation
 * time objects.
 */
package com.quanobex.moonworshipper.network.fetcher.weather.apixu

import com.google.gson.annotations.SerializedName

data class ClimacellHourlyUnit (
        @SerializedName("weather_code") val weatherCode: WeatherCode,
        @SerializedName("temp") val temp: Temp,
        @SerializedName("observation_time") val time: ObservationTime
)
