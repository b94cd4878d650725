/*
 * Data-class Event whose four fields all default, so callers may set any subset; @JvmOverloads
 * gives Java callers constructors that omit trailing parameters.
 */
package com.telvivel.homeconnect.app.event_bus

import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

data class StartPairingEvent @JvmOverloads constructor(
    val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult? = null,
    val vib: String? = null,
    val pseudoVib: String? = null,
    val skipDemoAppliances: Boolean = false
) : Event
