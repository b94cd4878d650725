/*
 * Adds a top gap of the space_m dimension above every item except the one at layout position 0.
 */
package com.telvivel.homeconnect.app.notes

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.ResourceHelper

class SpacingItemDecoration constructor(resourceHelper: ResourceHelper) : RecyclerView.ItemDecoration() {

    /**
     * Read once in pixels when the decoration is built.
     */
    private val spacing = resourceHelper.getDimensionPixels(R.dimen.space_m)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Layout position 0 gets no top gap, so the list starts flush with its top.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = 0
        } else {
            outRect.top = spacing
        }
    }
}
