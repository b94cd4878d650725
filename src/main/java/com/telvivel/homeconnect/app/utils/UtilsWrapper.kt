/*
 * Declares tracking and formatting helpers as an interface, so callers depend only on this
 * contract.
 */
package com.telvivel.homeconnect.app.utils

import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.tracking.TrackingEvent
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.command.Command

interface UtilsWrapper {
    fun formatContextData(contextData: Map<String, Any>): String
    fun joinAppSections(trackingAppSection1: String, trackingAppSection2: String): String
    /**
     * Because contextData has a default and comes before the vararg, passing only additional pairs
     * needs a named argument such as additionalDataPairs = *arrayOf(...); a fourth positional
     * argument fills contextData.
     */
    fun wrapCommandWithTracking(
        baseCommand: Command,
        trackingManager: TrackingManager,
        trackingActionKey: String,
        contextData: Map<String, Any>? = null,
        vararg additionalDataPairs: Any
    ): Command
    fun getToggleTrackingKey(trackingKeyBase: String, enable: Boolean): String
    fun getTrackingKey(trackingKeyFormatString: String, show: Boolean): String
    fun getDiscoveryData(result: HomeApplianceDiscoveryResult): Map<String, Any>
    /**
     * Defaults declared in this interface apply to every implementation, which may not redeclare
     * them.
     */
    fun getActionSuccessTrackingData(trackingKeyBase: String, error: Any? = null, customData: Map<String, Any>? = null): TrackingEvent
}
