/*
 * Static day checks on Calendar. isSameDay compares year and day of year; today, tomorrow and
 * yesterday compare against a fresh calendar for now. toDayStart truncates a copy to midnight.
 */
package com.telvivel.homeconnect.app.utils;

import com.telvivel.homeconnect.app.utils.extensions.CalendarExtensionsKt;

import java.util.Calendar;

/**
 * Day comparisons of calendars, relative to each other or to now.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        // Compares the fields of each calendar, e.g. day 32 of 2023 and day 32 of 2024 differ only
        // in year and are not the same day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(Calendar calendar) {
        return CalendarExtensionsKt.isToday(calendar, Calendar.getInstance());
    }

    public static boolean isTomorrow(Calendar calendar) {
        Calendar tomorrow = Calendar.getInstance();
        // add carries over the year end: 31 December plus one day becomes 1 January of the next
        // year, which isSameDay then matches.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        return isSameDay(calendar, tomorrow);
    }

    public static boolean isYesterday(Calendar calendar) {
        return CalendarExtensionsKt.isYesterday(calendar, Calendar.getInstance());
    }

    /**
     * A copy of the calendar set to 00:00:00.000 of its day.
     */
    public static Calendar toDayStart(Calendar calendar) {
        // Works on a clone, so the caller's calendar keeps its time.
        Calendar dayStart = (Calendar) calendar.clone();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        return dayStart;
    }
}
