/*
 * Maps an interval tick to an upward count, initial plus tick.
 */
package com.telvivel.homeconnect.app.utils.extensions

import rx.functions.Func1

class InitialPlusTick constructor(private val initial: Int) : Func1<Long, Int> {
    override fun call(tick: Long) = initial + tick.toInt()
}
