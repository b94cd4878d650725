/*
 * Describes a section header row in the home controls list, with a nullable text and an optional
 * color. A shared factory inflates the header layout, and binding writes the text and color into
 * its TextView. isSameType matches any two headers, while isContentSame, equals and hashCode
 * compare text and color, so a header whose text or color changed counts as different content.
 */
package com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory

class HomeSectionHeaderViewItem(
    private val headerText: String?,
    @ColorInt private val textColor: Int = 0
) : ControlsRecyclerItem {

    companion object {
        val factory: ViewTypeFactory = object : ViewTypeFactory {
            override fun getViewTypeId(): Int {
                // The identity hash of the one factory object, so all header rows share a single
                // view type id.
                return hashCode()
            }

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because the RecyclerView adds the returned view to its
                // parent itself.
                val itemView = inflater.inflate(
                    R.layout.widget_home_section_header_view_item,
                    parent,
                    false
                )
                return ItemViewHolder(itemView)
            }
        }
    }

    override fun getViewType(): Int {
        return factory.getViewTypeId()
    }

    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean {
        return itemToCompare is HomeSectionHeaderViewItem
                && headerText == itemToCompare.headerText
                && textColor == itemToCompare.textColor
    }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean {
        return itemToCompare is HomeSectionHeaderViewItem
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        // Passes defaultId through unchanged, unlike the greeting row, which substitutes a fixed
        // id.
        super.bindViewHolder(holder, defaultId)
        if (holder is ItemViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.sectionHeaderTextView).let { textView ->
                textView.text = headerText
                if (textColor != 0) {
                    textView.setTextColor(textColor)
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HomeSectionHeaderViewItem

        if (headerText != other.headerText) return false
        return textColor == other.textColor
    }

    override fun hashCode(): Int {
        // Example: null text with color 0 gives 0; text "ab" (hash 3105) with color 0 gives 96255.
        return (headerText?.hashCode() ?: 0) * 31 + textColor
    }

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
