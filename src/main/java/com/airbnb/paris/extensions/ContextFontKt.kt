/*
 * Resolves a font resource id to a nullable Typeface through ResourcesCompat, which handles font
 * loading across API levels.
 */
package com.airbnb.paris.extensions

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

internal fun Context.getFont(@FontRes id: Int): Typeface? =
    ResourcesCompat.getFont(this, id)
