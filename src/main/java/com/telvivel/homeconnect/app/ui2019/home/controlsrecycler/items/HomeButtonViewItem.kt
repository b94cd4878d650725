/*
 * Models a plain text button row whose Button is created in code rather than inflated. Unlike its
 * sibling items, it treats content as the same only when equals holds, which covers the text, the
 * enabled flag and the click callback, while isSameType still pairs any two button items.
 */
package com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items

import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory

class HomeButtonViewItem(private val buttonText: String,
                         private val enabled: Boolean,
                         private val addButtonClicked: () -> Unit) : ControlsRecyclerItem {


    companion object {
        val factory = object : ViewTypeFactory {
            // The shared factory's identity hash gives every button item one view type.
            override fun getViewTypeId() = hashCode()

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val button = Button(parent.context)
                return ButtonViewHolder(button)
            }
        }
    }

    override fun getViewType() = factory.getViewTypeId()

    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean {
        // equals also compares the callback by its own equals, which for a plain lambda is
        // identity, so a new lambda instance alone makes the content differ.
        val isSameItem = itemToCompare is HomeButtonViewItem
                && this == itemToCompare

        return isSameItem
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        // defaultId is passed through unchanged, since this row sets no fixed view id of its own.
        super.bindViewHolder(holder, defaultId)
        if (holder is ButtonViewHolder) {
            holder.button.let { button ->
                button.text = buttonText
                button.isEnabled = enabled
                // Replaces any listener left by the item that last bound this recycled button.
                button.setOnClickListener { addButtonClicked() }
            }
        }
    }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean {
        return itemToCompare is HomeButtonViewItem
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HomeButtonViewItem

        if (buttonText != other.buttonText) return false
        if (enabled != other.enabled) return false
        if (addButtonClicked != other.addButtonClicked) return false

        return true
    }

    override fun hashCode(): Int {
        var result = buttonText.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + addButtonClicked.hashCode()
        return result
    }

    class ButtonViewHolder(val button: Button) : RecyclerView.ViewHolder(button)
}
