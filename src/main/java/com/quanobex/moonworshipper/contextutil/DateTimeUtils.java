/*
 * Small Joda-Time helpers for inclusive range checks, today tests, day-prefixed labels and the
 * current epoch time in milliseconds.
 */
package com.quanobex.moonworshipper.contextutil;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

public class DateTimeUtils {
    // Inclusive on both ends
    public static boolean isBetween(LocalDateTime start, LocalDateTime end, LocalDateTime t) {
        return !(t.isBefore(start) || t.isAfter(end));
    }

    public static boolean isToday(long timestamp) {
        // Midnight at the start of today in the default time zone; because isBetween is inclusive,
        // exactly midnight tomorrow also counts as today.
        LocalDateTime today = new LocalDateTime().withTime(0, 0, 0, 0);
        LocalDateTime tomorrow = today.plusDays(1);
        LocalDateTime time = new LocalDateTime(timestamp);
        return isBetween(today, tomorrow, time);
    }

    public static String formatWithDay(long time, String timeStr) {
        DateTime joda = new DateTime(time);
        // EEE gives the short day name in the default locale, so a Monday time with "07:30"
        // becomes "Mon 07:30".
        return String.format("%s %s", joda.toString("EEE"), timeStr);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

}
