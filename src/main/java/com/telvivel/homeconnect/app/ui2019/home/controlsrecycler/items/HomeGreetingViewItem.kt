/*
 * Describes one greeting row in the home controls list. It holds a text and an optional color,
 * gives the list its view type through one shared factory, and fills the inflated TextView when
 * bound. isSameType matches any two greeting rows. isContentSame, equals and hashCode all compare
 * the same two fields, so they agree.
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

class HomeGreetingViewItem(
    private val greetingText: String,
    @ColorInt private val textColor: Int = 0
) : ControlsRecyclerItem {

    companion object {
        val factory: ViewTypeFactory = object : ViewTypeFactory {
            override fun getViewTypeId(): Int {
                // Uses the identity hash of this single factory object, so every greeting row
                // reports the same view type.
                return hashCode()
            }

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val itemView =
                    inflater.inflate(R.layout.widget_home_greeting_view_item, parent, false)
                return ItemViewHolder(itemView)
            }
        }
    }

    override fun getViewType(): Int {
        return factory.getViewTypeId()
    }

    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean {
        return itemToCompare is HomeGreetingViewItem
                && greetingText == itemToCompare.greetingText
                && textColor == itemToCompare.textColor
    }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean {
        return itemToCompare is HomeGreetingViewItem
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        // Ignores defaultId and hands this layout's own view id to the shared binding.
        super.bindViewHolder(holder, R.id.dash_home_greetings_view)
        if (holder is ItemViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.greetingTextView).let { textView ->
                textView.text = greetingText
                if (textColor != 0) {
                    textView.setTextColor(textColor)
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HomeGreetingViewItem

        if (greetingText != other.greetingText) return false
        return textColor == other.textColor
    }

    override fun hashCode(): Int {
        // Example: "ab" hashes to 3105, so with color 0 the result is 96255; a nonzero color is
        // added on top and may wrap on overflow.
        return greetingText.hashCode() * 31 + textColor
    }

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
