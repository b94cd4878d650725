/*
 * Pads each list item on the left and right by fixed margins. The first item gets outerItemOffset
 * above it and the last item gets it below, while every other item gets spaceBetween below.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.programtile.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ProgramTileSpacingDecoration(private val outerItemOffset: Int, private val spaceBetween: Int, private val marginLeft: Int, private val marginRight: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        if (pos != RecyclerView.NO_POSITION) {
            val itemCount = parent.adapter?.itemCount ?: 0
            if (pos == 0) {
                outRect.top = outerItemOffset
            }
            outRect.left = marginLeft
            outRect.right = marginRight
            // With three items, positions 0 and 1 get spaceBetween and position 2 gets
            // outerItemOffset; a single item gets outerItemOffset both above and below.
            outRect.bottom = if (pos < itemCount - 1) spaceBetween else outerItemOffset
        }
    }
}
