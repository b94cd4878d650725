/*
 * Adds RxJava operators for timers and Boolean checks. countToZero and countUp turn each upstream
 * integer into a once-per-second sequence, and switchMap drops any running timer when a new value
 * arrives. The other helpers map values through the shared predicate objects, log them, or flatten
 * nested observables.
 */
package com.telvivel.homeconnect.app.utils.extensions

import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

fun Observable<Int>.countToZero(scheduler: Scheduler = Schedulers.computation()): Observable<Int> {
    return switchMap {
        when {
            // Starting at 3, ticks 0 to 4 give 3, 2, 1, 0, -1; takeWhile ends the stream at -1, so
            // 0 is the last value. Zero, negative or null input emits a single null.
            it != null && it > 0 -> Observable.interval(0, 1, TimeUnit.SECONDS, scheduler).map(InitialMinusTick(it)).takeWhile(NonNegativePredicate)
            else -> Observable.just(null)
        }
    }
}

fun Observable<Int>.countUp(scheduler: Scheduler = Schedulers.computation()): Observable<Int> {
    return switchMap {
        when {
            // distinctUntilChanged drops repeated values; a null input emits a single null instead
            // of starting a timer.
            it != null -> Observable.interval(0, 1, TimeUnit.SECONDS, scheduler).map(InitialPlusTick(it)).distinctUntilChanged()
            else -> Observable.just(null)
        }
    }
}

fun <T> Observable<T>.debug(prefix: String = ""): Observable<T> {
    return map {
        getLoggerFor(this).debug("{} {}", prefix, it)
        it
    }
}

fun <T> Observable<T>.isNotNullValue() : Observable<Boolean> = map(NotNullPredicate)

fun <T> Observable<T>.isNullValue() : Observable<Boolean> = map(NullPredicate)

fun Observable<Boolean>.isTrue() : Observable<Boolean> = map(TruePredicate)

fun Observable<Boolean>.not() : Observable<Boolean> = map(NotPredicate)

fun <T> Observable<Observable<T>>.switchOnNext(): Observable<T> {
    return Observable.switchOnNext(this)
}
