/*
 * Scales range bounds by 60 and gives a value's fraction along a range: 10..20 with 15 gives 0.5.
 */
package com.telvivel.homeconnect.app.utils.extensions

fun IntRange.extendToMinutes(): IntRange = (this.start * 60)..(this.endInclusive * 60)

fun IntRange.progress(value: Int): Double =
    (value - this.start).toDouble() / (this.endInclusive - this.start)
