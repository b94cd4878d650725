package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.dashapplianceselector

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * Horizontal list whose children shrink the further their center is from the center of the
 * RecyclerView, down to 1 - ScaleDiffMultiplier.
 */
class DashApplianceSelectorLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    private fun calculateScale(childLeft: Int, childRight: Int, screenMidpoint: Float): Float {
        // Guards the division below; with a zero width nothing has been measured yet, so children
        // keep full size.
        if (screenMidpoint <= 0f) {
            return 1f
        }

        // The maximum difference between the selected items scale (1.0) and the items that are further away from the relevant scale value is 15 percent
        val scaleDiffMultiplier = (ScaleDiffMultiplier / screenMidpoint)
        // Example: screen midpoint 500, child spanning 700..900 has midpoint 800, distance 300,
        // scale 1 - 0.0003 * 300 = 0.91.
        val childMidpoint = ((childRight + childLeft) / 2.0f)
        val childDistanceToScreenMidpoint = abs(screenMidpoint - childMidpoint)
        // Make sure that child distance isn't greater than screen midpoint to make sure to stay in range
        val itemScale = 1 - (scaleDiffMultiplier * min(screenMidpoint, childDistanceToScreenMidpoint))
        return itemScale
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // Scaling runs after the real scroll so it uses the children's new positions.
        val scroll = super.scrollHorizontallyBy(dx, recycler, state)
        val middle = width / 2.0f
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val scale = calculateScale(child.left, child.right, middle)
            child.scaleX = scale
            child.scaleY = scale
        }
        return scroll
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        // A zero scroll applies the scale right after layout, so tiles are sized correctly before
        // the first user scroll.
        scrollHorizontallyBy(0, recycler, state)
    }

    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }

    companion object {
        const val ScaleDiffMultiplier = 0.15f
    }
}
