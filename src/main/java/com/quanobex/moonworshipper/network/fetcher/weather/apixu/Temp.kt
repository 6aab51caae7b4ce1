/*
 * Gson model of a temperature reading: a numeric value plus its units string.
 */
package com.quanobex.moonworshipper.network.fetcher.weather.apixu

import com.google.gson.annotations.SerializedName

data class Temp(
        @SerializedName("value") val value: Double,
        @SerializedName("units") val units: String
)
