/*
 * Shows a demo of the quick actions control. On every resume, six sample items are built and
 * handed to the QuickActionsControl in the layout. Together they cover the combinations the
 * control can display: on and off states with and without the bottom indicator, enabled and
 * disabled items, and tab counter items coloured with the warning and error theme colours. The
 * trailing lambda passed to each item is empty, so none of the items does anything beyond what the
 * control itself does.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionsControl

class ControlLibraryQuickActionsFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.control_library_quick_actions, container, false)

    /**
     * The list is rebuilt on every resume, so colours are resolved through resourceHelper from
     * theme attributes each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        // Identifiers are all distinct ("a" through "af"). The second and fourth items repeat the
        // first and third with enabled = false, so each enabled item can be compared with its
        // disabled twin.
        val itemModels = listOf(
            QuickActionItemModel(
                identifier = "a",
                icon = resourceHelper.getDrawableById(R.drawable.appliances_dishwasher_small_icon),
                title = "Appliance",
                stateText = "On",
                contentColor = resourceHelper.getColorInt(R.attr.primaryColor),
                bottomIndicatorVisible = true,
                enabled = true
            ) {},
            QuickActionItemModel(
                identifier = "ab",
                icon = resourceHelper.getDrawableById(R.drawable.appliances_dishwasher_small_icon),
                title = "Appliance",
                stateText = "On",
                contentColor = resourceHelper.getColorInt(R.attr.primaryColor),
                bottomIndicatorVisible = true,
                enabled = false
            ) {},
            QuickActionItemModel(
                identifier = "ac",
                icon = resourceHelper.getDrawableById(R.drawable.appliances_dishwasher_small_icon),
                title = "Appliance",
                stateText = "Off",
                contentColor = resourceHelper.getColorInt(R.attr.onSurfaceColor1),
                bottomIndicatorVisible = false,
                enabled = true
            ) {},
            QuickActionItemModel(
                identifier = "ad",
                icon = resourceHelper.getDrawableById(R.drawable.appliances_dishwasher_small_icon),
                title = "Appliance",
                stateText = "Off",
                contentColor = resourceHelper.getColorInt(R.attr.onSurfaceColor1),
                bottomIndicatorVisible = false,
                enabled = false
            ) {},
            QuickActionItemModel(
                identifier = "ae",
                icon = resourceHelper.getDrawableById(R.drawable.feature_tabcounter_appliances_icon),
                title = "Tab counter",
                stateText = "10 left",
                contentColor = resourceHelper.getColorInt(R.attr.warningColor),
                bottomIndicatorVisible = true,
                enabled = true
            ) {},
            QuickActionItemModel(
                identifier = "af",
                icon = resourceHelper.getDrawableById(R.drawable.feature_tabcounter_appliances_icon),
                title = "Tab counter",
                stateText = "empty",
                contentColor = resourceHelper.getColorInt(R.attr.errorColor),
                bottomIndicatorVisible = true,
                enabled = true
            ) {}
        )

        // The control is looked up from the inflated layout on each resume rather than being kept
        // in a field.
        val quickActionsControl =
            requireView().findViewById<QuickActionsControl>(R.id.quickActionsControl1)
        quickActionsControl.setItemModels(itemModels)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
