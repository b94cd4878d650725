package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createDiscoveryCallback
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.BindingManager
import ma.bindings.property.Value2

/**
 * Shared pairing guidance logic for LAN/WPS setup screens, built on PairingContext and its
 * nextStepSubject. Implementers supply the steps, flow, toggles and discovery-result storage.
 */
interface SetupLanWpsGuidanceViewModelBase: PairingContext {
    val pairingSteps: PairingSteps
    val pairingHandler: PairingFlow
    val featureToggleProvider: FeatureToggleProvider

    @Deprecated(message = "PairingHandler should be injected to ViewModel")
    fun createPairingHandler(featureToggleProvider : FeatureToggleProvider,
                             homeApplianceDiscovery: HomeApplianceDiscovery,
                             account: Account?,
                             binder: BindingManager,
                             moduleManager: ApplianceModuleRegistry): PairingFlow{

        // The nullable account is wrapped in a Value2 because PairingFlow takes a
        // property rather than a plain value.
        val accountProperty = Value2.create<Account>(account)

        return PairingFlow(binder, homeApplianceDiscovery, accountProperty, moduleManager)
    }
    override fun emitGuidanceStep(){
        // Without a pseudo VIB there is no guidance to show, so use the fallback step
        if (pseudoVib.isNullOrEmpty()) {
            nextStepSubject.onNext(PairingSteps.PAIRING_NO_GUIDANCE_FALLBACK)
        } else {
            // A known pseudo VIB emits the implementer's own step from getPairingSteps.
            nextStepSubject.onNext(pairingSteps)
        }
    }

    fun bindDiscoveryResult(){
        // The subject is passed as a lambda so it is read each time the callback runs. Discovery
        // results are written back through setDiscoveryResult, and the current stored result is
        // handed to setup.
        pairingHandler.setup(createDiscoveryCallback({ nextStepSubject }, featureToggleProvider) {
            discoveryResult = it }, discoveryResult)
    }

    /**
     * Watching discovery starts with the guidance, so a found appliance moves the flow on.
     */
    override fun startGuidance() = bindDiscoveryResult()

    var discoveryResult: HomeApplianceDiscoveryResult?
}
