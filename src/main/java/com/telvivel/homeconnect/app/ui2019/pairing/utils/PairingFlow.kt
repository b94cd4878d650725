/*
 * Waits for a home appliance to show its register flag during pairing and reports the outcome
 * through PairingFlowCallback. setup stores the expected discovery result and clears any earlier
 * subscription and pending timeout. It then calls back at once (already paired, or flag already
 * set) or restarts discovery and tracks its result stream through the BindingManager. While
 * tracked, a timeout on the main looper restarts discovery every 15 seconds until
 * onDiscoveryChanged finds the appliance paired or in pairing mode. lastDiscoveryResult,
 * subscription and timeoutRunnable are shared state that each setup call resets.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.utils

import android.os.Handler
import android.os.Looper
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.BindingManager
import ma.bindings.event.Event2
import ma.bindings.property.BaseProperty
import rx.functions.Action0
import rx.functions.Action1
import rx.Subscription

/**
 * 1000 * 15 = 15000 ms, the wait between discovery restarts while no matching result arrives.
 */
private const val timeoutMillis = 1000L*15

@Marker
class PairingFlow(
    private val binder: BindingManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val account: BaseProperty<Account>,
    private val moduleManager: ApplianceModuleRegistry,
    private val mainLooperHandler: Handler = Handler(Looper.getMainLooper())) {

    /**
     * The appliance expected by the current setup call; null accepts a result from any appliance.
     */
    private var lastDiscoveryResult: HomeApplianceDiscoveryResult? = null

    /**
     * Tracking of the discovery stream from the latest setup; unbinding it also removes the
     * pending timeout through doOnUnsubscribe.
     */
    private var subscription: Subscription? = null

    /**
     * Re-posts itself after restarting discovery, so it repeats every timeoutMillis until a
     * removeCallbacks call cancels it.
     */
    private val timeoutRunnable = Runnable {
        homeApplianceDiscovery.restart()
        postTimeout()
    }

    /**
     * Handles a changed discovery result: finishes when the appliance is already paired,
     * continues when the appliance to pair is in pairing mode.
     */
    private fun onDiscoveryChanged( callback: PairingFlowCallback, discoveryResult: HomeApplianceDiscoveryResult ) {
        getLoggerFor( this ).info( "HomeApplianceDiscoveryResult changed" )
        val haUniqueIdentifier: String? = discoveryResult.identifier
        if( haUniqueIdentifier != null ) {
            // Counts as already paired only when the module registry knows the identifier and it
            // matches the expected result; with no expected result this branch never fires.
            if( moduleManager.getModuleByHaIdentifier( haUniqueIdentifier ) != null && haUniqueIdentifier == lastDiscoveryResult?.identifier ) {
                getLoggerFor( this ).info( "HomeAppliance already paired. Finish Setup Process." )
                callback.onAlreadyPaired()
                mainLooperHandler.removeCallbacks( timeoutRunnable )
                return
            }
        } else {
            getLoggerFor( this ).warn( "No identifier in HomeApplianceDiscoveryResult. Can not pair." )
        }

        // Also reached when the identifier is null: with no expected result, a null identifier
        // still passes the appliance check.
        if( isSameApplianceInPairingMode( discoveryResult ) ) {
            getLoggerFor( this ).info( "HomeAppliance set to pairing mode, continue with the foundResultWithRegisterFlag step" )
            // Unbinding before the callback stops further discovery changes from reaching the
            // callback again.
            subscription?.let {
                binder.unbind( it )
            }
            callback.onRegisterFlagSet( discoveryResult )
            mainLooperHandler.removeCallbacks( timeoutRunnable )
        }

    }

    private fun isAlreadyPaired(): Boolean {
        // True when any appliance of the current account has a product type name equal to the
        // expected identifier; no account, or an empty list, gives false.
        return account.get()?.let { currentAccount ->
            val homeApplianceDataList: List<HomeApplianceData> = currentAccount.homeAppliances
            homeApplianceDataList.any { homeApplianceData -> homeApplianceData.getProductTypeName() == lastDiscoveryResult?.identifier }
        } ?: run {
            false
        }
    }

    private fun isSameApplianceInPairingMode( result: HomeApplianceDiscoveryResult ): Boolean {
        // Correct home appliance
        var correct = lastDiscoveryResult == null || result.identifier == lastDiscoveryResult?.identifier
        val registerFlag = result.isRegisterFlag
        if( !correct )  getLoggerFor( this ).warn( "The changed HomeApplianceDiscoveryResult is not of the homeAppliance that shall be paired" )
        if( !registerFlag ) getLoggerFor( this ).warn( "The changed HomeApplianceDiscoveryResult does not have registerFlag set." )
        return correct && registerFlag
    }

    private fun postTimeout() {
        mainLooperHandler.postDelayed( timeoutRunnable, timeoutMillis )
    }

    /**
     * Discovery needs to be set up and depending on the status a callback needs to be executed
     */
    fun setup( callback: PairingFlowCallback, homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult? = null ) {
        this.lastDiscoveryResult = homeApplianceDiscoveryResult

        // Drops the previous tracking so that at most one subscription feeds the callback.
        subscription?.let {
            binder.unbind( it )
        }

        // Clears any timeout left from an earlier setup before a new one may be posted.
        mainLooperHandler.removeCallbacks( timeoutRunnable )

        // The already-paired check wins: the register flag is only looked at when no account
        // appliance matches.
        when {
            isAlreadyPaired() -> {
                getLoggerFor( this ).info( "HomeAppliance already paired. Executing alreadyPaired callback." )
                callback.onAlreadyPaired()
            }
            homeApplianceDiscoveryResult != null && homeApplianceDiscoveryResult.isRegisterFlag -> {
                getLoggerFor( this ).info( "The registerFlag is set. executing foundResultWithRegisterFlag callback." )
                callback.onRegisterFlagSet( homeApplianceDiscoveryResult )
            }
            else                                                                                -> {
                getLoggerFor( this ).info( "Register flag not yet set, binding to change of homeApplianceDiscovery." )
                // Discovery is restarted before subscribing so results from a fresh scan reach
                // onDiscoveryChanged.
                homeApplianceDiscovery.restart()
                subscription = binder.track( HomeApplianceDiscovery.observeResults()
                    .doOnSubscribe( Action0 {
                        postTimeout()
                    } )
                    .doOnUnsubscribe( Action0 {
                        mainLooperHandler.removeCallbacks( timeoutRunnable )
                    } ), Action1<Event2<HomeApplianceDiscoveryResult>> { eventArgs -> onDiscoveryChanged(callback, eventArgs.value) } )
            }
        }
    }

    /**
     * Receives the outcome of setup; at most one method is called per setup, either directly or
     * from a later discovery change.
     */
    interface PairingFlowCallback {

        fun onRegisterFlagSet( result: HomeApplianceDiscoveryResult )
        fun onAlreadyPaired()

    }

}
