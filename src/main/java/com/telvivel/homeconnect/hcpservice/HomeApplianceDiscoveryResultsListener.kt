package com.telvivel.homeconnect.hcpservice

/**
 * An interface to handle discovery of new results
 */
interface HomeApplianceDiscoveryResultsListener {
    /**
     * To be called when a new discovery result is added
     * @param result New discovery result added
     */
    fun serviceAdded(result: HomeApplianceDiscoveryResult)
    /**
     * To be called when a discovery result is removed
     * @param result Discovery result removed
     */
    fun serviceRemoved(result: HomeApplianceDiscoveryResult)
    /**
     * To be called when a discovery result is updated
     * @param result Discovery result updated
     */
    fun serviceUpdated(result: HomeApplianceDiscoveryResult)
}
