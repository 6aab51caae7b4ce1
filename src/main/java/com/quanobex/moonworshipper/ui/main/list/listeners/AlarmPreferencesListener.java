/*
 * Interface through which the alarm list reads the current time-format and first-day-of-week
 * settings.
 */
package com.quanobex.moonworshipper.ui.main.list.listeners;

import com.quanobex.moonworshipper.settings2.FirstDayOfWeekSetting;
import com.quanobex.moonworshipper.settings2.TimeFormatSetting;

public interface AlarmPreferencesListener {
    TimeFormatSetting getTimeFormat();
    FirstDayOfWeekSetting getFirstDayOfWeek();

}
