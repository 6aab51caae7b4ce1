package com.quanobex.moonworshipper.settings2;

import com.quanobex.moonworshipper.storage.contract.typed.StringPref;

/**
 * The first day of the week in day lists: "sunday", "monday" or "default" (the locale's), as the
 * settings screen's list (key_first_day_of_week) stores it.
 */
public final class FirstDayOfWeekSetting implements StringPref {

    public interface DayOfWeekCallback {
        void onSunday();

        void onMonday();

        void onOtherDay();
    }

    private String value = getDefaultValue();

    @Override
    public String getKey() {
        return "first_day_of_week";
    }

    @Override
    public String getDefaultValue() {
        return "default";
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Calls the callback for the chosen day; an unread setting counts as its default.
     */
    public void dispatchDayOfWeek(DayOfWeekCallback callback) {
        String day = value == null ? getDefaultValue() : value;
        if (day.equals("sunday")) {
            callback.onSunday();
        } else if (day.equals("monday")) {
            callback.onMonday();
        } else {
            callback.onOtherDay();
        }
    }
}
