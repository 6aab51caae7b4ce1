/*
 * Holds a forecast response mapped by Gson: a location plus an optional list of forecast days,
 * with two checks that judge whether the data can be used.
 */
package com.quanobex.moonworshipper.network.fetcher.weather.apixu

import com.google.gson.annotations.SerializedName
import com.quanobex.moonworshipper.util.Validator

data class ApixuForecastResult(
        @SerializedName("location") val location: WeatherApiLocation,
        @SerializedName("forecast") val forecast: Forecast?
) {

    /**
     * False when forecast is null, when forecastday is null, or when the list is empty.
     */
    val isValid: Boolean
        get() = forecast?.forecastday?.isEmpty() == false

    /**
     * True if isValid is false or if Validator.isFresh rejects the converted location epoch, so
     * only fresh and valid data passes.
     */
    val isInvalidated: Boolean
        get() = !(isValid && Validator.isFresh(convertEpoch(location.localtime_epoch)))

    data class Forecast(
            @SerializedName("forecastday") var forecastday: List<Any>?
    )

    data class WeatherApiLocation(
            @SerializedName("name") var name: String?,
            @SerializedName("region") var region: String?,
            @SerializedName("country") var country: String?,
            @SerializedName("tz_id") var tz_id: String?,
            @SerializedName("localtime_epoch") var localtime_epoch: Long
    )

}
