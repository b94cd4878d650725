/*
 * Feeds color items to a RecyclerView and tracks which row shows the checkmark, diffing list
 * updates through the item diff callback. A row tap moves the highlight and redraws both the old
 * and the new row.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.colorselector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.telvivel.homeconnect.android.release.na.R

internal class ColorSelectorItemViewAdapter(private val itemClickListener: (Int) -> Unit) :
    ListAdapter<ColorSelectorItemModel, ColorSelectorItemViewHolder>(ColorSelectorItemDiffCallback()) {

    /**
     * -1 means no row is checked; the hosting view also writes this field directly when it changes
     * the selection.
     */
    var selectedPosition = -1

    override fun onBindViewHolder(holder: ColorSelectorItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, { itemClickListener(it) }, selectedPosition == position)

        holder.itemView.setOnClickListener {
            val previousSelected = selectedPosition
            selectedPosition = position

            notifyItemChanged(previousSelected)
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorSelectorItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.widgets_color_circle_item,
            parent,
            false
        )
        return ColorSelectorItemViewHolder(view)
    }
}
