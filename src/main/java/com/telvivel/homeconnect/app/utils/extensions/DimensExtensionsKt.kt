/*
 * Converts between dp and px with the system display density, truncating fractions, and formats a
 * count of seconds as a stopwatch label.
 */
@file:JvmName("DimensExtensionsKt")

package com.telvivel.homeconnect.app.utils.extensions

import android.content.res.Resources
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.ResourceHelper

fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Int.pxToDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()

fun Int.formatElapsedTime(resourceHelper: ResourceHelper): String? {
    // For example, 3725 s gives 1 h, 2 min, 5 s and uses the hours label, while 125 s gives 0 h
    // and uses the minutes label.
    val hours = this / 3600
    val minutes = this % 3600 / 60
    val seconds = this % 3600 % 60
    if (hours > 0) {
        return resourceHelper.formatResString(
            R.string.stopwatch_hours_minutes_seconds_label, hours, minutes, seconds
        )
    }
    return resourceHelper.formatResString(
        R.string.stopwatch_minutes_seconds_label, minutes, seconds
    )
}
