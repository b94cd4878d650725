/*
 * Adds spacing around each notification center row: every row gets medium left and right margins,
 * headers get a medium top margin and all other rows a small one, and only the last row gets a
 * medium bottom margin. The pixel sizes are resolved once, at construction, from dimension
 * resources.
 */
package com.telvivel.homeconnect.app.ui2019.notificationcenter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.ResourceHelper

/**
 * Provide correct margins for NotificationCenter items.
 */
class NotificationCenterItemDecoration(resourceHelper: ResourceHelper) : RecyclerView.ItemDecoration() {

    private val smallSpacing = resourceHelper.getDimensionPixels(R.dimen.space_s)
    private val mediumSpacing = resourceHelper.getDimensionPixels(R.dimen.space_m)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        // Rows that are being removed or are not yet laid out report NO_POSITION, so no offsets
        // are set for them.
        if (position == RecyclerView.NO_POSITION)
            return

        val adapter = parent.adapter ?: return
        val itemType = adapter.getItemViewType(position)

        // apply additional right and left margins to all views
        outRect.right = mediumSpacing
        outRect.left = mediumSpacing

        // Headers get a larger top margin than other items
        if (itemType == NotificationCenterGroupType.TYPE_HEADER.type)
            outRect.top = mediumSpacing
        else
            outRect.top = smallSpacing

        // Only the final row gets bottom space; with 5 items only position 4 does, so rows are
        // otherwise separated by their top margins alone.
        if (position == adapter.itemCount - 1)
            outRect.bottom = mediumSpacing
    }
}
