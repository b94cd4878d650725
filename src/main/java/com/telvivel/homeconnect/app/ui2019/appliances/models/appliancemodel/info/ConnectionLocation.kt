/*
 * Reports where the appliance is reached from, as a single LOCATION entry derived from the current
 * connection state and type.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info

import com.telvivel.homeconnect.hcpservice.ConnectionState
import com.telvivel.homeconnect.hcpservice.ConnectionType
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import ma.bindings.property.ObservableValue

fun HomeAppliance?.locationOf(autoConnectionFeatureToggle: Boolean): Map<String, Any> {
    // The toggle chooses between the active connection type and the plain connection type.
    val connectionTypeProperty: ObservableValue<ConnectionType>? = this?.let {
        if (autoConnectionFeatureToggle) it.activeConnectionType()
        else it.connectionType()
    }

    val connectionStateProperty: ObservableValue<ConnectionState>? = this?.let { it.connectionState() }
    // Values are read once with get() and not observed. CONNECTED with CLOUD gives OutOfHouse, and
    // CONNECTED with LOCAL gives InHouse. Any other type, any other state or a null receiver gives
    // N/A.
    val loc = when {
        (connectionTypeProperty != null &&
                connectionStateProperty != null &&
                connectionStateProperty.get() == ConnectionState.CONNECTED
                ) ->
            when (connectionTypeProperty.get()) {
                ConnectionType.CLOUD -> "OutOfHouse"
                ConnectionType.LOCAL -> "InHouse"
                else -> "N/A"
            }
        else -> "N/A"
    }

    return mutableMapOf<String, Any>().apply {
        put("LOCATION", loc)
    }.toMap()
}
