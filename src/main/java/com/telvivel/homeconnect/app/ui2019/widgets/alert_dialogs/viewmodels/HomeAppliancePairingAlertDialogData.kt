/*
 * Bundles what a pairing alert needs for one discovered home appliance: type text, discovery
 * result, icon, and the pair and cancel callbacks. Its type is always HA_PAIRING.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.AlertDialogType
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import rx.functions.Action0

data class HomeAppliancePairingAlertDialogData(
        val typeText: String,
        val discoveryResult: HomeApplianceDiscoveryResult,
        val icon: Int,
        val pairButtonAction: Action0,
        val cancelButtonAction: Action0) : AlertDialogData {

    override val type: AlertDialogType = AlertDialogType.HA_PAIRING

    /**
     * Declared in the body, so Kotlin leaves it out of equals, hashCode, copy and toString. The
     * view model sets it through setPendingAction.
     */
    var pendingAction: Action0? = null
}
