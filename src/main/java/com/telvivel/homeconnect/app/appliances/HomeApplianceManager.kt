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
    val completionSubject: EventSource<Void>

    val errorSubject: EventSource<Error>

    /**
     * Registers a home appliance with its data and starts its session.
     *
     * @param homeApplianceData known home appliance data
     * @param homeAppliance     the appliance object
     * @return `true` if the Home Appliance was added, `false` if it was known already.
     */
    @CheckResult
    fun registerAppliance(
        homeApplianceData: HomeApplianceData,
        homeAppliance: HomeAppliance
    ): Boolean

    /**
     * The identifier is nullable, so implementations must accept null.
     */
    fun isKnown(identifier: String?): Boolean

    /**
     * Shuts down and forgets the pairing or temporary appliance of this identifier; true when one
     * was found.
     */
    fun removeSapAppliance(identifier: String?): Boolean

    fun reloadAppliance(homeApplianceData: HomeApplianceData)

    fun onApplianceUpdateRequested(homeApplianceData: HomeApplianceData)

    fun pauseSession(haIdentifier: String?)

    fun suspendSession(haIdentifier: String?)

    /**
     * All inputs are nullable and so is the result; callers must handle a null appliance.
     */
    fun getOrCreateAppliance(
        homeApplianceData: HomeApplianceData?,
        scenario: Scenario?,
        pairingPort: Int?,
        ddf: String?,
        fmf: String?
    ): HomeAppliance?

    /**
     * Connects to the home appliance of the given discovery result.
     */
    fun createSapAppliance(result: HomeApplianceDiscoveryResult): Promise<HomeAppliance, Error, Void>

    /**
     * Unlike createSapAppliance, this promise has no error type, so failures carry no Error value.
     */
    fun createBluetoothAppliance(result: HomeApplianceDiscoveryResult?): Promise<HomeAppliance, Void, Void>

    /**
     * The promise is nullable; callers must check for null before attaching callbacks.
     */
    fun stop(): Promise<Void, Void, Void>?

    fun start(
        account: Account,
        homeApplianceDiscovery: HomeApplianceDiscovery
    )

    /**
     * Both the result being replaced and its replacement are passed, so an implementation can find
     * the old entry.
     */
    fun updateBluetoothId(
        oldResult: HomeApplianceDiscoveryResult,
        newResult: HomeApplianceDiscoveryResult
    )

    fun deleteAppliance(homeApplianceData: HomeApplianceData?)
}
