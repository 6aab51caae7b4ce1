/*
 * Gson model holding a weather code as its raw JSON string.
 */
package com.quanobex.moonworshipper.network.fetcher.weather.apixu

import com.google.gson.annotations.SerializedName

data class WeatherCode(
        @SerializedName("value") val value: String
)
