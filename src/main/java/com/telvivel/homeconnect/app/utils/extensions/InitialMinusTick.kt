/*
 * Maps an interval tick to a countdown value, initial minus tick.
 */
package com.telvivel.homeconnect.app.utils.extensions

import rx.functions.Func1

class InitialMinusTick constructor(private val initial: Int) : Func1<Long, Int> {
    override fun call(tick: Long) = initial - tick.toInt()
}
