/*
 * Holds one chip's label, optional key and drawable, and enabled state.
 */
package com.telvivel.homeconnect.app.widgets.chipcontrol

import android.graphics.drawable.Drawable

data class ChipTileData(val text: String?, val key: String? = null, val drawable: Drawable? = null, val enabled: Boolean = true)
