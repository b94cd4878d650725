/*
 * Helpers on Resources that convert dp to pixels and read raw resource values through a fresh
 * TypedValue, with references resolved before the value is read.
 */
package com.airbnb.paris.extensions

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.AnyRes
import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import com.airbnb.paris.styles.ResourceStyle

/**
 * The result is truncated toward zero, e.g. 3 dp at density 1.5 gives 4.5, which becomes 4.
 */
internal fun Resources.dpToPx(dps: Int): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dps.toFloat(),
        displayMetrics
    ).toInt()

fun Resources.getFloatValue(@AnyRes res: Int): Float {
    val value = TypedValue()
    // The true argument follows resource references so the final value, not the reference, lands
    // in the TypedValue.
    getValue(res, value, true)
    return value.float
}

fun Resources.getDimensionPixelSize(@DimenRes res: Int): Int {
    val value = TypedValue()
    getValue(res, value, true)

    // Integer-typed values are returned as-is as a pixel count; dimension values are converted
    // with the display metrics and truncated, so 1.5 dp at density 2 gives 3.
    if (value.type in TypedValue.TYPE_FIRST_INT..TypedValue.TYPE_LAST_INT) {
        return value.data
    }

    return value.getDimension(displayMetrics).toInt()
}

fun Resources.getStyleWrapper(@StyleRes res: Int): ResourceStyle = ResourceStyle(res)
