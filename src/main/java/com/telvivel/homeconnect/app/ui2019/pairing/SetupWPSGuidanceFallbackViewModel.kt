/*
 * Holds the state behind the WPS fallback screen: a timeout flag, the discovery result from the
 * pairing flow, and the subject that carries the next pairing step. startTimeout posts a runnable
 * to the main-looper handler that sets the flag after 180000 ms, and cancelTimeout removes that
 * runnable and clears the flag. setupPairingHandler hands the pairing flow a callback that can
 * push steps into the current subject and store a discovery result.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.os.Handler
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import com.telvivel.homeconnect.app.ui2019.pairing.utils.createDiscoveryCallback
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.property.Value2
import ma.bindings.property.BaseProperty
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * Viewmodel for a possible WPS fallback option.
 */
class SetupWPSGuidanceFallbackViewModel(
    application: Application,
    private val featureToggleProvider: FeatureToggleProvider,
    private val pairingHandler: PairingFlow,
    private val mainLooperHandler: Handler
) : BaseViewModel(application), StepEvents<PairingSteps> {

    /**
     * A var because observeSteps swaps in a new subject when a subscriber leaves.
     */
    private var nextStepTrigger: BehaviorSubject<PairingSteps> = BehaviorSubject.create()

    private var discoveryResult: HomeApplianceDiscoveryResult? = null

    private val isWPSTimedOut: BaseProperty<Boolean> = Value2.create(false)

    private val timeoutRunnable = Runnable {
        isWPSTimedOut.set(true)
    }

    /**
     * distinctUntilChanged keeps repeated equal values from emitting; for example, cancelTimeout
     * setting false while the flag is already false does not emit.
     */
    private val timedOutChanges = isWPSTimedOut.observe().distinctUntilChanged()

    fun getTimedOutChanges(): Observable<Boolean> = timedOutChanges

    fun getDiscoveryResult(): HomeApplianceDiscoveryResult? = discoveryResult

    fun cancelTimeout() {
        mainLooperHandler.removeCallbacks(timeoutRunnable)
        isWPSTimedOut.set(false)
    }

    fun startTimeout() {
        // Marks WPS as timed out after three minutes
        mainLooperHandler.postDelayed(timeoutRunnable, 3 * 60 * 1000L)
    }

    fun setDiscoveryResult(res: HomeApplianceDiscoveryResult?) {
        discoveryResult = res
    }

    /**
     * Connects the pairing handler to the step trigger and stores the discovery result.
     */
    fun setupPairingHandler() {
        // The subject is passed as a lambda, so the callback always reads the current subject,
        // even after observeSteps has replaced it.
        pairingHandler.setup(
            createDiscoveryCallback(
                { nextStepTrigger }, featureToggleProvider, ::setDiscoveryResult
            )
        )
    }

    /**
     * Returns the parameters describing this pairing type.
     */
    fun getPairingParameters(): Map<String, Any> {
        return hashMapOf(
            "PAIRING_TYPE" to "WPS"
        )
    }

    override fun observeSteps(): Observable<PairingSteps> {
        // A BehaviorSubject replays its last value, so replacing it on unsubscribe keeps the next
        // observer from receiving a step it has already handled.
        return nextStepTrigger.doOnUnsubscribe {
            nextStepTrigger = BehaviorSubject.create<PairingSteps>()
        }
    }
}
