/*
 * Supplies the current time as Date or Calendar through an open instance, and a companion stream
 * that emits the minute of the day at a fixed interval.
 */
package com.telvivel.homeconnect.app.utils.helpers

import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.extensions.getMinutesOfDay
import rx.Observable
import rx.functions.Func1
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

@Marker
open class TimeProvider {

    fun now(): Date {
        return Date()
    }

    fun calendar(): Calendar {
        return Calendar.getInstance()
    }


    /**
     * Ignores the tick value and reads a fresh calendar on each emission, so the result always
     * reflects the clock at that moment.
     */
    private object MinuteOfDayMapper : Func1<Long, Int> {
        override fun call(tick: Long?): Int {
            val calendar = Calendar.getInstance()
            return calendar.getMinutesOfDay()
        }
    }

    companion object {

        /**
         * startWith(0L) emits at once instead of waiting one interval; at 14:05 with a one-minute
         * interval it emits 845 immediately, then again on each tick.
         */
        fun minutesOfDayInterval(updateInterval: Long, unit: TimeUnit): Observable<Int> {
            return Observable.interval(updateInterval, unit)
                .startWith(0L)
                .map(MinuteOfDayMapper)
        }
    }
}
