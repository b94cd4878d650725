/*
 * Binds a footer row in the appliance video list by turning the model's string resource id into
 * the footer's text.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R

internal class ApplianceVideosFooterViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    fun bind(itemModel: TailingListItemModel) {
        itemView.findViewById<AppCompatTextView>(R.id.fragmentApplianceVideosFooterText).run {
            // tailingTextId must be a valid string resource id, or getString throws.
            text = itemView.context.getString(itemModel.tailingTextId)
        }
    }
}
