/*
 * Maps an Int range to one value, or to start and end values.
 */
package com.telvivel.homeconnect.app.services.rangeruleinterpolator

data class RangeRule<T>(val range: IntRange, val startValue: T, val endValue: T?) {
    constructor(range: IntRange, constant: T) : this(range, constant, null)
}
