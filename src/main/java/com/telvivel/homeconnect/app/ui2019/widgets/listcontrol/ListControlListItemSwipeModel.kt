/*
 * Describes a list item's swipe action: background colour or drawable, icon, accessibility text,
 * and a callback that is handed a Boolean setter.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol

import android.graphics.drawable.Drawable

data class ListControlListItemSwipeModel(
    val backgroundColor: Int,
    val backgroundDrawable: Drawable? = null,
    val swipeActionCallback: (setValueCallback: (Boolean) -> Unit) -> Unit,
    val icon: Drawable?,
    val accessibilityDescription: String? = null
) {
    /**
     * Only backgroundColor and icon count, so models differing only in callback, drawable or
     * description compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ListControlListItemSwipeModel) {
            if (other.backgroundColor == backgroundColor && other.icon == icon) return true
        }
        return false
    }

    override fun hashCode(): Int {
        return backgroundColor * 31 + (icon?.hashCode() ?: 0)
    }
}
