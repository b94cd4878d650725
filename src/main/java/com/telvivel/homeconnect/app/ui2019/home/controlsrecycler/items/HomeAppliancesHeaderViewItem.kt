/*
 * Builds the header row of the home appliances list, whose image button can be shown or hidden,
 * enabled or disabled, and given click and long-click callbacks. The companion factory inflates
 * the header layout, and bindViewHolder applies the item's flags and callbacks to the button found
 * in it. isSameType pairs any two headers, isContentSame compares both flags, and equals and
 * hashCode cover both flags plus the click callback.
 */
package com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory

/**
 * Header row whose add button can be hidden; isSameType treats any two headers as the same row.
 */
class HomeAppliancesHeaderViewItem(private val addButtonVisible: Boolean,
                                   private val addButtonEnabled: Boolean,
                                   private val addButtonClicked: () -> Unit,
                                   private val addButtonLongClicked: () -> Unit) : ControlsRecyclerItem {

    companion object {
        val factory = object : ViewTypeFactory {
            // Identity hash of the shared factory object, giving all header items one view type.
            override fun getViewTypeId() = hashCode()

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.widget_home_appliances_header_view_item, parent, false)
                return HeaderViewHolder(view)
            }
        }
    }

    override fun getViewType() = factory.getViewTypeId()

    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean {
        // Callbacks are left out, so a new header that differs only in its lambdas reports
        // unchanged content.
        val isSameItem = itemToCompare is HomeAppliancesHeaderViewItem
                && addButtonVisible == itemToCompare.addButtonVisible
                && addButtonEnabled == itemToCompare.addButtonEnabled

        return isSameItem
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        // Passes the header's fixed view id rather than defaultId.
        super.bindViewHolder(holder, R.id.dash_home_header_view)
        if (holder is HeaderViewHolder) {
            // The holder keeps only its root, so the button is found on each bind; GONE hides it
            // and frees its layout space, and the enabled flag and listeners are still applied
            // while it is hidden.
            holder.itemView.findViewById<AppCompatImageButton>(R.id.headerAddButton).let { addButton ->
                addButton.visibility = if (addButtonVisible) View.VISIBLE else View.GONE
                addButton.isEnabled = addButtonEnabled
                // Listeners are set on every bind, replacing those of whichever item last used
                // this recycled holder.
                addButton.setOnClickListener { addButtonClicked() }
                addButton.setOnLongClickListener {
                    addButtonLongClicked()
                    // True consumes the long press, so the click listener is not also triggered.
                    true
                }
            }
        }
    }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean {
        return itemToCompare is HomeAppliancesHeaderViewItem
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HomeAppliancesHeaderViewItem

        if (addButtonVisible != other.addButtonVisible) return false
        if (addButtonEnabled != other.addButtonEnabled) return false
        if (addButtonClicked != other.addButtonClicked) return false

        return true
    }

    /**
     * Hashes the same three fields that equals compares, in the same order, with the usual 31
     * multiplier; for a plain lambda the callback's hash is per instance.
     */
    override fun hashCode(): Int {
        var result = addButtonVisible.hashCode()
        result = 31 * result + addButtonEnabled.hashCode()
        result = 31 * result + addButtonClicked.hashCode()
        return result
    }


    class HeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
