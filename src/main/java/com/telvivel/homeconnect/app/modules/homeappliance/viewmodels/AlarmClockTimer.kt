/*
 * Counts one alarm clock down in whole seconds and publishes each state as an immutable event
 * through a BehaviorSubject. startCountdown cancels any running Android CountDownTimer, emits the
 * start value, then emits rounded-up seconds on each tick and zero on finish. setAdjustability
 * re-emits the latest remaining time with the new flag, so each event keeps both fields from the
 * last emission.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels

import android.os.CountDownTimer
import com.telvivel.homeconnect.app.utils.Marker
import rx.subjects.BehaviorSubject

/**
 * A reusable class for a simple timer with a single update event
 */
@Marker
class AlarmClockTimer(val configuration: AlarmClockConfiguration) {

    private var countDownTimer: CountDownTimer? = null

    /**
     * Seeded with zero and no adjustability, so value is never null and new subscribers at once
     * receive a current event.
     */
    val eventSubject: BehaviorSubject<AlarmClockTriggerEvent> = BehaviorSubject.create(eventFor(0, false))

    private fun eventFor(remainingTime: Int, adjustability: Boolean): AlarmClockTriggerEvent {
        return AlarmClockTriggerEvent(remainingTime, adjustability, configuration)
    }

    fun startCountdown(seconds: Int) {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }

        // Emitting before the check means a zero or negative start is still published, although no
        // timer runs.
        eventSubject.onNext(eventFor(seconds, eventSubject.value.adjustability))
        if (seconds > 0) {
            countDownTimer = object : CountDownTimer((seconds * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Rounding up shows 2400 ms left as 3 seconds, not 2.
                    eventSubject.onNext(
                        eventFor(
                            Math.ceil((millisUntilFinished.toFloat() / 1000.toFloat()).toDouble()).toInt(),
                            eventSubject.value.adjustability
                        )
                    )
                }

                override fun onFinish() {
                    eventSubject.onNext(
                        eventFor(
                            0,
                            eventSubject.value.adjustability
                        )
                    )
                }
            }.start()
        }
    }

    fun setAdjustability(adjustability: Boolean) {
        eventSubject.onNext(eventFor(eventSubject.value.remainingTime, adjustability))
    }

    data class AlarmClockTriggerEvent(
        val remainingTime: Int,
        /**
         * If true the notification offers an action to stop the alarm clock
         */
        val adjustability: Boolean,
        val configuration: AlarmClockConfiguration
    )
}
