/*
 * Carries the dialog's inputs: role flags, the appliance's identifier and name, and defaulted
 * final action, tracking string and tracing map. homeApplianceName follows the defaulted
 * parameters.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.AlertDialogType
import com.telvivel.homeconnect.app.utils.Marker

/** Data for the alert dialog that asks to deregister a home appliance. */
@Marker
data class DeregisterHomeApplianceAlertDialogData(
    val isAccountSuperUser: Boolean,
    val hasNormalUsers: Boolean,
    val applianceIdentifier: String,
    val finalAction: () -> Unit = {},
    val trackingAction: String = "",
    val tracingContext: Map<String, Any>? = null,
    val homeApplianceName: String
) : AlertDialogData {
    // This value is fixed for every instance, so the factory always sends this data to its
    // deregistration builder.
    override val type = AlertDialogType.DEREGISTER_HOME_APPLIANCE
}
