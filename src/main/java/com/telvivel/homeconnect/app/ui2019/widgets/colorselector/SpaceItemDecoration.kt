/*
 * Adds spacing around horizontal list items: an outer offset before the first and after the last
 * item, a gap after every other item, and fixed top and bottom margins.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.colorselector

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class SpaceItemDecoration(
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
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        if (position == 0) {
            outRect.left = outerItemOffset
        }
        outRect.top = marginTop
        outRect.bottom = marginBottom
        // With three items and arguments (0, gap, 0, 0), items 0 and 1 get a right gap and item 2
        // gets 0. A view being removed reports position -1, which also takes the gap.
        outRect.right = if (position < itemCount - 1) spaceBetween else outerItemOffset
    }
}
