/*
 * A compound view that inflates the battery status layout into itself and forwards the battery
 * level and power-supply state to the BatteryStatusView inside it.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.status.items

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.widgets.BatteryStatusView

class DashStatusBatteryItemView : LinearLayout {
    @Suppress("unused")
    constructor(context: Context?) : super(context)

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_status_battery_item, this)
    }

    /**
     * The child is looked up on each call, so the inflated layout must contain
     * applianceDashBatteryStatus.
     */
    fun setBatteryLevel(level: Float) {
        findViewById<BatteryStatusView>(R.id.applianceDashBatteryStatus).batteryLevel.set(level)
    }

    fun setPowerSupplyConnected(connected: Boolean) {
        findViewById<BatteryStatusView>(R.id.applianceDashBatteryStatus).setConnected(connected)
    }
}
