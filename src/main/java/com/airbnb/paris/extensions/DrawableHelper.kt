/*
 * Reads a drawable attribute from a wrapped typed array, choosing how to load it by platform
 * version.
 */
package com.airbnb.paris.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.appcompat.content.res.AppCompatResources
import com.airbnb.paris.typed_array_wrappers.TypedArrayWrapper

internal object DrawableHelper {
    fun getDrawable(context: Context, array: TypedArrayWrapper, index: Int): Drawable? {
        // From API 21 the array resolves the drawable itself; below that, the raw resource id is
        // loaded through AppCompatResources, which can inflate vector drawables on older
        // platforms.
        return if (Build.VERSION.SDK_INT >= 21) {
            array.getDrawable(index)
        } else {
            val drawableResId = array.getResourceId(index)
            // An id of 0 means the attribute holds no resource, so null is returned instead of
            // attempting a load.
            if (drawableResId != 0) AppCompatResources.getDrawable(context, drawableResId) else null
        }
    }
}
