/*
 * Draws a full-width divider over the bottom edge of each visible child except the last, after the
 * children themselves are drawn, using the divider's intrinsic height as its thickness.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class ApplianceDividerItemDecoration(
    private val divider: Drawable
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (parent.childCount == 0) return

        // The range stops before the last visible child, so no divider sits under it, and a single
        // child gets none.
        val maxPosition = parent.childCount - 1
        (0 until maxPosition).forEach { position ->
            val child = parent.getChildAt(position)
            divider.setBounds(
                0,
                child.bottom - divider.intrinsicHeight,
                parent.width,
                child.bottom
            )
            divider.draw(c)
        }

    }
}
