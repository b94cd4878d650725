package com.telvivel.homeconnect.app.services.rangeruleinterpolator

import com.telvivel.homeconnect.app.utils.extensions.progress
import com.google.android.material.animation.ArgbEvaluatorCompat

/**
 * Creates an interpolator for value(T) based on a value(Int).
 * Iterates through the [rules] in a given order and takes the first one whose range contains the value.
 * Run the move from [startValue] to [endValue] by the given [interpolator].
 *
 */
class RangeRuleInterpolator<T>(private val rules: List<RangeRule<T>>, private val defaultValue: T,
                               private val interpolator: (T, T, Double) -> T) {

    /**
     * Uses the first rule whose range contains value, so order matters when ranges overlap. A rule
     * without an endValue returns its constant.
     */
    fun interpolate(value: Int): T {
        // find rule
        val rule = rules.firstOrNull { value in it.range }

        // get to and from values
        rule?.let {
            if (it.endValue == null) return it.startValue
            // Gives the position of value inside the range. For example, a range of 0..100 with a
            // value of 25 should give 0.25 for the interpolator.
            val t: Double = it.range.progress(value)
            // The elvis only applies when T is nullable and the interpolator yields null.
            return interpolator(it.startValue, it.endValue, t) ?: defaultValue
        }

        // if no rule was found we return the default value
        return defaultValue
    }

    companion object {
        /**
         * Interpolates both ARGB colors of the pair independently with the same fraction.
         */
        fun linearColorGradient(): (Pair<Int, Int>, Pair<Int, Int>, Double) -> Pair<Int, Int> =
            { startColors, endColors, t ->
                val evaluator = ArgbEvaluatorCompat.getInstance()
                val fraction = t.toFloat()
                Pair(evaluator.evaluate(fraction, startColors.first, endColors.first) as Int,
                    evaluator.evaluate(fraction, startColors.second, endColors.second) as Int)
            }

        /**
         * toInt truncates toward zero. For example, from 0 to 10 at t = 0.55 gives 5.5, which
         * becomes 5.
         */
        fun linearInt(): (Int, Int, Double) -> Int =
            { startValue, endValue, t ->
                (startValue + t * (endValue - startValue)).toInt()
            }

        fun linearFloat(): (Float, Float, Double) -> Float =
            { startValue, endValue, t ->
                startValue + t.toFloat() * (endValue - startValue)
            }
    }
}
