/*
 * Status item holding a battery level and whether power supply is connected.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.status

import androidx.annotation.Keep

@Keep
data class DashStatusBatteryItemModel(
    val batteryLevel: Float,
    val batteryConnected: Boolean
) : DashStatusItemModel()
