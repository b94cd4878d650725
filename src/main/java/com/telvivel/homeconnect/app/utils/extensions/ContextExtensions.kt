/*
 * Resolves a theme attribute to a color against the app's AppTheme rather than the caller's own
 * theme, and returns white when the attribute isn't found.
 */
@file:JvmName("ContextExtensions")

package com.telvivel.homeconnect.app.utils.extensions

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.appcompat.view.ContextThemeWrapper
import com.telvivel.homeconnect.android.release.na.R

@ColorInt
fun Context.getThemedColor(attr: Int): Int {
    val outValue = TypedValue()
    val contextWrapper = ContextThemeWrapper(this, R.style.AppTheme)
    return if (contextWrapper.theme.resolveAttribute(attr, outValue, true)) {
        outValue.data
    } else {
        Color.WHITE
    }
}
