/*
 * Supplies the add-appliance row for the home controls list: the companion factory inflates the
 * button layout into a holder, and each bound item pushes its enabled flag and two callbacks onto
 * that button. Diffing relies on isSameType to pair any two such rows, on isContentSame to compare
 * only the enabled flag, and on equals and hashCode over the flag and the click callback.
 */
package com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory

/**
 * Recycler item for the add-appliance button; isSameType matches any other instance, so the list
 * holds at most one such row per diff.
 */
class HomeAddApplianceButtonViewItem(private val addButtonEnabled: Boolean,
                                     private val addButtonClicked: () -> Unit,
                                     private val addButtonLongClicked: () -> Unit) : ControlsRecyclerItem {

    companion object {
        /**
         * One factory object is shared by all instances; its view type is that anonymous object's
         * own hashCode, so every item of this class reports the same id while the process runs.
         */
        val factory = object : ViewTypeFactory {
            override fun getViewTypeId() = hashCode()

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val buttonView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.widget_home_add_appliance_button_view_item, parent, false)
                return AddApplianceButtonViewHolder(buttonView)
            }
        }
    }

    override fun getViewType() = factory.getViewTypeId()

    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean {
        // Only the enabled flag counts as content, so two items that differ just in their
        // callbacks compare as unchanged here.
        val isSameItem = itemToCompare is HomeAddApplianceButtonViewItem
                && addButtonEnabled == itemToCompare.addButtonEnabled

        return isSameItem
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        // A fixed view id for this row is passed up in place of defaultId.
        super.bindViewHolder(holder, R.id.dash_home_add_appliance_view)
        if (holder is AddApplianceButtonViewHolder) {
            // The holder keeps only the root view, so the button is looked up on every bind; the
            // listeners are replaced each time, so a recycled holder calls the callbacks of the
            // item bound last.
            holder.itemView.findViewById<AppCompatButton>(R.id.addApplianceButton).let { button ->
                button.isEnabled = addButtonEnabled
                button.setOnClickListener { addButtonClicked() }
                button.setOnLongClickListener {
                    addButtonLongClicked()
                    // Returning true marks the long press as handled, so Android does not also
                    // fire the click listener when the finger lifts.
                    true
                }
            }
        }
    }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean {
        return itemToCompare is HomeAddApplianceButtonViewItem
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HomeAddApplianceButtonViewItem

        if (addButtonEnabled != other.addButtonEnabled) return false
        if (addButtonClicked != other.addButtonClicked) return false

        return true
    }

    override fun hashCode(): Int {
        var result = addButtonEnabled.hashCode()
        result = 31 * result + addButtonClicked.hashCode()
        return result
    }

    class AddApplianceButtonViewHolder(val button: View) : RecyclerView.ViewHolder(button)
}
