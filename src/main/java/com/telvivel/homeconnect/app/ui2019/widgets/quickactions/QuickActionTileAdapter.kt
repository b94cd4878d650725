/*
 * Turns submitted QuickActionItemModel lists into tiles through ListAdapter diffing. Each tile is
 * inflated and given a width that is computed on the first view holder creation. A positive
 * columns value divides the screen width among the grid columns. With -1, a width based on the
 * screen is clamped between density-scaled bounds for horizontal scrolling.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.quickactions

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.telvivel.homeconnect.android.release.na.R

/**
 * Adapter class to populate a list of quick action items
 * The column parameter will be -1 for horizontal scrolling
 */
class QuickActionTileAdapter(private val columns: Int = -1) :
    ListAdapter<QuickActionItemModel, QuickActionViewHolder>(QuickActionDiffCallback()) {

    /**
     * Zero means the width is not yet computed; once it is set, the value is reused for all later
     * view holders.
     */
    private var itemWidth: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickActionViewHolder {
        if (itemWidth == 0)
            calculateItemWidth(parent)

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.widget_quick_action_item, parent, false)
        val holder = QuickActionViewHolder(itemView)

        holder.itemView.apply {
            // If the computed width is zero or negative, the width from the inflated layout is
            // kept.
            if (itemWidth > 0) {
                layoutParams.width = itemWidth
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: QuickActionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Quick action items widths will be calculated based on # columns in grid (in case of horizontal scrolling the # columns is set to -1)
     */
    private fun calculateItemWidth(parent: ViewGroup) {
        val widthPx = parent.context.resources.displayMetrics.widthPixels
        val verticalMargin = parent.context.resources.getDimension(R.dimen.space_m)
        val horizontalMargin = parent.context.resources.getDimension(R.dimen.space_xs)
        val minWidth = 158
        val maxWidth = 184
        // Grid example, assuming a 1080 px screen, space_m 48 and space_xs 24 with 2 columns:
        // (1080 - 96 - 96) / 2 = 444 px.
        itemWidth = with(parent.context.resources) {
            when {
                columns == -1 -> {
                    calculateResponsiveWidth(
                        verticalMargin = verticalMargin,
                        minWidth = minWidth.toFloat(),
                        maxWidth = maxWidth.toFloat()
                    )
                }
                else -> ((widthPx - (2 * verticalMargin) - (horizontalMargin * (columns + 2))) / columns).toInt()
            }
        }
    }

    private fun Resources.calculateResponsiveWidth(
        verticalMargin: Float, minWidth: Float, maxWidth: Float
    ): Int {
        // This is half the width left after four space_m margins; for example, 1080 px and 48 px
        // margins give (1080 - 192) / 2 = 444.
        val widthRatio =
            ((displayMetrics.widthPixels - 4 * verticalMargin) / 2).toInt()
        val minPxWidth = minWidth * displayMetrics.density
        val maxPxWidth = maxWidth * displayMetrics.density
        // Clamps to 158–184 dp in pixels; at density 3 that is 474–552 px, so 444 becomes 474.
        return when {
            widthRatio < minPxWidth -> minPxWidth.toInt()
            widthRatio > maxPxWidth -> maxPxWidth.toInt()
            else -> widthRatio
        }
    }

}
