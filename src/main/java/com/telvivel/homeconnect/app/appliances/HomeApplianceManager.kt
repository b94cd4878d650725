package com.telvivel.homeconnect.app.appliances

import androidx.annotation.CheckResult
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.Scenario
import ma.bindings.event.EventSource
import org.jdeferred.Promise

/**
 * Manages the known home appliances, their discovery and their connections.
 */
interface HomeApplianceManager {

    /**
     * Callers subscribe here for state changes; the event carries no value.
     */
    val stateEvent: EventSource<Void>

    val errorEvent: EventSource<Error>

    /**
     * Checks if a used home appliance is matching a given discovery home appliance.
     *
     * @param homeApplianceData known home appliance data
     * @param homeAppliance     discovered home appliance
     * @return `true` if the Home Appliance is contained in an DiscoveryResult, `false` else.
     */
    @CheckResult
    fun matches(
        homeApplianceData: HomeApplianceData,
        homeAppliance: HomeAppliance
    ): Boolean

    /**
     * The identifier is nullable, so implementations must accept null.
     */
    fun isKnown(identifier: String?): Boolean

    fun addAppliance(homeApplianceData: HomeApplianceData?)

    fun updateAppliance(homeApplianceData: HomeApplianceData)

    fun unregister(haIdentifier: String?)

    fun disconnect(haIdentifier: String?)

    /**
     * All inputs are nullable and so is the result; callers must handle a null appliance.
     */
    fun createAppliance(
        homeApplianceData: HomeApplianceData?,
        scenario: Scenario?,
        pairingPort: Int?,
        ddf: String?,
        fmf: String?
    ): HomeAppliance?

    /**
     * Connects to the home appliance of the given discovery result.
     */
    fun connect(result: HomeApplianceDiscoveryResult): Promise<HomeAppliance, Error, Void>

    /**
     * Unlike connect, this promise has no error type, so failures carry no Error value.
     */
    fun pair(result: HomeApplianceDiscoveryResult?): Promise<HomeAppliance, Void, Void>

    /**
     * The promise is nullable; callers must check for null before attaching callbacks.
     */
    fun stop(): Promise<Void, Void, Void>?

    fun startDiscovery(
        account: Account,
        homeApplianceDiscovery: HomeApplianceDiscovery
    )

    /**
     * Both the result being replaced and its replacement are passed, so an implementation can find
     * the old entry.
     */
    fun updateDiscoveryResult(
        oldResult: HomeApplianceDiscoveryResult,
        newResult: HomeApplianceDiscoveryResult
    )

    fun deleteAppliance(homeApplianceData: HomeApplianceData?)
}
