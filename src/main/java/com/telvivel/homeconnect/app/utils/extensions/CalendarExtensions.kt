/*
 * Classifies a Calendar's time of day and compares its date with a reference calendar. The four
 * period checks split the day into morning from 2:30, day from 10:00, evening from 17:30 and night
 * from 22:30, with night wrapping past midnight. Each check builds its boundary instants on
 * clones, so the receiver is never modified.
 */
package com.telvivel.homeconnect.app.utils.extensions

import java.util.Calendar

/**
 * Counts minutes since midnight; for example 14:05 gives 14 * 60 + 5 = 845.
 */
internal fun Calendar.getMinutesOfDay(): Int {
    return get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE)
}

/**
 * Check if this calendar's time is between 10am and 5.30pm.
 */
internal fun Calendar.isDayTime(): Boolean {
    // set() leaves the MILLISECOND field as cloned, so the boundary keeps this calendar's
    // milliseconds; subtracting 1 ms lets the strict after() accept the exact start, so 10:00:00
    // counts as day time.
    val day = this.clone() as Calendar
    day.set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 10, 0, 0)
    day.timeInMillis = day.timeInMillis - 1
    val night = this.clone() as Calendar
    night.set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 17, 30, 0)
    night.timeInMillis = night.timeInMillis - 1
    // The end boundary is also shifted back 1 ms, so 17:30:00 fails before() and falls to
    // isEvening instead, keeping the periods from overlapping.
    return time.after(day.time) && time.before(night.time)
}

/**
 * Check if this calendar's time is between 5.30pm and 10.30pm.
 */
fun Calendar.isEvening(): Boolean {
    val evening = this.clone() as Calendar
    evening.set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 17, 30, 0)
    evening.timeInMillis = evening.timeInMillis - 1
    val night = this.clone() as Calendar
    night.set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 22, 30, 0)
    night.timeInMillis = night.timeInMillis - 1
    return time.after(evening.time) && time.before(night.time)
}

/**
 * Check if this calendar's time is between 2.30am and 10am.
 */
fun Calendar.isMorning(): Boolean {
    val morning = this.clone() as Calendar
    morning.set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 2, 30, 0)
    morning.timeInMillis = morning.timeInMillis - 1
    val day = this.clone() as Calendar
    day.set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 10, 0, 0)
    day.timeInMillis = day.timeInMillis - 1
    return time.after(morning.time) && time.before(day.time)
}

/**
 * Check if this calendar's time is between 10.30pm and 2.30am.
 */
fun Calendar.isNight(): Boolean {
    val night = this.clone() as Calendar
    night.set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 22, 30, 0)
    night.timeInMillis = night.timeInMillis - 1
    val morning = this.clone() as Calendar
    morning.set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 2, 30, 0)
    morning.timeInMillis = morning.timeInMillis - 1
    // Uses OR because the period spans midnight: times after 22:30 and times before 2:30 on the
    // same calendar day both match, and exactly 2:30 goes to isMorning.
    return time.after(night.time) || time.before(morning.time)
}

/**
 * Check if this calendar represents the same day as now.
 */
internal fun Calendar.isToday(now: Calendar = Calendar.getInstance()): Boolean {
    // Compares calendar fields rather than instants, so any time on the same year, month and day
    // matches.
    return (get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            get(Calendar.MONTH) == now.get(Calendar.MONTH) &&
            get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH))
}

internal fun Calendar.isYesterday(now: Calendar = Calendar.getInstance()): Boolean {
    // Steps back one day on a clone of now; add() rolls the month and year back, so on the first
    // of a month the previous month's last day matches.
    val yesterday = (now.clone() as Calendar).apply {
        this.add(Calendar.DAY_OF_MONTH, -1)
    }
    return get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
            get(Calendar.MONTH) == yesterday.get(Calendar.MONTH) &&
            get(Calendar.DAY_OF_MONTH) == yesterday.get(Calendar.DAY_OF_MONTH)
}
