/*
 * Adds per-item spacing: every item gets the fixed top and bottom margins, and horizontal gaps
 * depend on whether the item is first, between others, or last.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ApplianceTileSpacingDecoration(
    private val outerItemOffset: Int,
    private val spaceBetween: Int,
    private val marginTop: Int,
    private val marginBottom: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        // This is the index of the last item, not the count. No adapter gives −1.
        val itemCount = (parent.adapter?.itemCount ?: 0) - 1
        // Only the first item gets the outer offset on its left.
        outRect.left = if(itemPosition==0) outerItemOffset else 0
        // With 3 items, positions 0 and 1 get spaceBetween on the right and position 2 gets
        // outerItemOffset. A single item gets outerItemOffset on both sides.
        outRect.right = if(itemPosition<itemCount) spaceBetween else outerItemOffset
        outRect.top = marginTop
        outRect.bottom = marginBottom
    }
}
