package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol

import android.graphics.drawable.Drawable

data class ListControlListItemSwipeModel(
    val swipeBackgroundColor: Int,
    val swipeBackgroundDrawable: Drawable? = null,
    val swipeAction: (setValueCallback: (Boolean) -> Unit) -> Unit,
    val swipeIcon: Drawable?,
    val swipeAccessibilityDescription: String? = null
) {
    /**
     * Only colour and icon take part in equality; the action lambda, background drawable and
     * description are ignored, so items differing only in those compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ListControlListItemSwipeModel) {
            if (other.swipeBackgroundColor == swipeBackgroundColor && other.swipeIcon == swipeIcon) return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashes the same two fields as equals so equal models hash alike.
        return swipeBackgroundColor * 31 + (swipeIcon?.hashCode() ?: 0)
    }
}
