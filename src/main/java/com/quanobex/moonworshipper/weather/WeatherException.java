/*
 * Throwable that is logged when the saved location is 0,0.
 */
package com.quanobex.moonworshipper.weather;

public final class WeatherException extends Throwable {
}
