/*
 * Adds spacing around teaser rows, using a margin size passed to the constructor.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TeaserSpacingDecoration(private val teaserViewMargin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)

        if (position != RecyclerView.NO_POSITION) {
            // Only the first row gets top space. Carousel rows stop here and get no side or bottom
            // space, while other rows get the margin on left, right and bottom.
            outRect.top = if (position == 0) teaserViewMargin else 0
            if (parent.adapter?.getItemViewType(position) == CAROUSEL_VIEW_TYPE) return
            outRect.left = teaserViewMargin
            outRect.right = teaserViewMargin
            outRect.bottom = teaserViewMargin
        }
    }
}
