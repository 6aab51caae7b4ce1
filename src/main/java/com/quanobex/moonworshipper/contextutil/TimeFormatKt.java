package com.quanobex.moonworshipper.contextutil;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public final class TimeFormatKt {
    // "1" selects 24-hour, "2" selects 12-hour, anything else uses the locale's short time format
    public static final String formatTime(long timestamp, String timeFormat) {
        String formatted;
        if (timeFormat != null) {
            // The hash only picks a branch, and equals confirms it. A null format goes straight to
            // the locale format.
            int hashCode = timeFormat.hashCode();
            if (hashCode != 49) {
                if (hashCode == 50 && timeFormat.equals("2")) {
                    // For 13:05, "2" gives "01:05 PM" and "1" gives "13:05".
                    formatted = new DateTime(timestamp).toLocalTime().toString("hh:mm a");
                    return formatted;
                }
            } else if (timeFormat.equals("1")) {
                formatted = new DateTime(timestamp).toLocalTime().toString("HH:mm");
                return formatted;
            }
        }
        formatted = new DateTime(timestamp).toLocalTime().toString(DateTimeFormat.shortTime());
        return formatted;
    }

}
