/*
 * Adds the carousel's outer margins and inter-card gaps by setting each card's offsets.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val outerItemOffset: Int,
    private val spaceBetween: Int,
    private val marginTop: Int,
    private val marginBottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0

        if (position == 0) {
            outRect.left = outerItemOffset
        }

        outRect.top = marginTop
        outRect.bottom = marginBottom
        // The right edge gets the gap, except the last card, which gets the outer offset. For
        // three cards, card 2 gets outerItemOffset on its right.
        outRect.right = if (position < itemCount - 1) spaceBetween else outerItemOffset
    }
}
