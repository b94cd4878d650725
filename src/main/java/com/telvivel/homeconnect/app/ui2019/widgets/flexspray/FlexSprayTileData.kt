/*
 * Holds state for one tile; a null text or icon clears that part, and the default click does
 * nothing.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.flexspray

import android.graphics.drawable.Drawable
import android.view.View

data class FlexSprayTileData(
        val isVisible: Boolean,
        val isEnabled: Boolean,
        val text: String?,
        val icon: Drawable?,
        val clickAction: (View) -> Unit = {}) {
}
