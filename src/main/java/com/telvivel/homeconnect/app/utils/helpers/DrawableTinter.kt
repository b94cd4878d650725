/*
 * Open instance wrapper that hands the nullable drawable and colour straight to
 * DrawableUtils.tintDrawable and returns its result.
 */
package com.telvivel.homeconnect.app.utils.helpers

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.DrawableUtils

@Marker
open class DrawableTinter {

    fun tint(drawable: Drawable? , @ColorInt color: Int): Drawable? {

        return DrawableUtils.tintDrawable(drawable,color)
    }
}
