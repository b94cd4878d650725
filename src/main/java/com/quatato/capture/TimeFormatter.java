package com.quatato.capture;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Formats an hour (0–23) and a minute as 12-hour US time on today's date. For example,
 * formatTime(14, 5) returns "02:05 PM".
 */
class TimeFormatter {
    static final String TIME_PATTERN = "hh:mm aa";

    static String formatTime(int hour, int minutes) {
        Calendar date = Calendar.getInstance();

        date.set(Calendar.HOUR_OF_DAY, hour);
        date.set(Calendar.MINUTE, minutes);
        // erasing seconds
        date.clear(Calendar.SECOND);

        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.US);

        return format.format(date.getTime());
    }
}
