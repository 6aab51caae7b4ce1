package com.quanobex.moonworshipper.contextutil;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public final class TimeFormatKt {
    // "1" selects 24-hour, "2" selects 12-hour, anything else uses the locale's short time format
    public static final String formatTime(long timestamp, String timeFormat) {
        // A null format goes straight to the locale format.
        if (timeFormat != null) {
            switch (timeFormat) {
                case "2":
                    // For 13:05, "2" gives "01:05 PM" and "1" gives "13:05".
                    return new DateTime(timestamp).toLocalTime().toString("hh:mm a");
                case "1":
                    return new DateTime(timestamp).toLocalTime().toString("HH:mm");
            }
        }
        return new DateTime(timestamp).toLocalTime().toString(DateTimeFormat.shortTime());
    }

}
