/*
 * Gives grid items equal side and bottom offsets, and a top margin only to items in the first row.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.quickactions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Decorator to add spaces in a grid layout
 */
class GridSpacingItemDecoration(private val spaceBetween: Int, private val marginTop: Int, private val marginBottom: Int, private val span: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = spaceBetween
        outRect.right = spaceBetween
        // With span 2, positions 0 and 1 form the first row and get marginTop; position 2 onward
        // gets 0.
        outRect.top = if (position < span) marginTop else 0
        outRect.bottom = marginBottom
    }
}
