/*
 * Supplies the assisted-cooking web address, or null when the hub's region type is RGC. The hub
 * manager's backend is read first, then its region type. Only a non-RGC region reaches the switch
 * over backend type, and each branch there (production, events and every other type) returns an
 * address.
 */
package com.telvivel.homeconnect.app.ui2019.discover.assistedcooking

import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendType
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.localization.multihub.HubRegion
import com.telvivel.homeconnect.app.services.specification.HubBackend
import com.telvivel.homeconnect.app.utils.Marker

@Marker
open class AssistedCookingUrlProvider(
    private val hubManager: HubManager
) {

    val assistedCookingUrl: String?
        get() {
            val backend: HubBackend = hubManager.backend
            val backendType = backend.backendType
            val regionType = hubManager.getRegionType()
            // RGC returns before the backend type is examined, so callers must handle null for
            // that region.
            if (regionType == HubRegion.HubRegionType.RGC) return null
            return when (backendType)  {
                HubBackendType.PRODUCTION -> {
                    "https://webapp.example/assistedCookingRecipe"
                }
                HubBackendType.EVENTS -> {
                    "https://webapp.example/assistedCookingRecipe"
                }
                else -> {
                    "https://webapp.example/assistedCookingRecipe"
                }
            }
        }
}
