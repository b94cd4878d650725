/*
 * Shows appliance status items in one horizontal row of views built from a list of models.
 * setStatusItems clears the items from the previous call and resets the chain. It then creates a
 * battery view or an icon-text view for each model, and addStatusItemView constrains each new view
 * to the end of the one added before it through lastViewId. The row is always rebuilt as a whole,
 * because every call resets lastViewId.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.status

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.items.DashStatusBatteryItemView
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.items.DashStatusIconTextItemView

/**
 * Group of DashStatus views
 */
class DashStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Id of the most recently added item, or 0 when none has been added since the last reset.
     */
    private var lastViewId = 0

    init { LayoutInflater.from(context).inflate(R.layout.widget_status_view, this) }

    private fun addStatusItemView(statusItemView: View) {
        with(ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)) {
            // The first item is anchored to the parent, every further one to the end of the previous item
            if (lastViewId == 0) startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            else {
                // Only items after the first get this end margin, the space_l dimension truncated
                // to whole pixels.
                marginEnd = resources.getDimension(R.dimen.space_l).toInt()
                startToEnd = lastViewId
            }
            // Each item gets a freshly generated id so that the next item's startToEnd can refer
            // to it.
            lastViewId = View.generateViewId()
            statusItemView.id = lastViewId
            statusItemView.layoutParams = this
        }
        addView(statusItemView)
    }

    fun setStatusItems(statusItemModels: List<DashStatusItemModel>) {
        // Keeps child 0, added by the inflate in init, and drops every later child; with one child
        // the count is 0 and nothing is removed.
        removeViews(1, childCount -1)
        // Without this reset the first new item would be constrained to a view that was just
        // removed.
        lastViewId = 0

        // Views are added in list order, left to right; an empty list leaves only child 0.
        statusItemModels.forEach {
            when(it) {
                is DashStatusBatteryItemModel -> {
                    addStatusItemView(DashStatusBatteryItemView(context).apply {
                        setBatteryLevel(it.batteryLevel)
                        setPowerSupplyConnected(it.batteryConnected)
                    })
                }
                is DashStatusTemperatureItemModel -> {
                    addStatusItemView(DashStatusIconTextItemView(context).apply {
                        setText(it.temperature)
                        setIcon(it.icon)
                    })
                }
                is DashStatusActiveZonesItemModel -> {
                    addStatusItemView(DashStatusIconTextItemView(context).apply {
                        setText(it.zoneText)
                        setIcon(it.icon)
                    })
                }
            }
        }
    }
}
