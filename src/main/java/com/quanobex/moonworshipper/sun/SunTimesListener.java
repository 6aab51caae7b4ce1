/*
 * Callback that receives sunrise and sunset as local times of day.
 */
package com.quanobex.moonworshipper.sun;

import org.joda.time.LocalTime;

public interface SunTimesListener
{
    void onSunTimes(final LocalTime sunriseTime,
                    final LocalTime sunsetTime);
}
