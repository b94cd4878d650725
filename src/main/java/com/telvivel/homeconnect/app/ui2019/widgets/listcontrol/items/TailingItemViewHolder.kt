/*
 * Binds the trailing list row by resolving the model's string resource id into the text of its
 * single TextView.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R

class TailingItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  fun bind(item: TailingListItemModel) {
    itemView.findViewById<TextView>(R.id.applianceListControlItemTailingText).apply {
      text = itemView.context.getString(item.tailingTextId)
    }
  }
}
