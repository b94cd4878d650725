/*
 * Chooses the content base URL from hub state. The region check comes first, so the RGC region
 * always gets its own host whatever the backend. Otherwise, production and events share one host
 * and every other backend type uses the test host.
 */
package com.telvivel.homeconnect.app.ui2019.discover

import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendType
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.localization.multihub.HubRegion
import com.telvivel.homeconnect.app.utils.Marker

@Marker
open class DiscoverUrlProvider(private val hubManager: HubManager) {
    /**
     * Get base url for the selected hub backend and region
     */
    open fun getBaseUrl(): String {
        val backend = hubManager.backend
        val type = backend.backendType
        if (hubManager.getRegionType() == HubRegion.HubRegionType.RGC) {
            return "https://cms-cn.example"
        }
        // Any backend type other than these two, including ones added later, falls through to the
        // test host.
        if (type == HubBackendType.PRODUCTION || type == HubBackendType.EVENTS) {
            return "https://cms.example"
        } else {
            return "https://cms-test.example"
        }
    }
}
