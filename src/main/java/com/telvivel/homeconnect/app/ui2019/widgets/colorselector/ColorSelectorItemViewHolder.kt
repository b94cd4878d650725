/*
 * Binds one color circle: tints it with the item's hex color, shows the checkmark only when the
 * row is selected, and wires the circle's button tap to the adapter.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.colorselector

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.app.R

internal class ColorSelectorItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(
        itemModel: ColorSelectorItemModel,
        itemClick: (Int) -> Unit,
        isSelected: Boolean
    ) {

        // A tap on the inner button first reports the current adapter position outward, then fires
        // the row's own click listener so the adapter also moves its highlight.
        itemView.findViewById<AppCompatImageButton>(R.id.colorCircleItemView).setOnClickListener {
            itemClick(adapterPosition)
            itemView.callOnClick()
        }
        itemModel.hexColor?.let { color ->
            itemView.findViewById<AppCompatImageButton>(R.id.colorCircleItemView).backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(color))
        }
        itemView.findViewById<AppCompatImageButton>(R.id.colorCheckMark).visibility =
            if (isSelected) View.VISIBLE else View.GONE
    }
}
