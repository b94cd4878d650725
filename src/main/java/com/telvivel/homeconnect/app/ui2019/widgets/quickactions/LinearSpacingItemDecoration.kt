/*
 * Offsets items in a horizontal list: a right gap after each item, fixed top and bottom margins,
 * and a left inset before the first item only.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.quickactions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Decorator to add spaces in a horizontal linear scroll layout
 */
class LinearSpacingItemDecoration(
    private val firstItemOffset: Int,
    private val spaceBetween: Int,
    private val marginTop: Int,
    private val marginBottom: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Left is set only for position 0, so later items are spaced just by the previous item's
        // right gap.
        if (position == 0) {
            outRect.left = firstItemOffset
        }
        outRect.right = spaceBetween
        outRect.top = marginTop
        outRect.bottom = marginBottom
    }

}
