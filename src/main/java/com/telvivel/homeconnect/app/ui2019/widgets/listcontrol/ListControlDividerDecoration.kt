/*
 * Draws full-width dividers over the visible rows at the drawable's intrinsic height: one along
 * the top edge of the first child and one inside the bottom edge of every child.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

class ListControlDividerDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // Returning early is needed because children.first() throws when there are no children.
        if (parent.childCount == 0) return

        val firstChild = parent.children.first()
        divider.setBounds(0, firstChild.top, parent.width, firstChild.top + divider.intrinsicHeight)
        divider.draw(c)

        (0 until parent.childCount).forEach { i ->
            val child = parent.getChildAt(i)
            divider.setBounds(0, child.bottom - divider.intrinsicHeight, parent.width, child.bottom)
            divider.draw(c)
        }
    }
}
