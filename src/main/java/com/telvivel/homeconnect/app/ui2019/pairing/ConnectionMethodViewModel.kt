/*
 * Decides which pairing method to offer and publishes the next pairing step through a
 * BehaviorSubject that the view reads via observeSteps. On construction it takes the given
 * instruction categories or requests them over REST for guidanceVib. A Bluetooth category goes
 * straight to a Bluetooth step, and an empty filtered list or a failed request emits
 * NO_INSTALLATION_MANUAL; any other result sets the SAP, WPS and LAN visibility flags. The
 * start*Pairing methods track the tap and pick a fallback, scrollable or regular step from whether
 * guidanceVib is blank and from a feature toggle.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.ContentTypes.SetupInstructionCategory
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.PairingSteps.*
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HotlineContactData
import com.telvivel.homeconnect.app.ui2019.pairing.utils.filterSetupInstructionCategories
import com.telvivel.homeconnect.app.ui2019.pairing.utils.sapHotlineContactData
import com.telvivel.homeconnect.app.ui2019.pairing.utils.requestSetupInstructionCategories
import com.telvivel.homeconnect.app.utils.ResourceHelper

import ma.bindings.property.Value2

import org.jdeferred.DoneCallback
import rx.Observable
import rx.functions.Func2
import rx.subjects.BehaviorSubject

class ConnectionMethodViewModel(application: Application, private val resourceHelper: ResourceHelper,
                                restClient: RestClient,
                                private val trackingManager: TrackingManager,
                                private val featureToggleProvider: FeatureToggleProvider,
                                private val guidanceVib: String?,
                                instructionCategories: Array<String>?,
                                private val utilsWrapper: PairingAvailability)
    : BaseViewModel(application), StepEvents<PairingSteps> {

    /**
     * Step to resume after LOCATION_PERMISSION; it is assigned only on the paths where
     * isPairingSupported returns false, and otherwise stays null or keeps an earlier value.
     */
    var selectedStep: PairingSteps? = null

    /**
     * Flipped only by toggleAlternativeMethods; it drives the expand label in
     * observeLanExpandLabel.
     */
    private val alternativeMethodsVisible = Value2.create(false)
    /**
     * The SAP, WPS and LAN flags are set only by applyCategories, and only when the filtered list
     * is non-empty and contains no BT entry.
     */
    private val sapVisible = Value2.create(false)
    private val wpsVisible = Value2.create(false)
    private val lanVisible = Value2.create(false)

    /**
     * A BehaviorSubject replays the last step, so a step emitted during init still reaches a view
     * that subscribes later; it is a var because observeSteps swaps it for a fresh one.
     */
    private var nextStepSubject: BehaviorSubject<PairingSteps> = BehaviorSubject.create()

    /**
     * This block must stay below the property declarations: applyCategories can emit
     * synchronously, and it would touch uninitialized fields if it ran earlier.
     */
    init {
        if (instructionCategories != null) {
            applyCategories(instructionCategories.toList())
        } else {
            requestSetupInstructionCategories(restClient, guidanceVib)
                    .then(DoneCallback { applyCategories(it) })
                    .fail { emitNoInstallationManual() }
        }
    }

    /**
     * Example: filtered [SAP, LAN] sets SAP true, WPS false and LAN true and emits no step; [BT,
     * SAP] only emits the Bluetooth step and leaves every flag false.
     */
    private fun applyCategories(resultSuccess: List<String>) {
        val success = filterSetupInstructionCategories(resultSuccess)
        if (success.contains(SetupInstructionCategory.BT)) {
            emitBluetoothStep()
        } else if (success.isEmpty()) {
            emitNoInstallationManual()
        } else {
            sapVisible.set(success.contains(SetupInstructionCategory.SAP))
            wpsVisible.set(success.contains(SetupInstructionCategory.WPS))
            lanVisible.set(success.contains(SetupInstructionCategory.LAN))
        }
    }

    private fun emitBluetoothStep() {
        val context: Application = getApplication()
        if (!utilsWrapper.isPairingSupported(context)) {
            selectedStep = BT_CONNECT_TO_APPLIANCE
            nextStepSubject.onNext(LOCATION_PERMISSION)
        } else if (utilsWrapper.getAvailability() == false) {
            nextStepSubject.onNext(BLUETOOTH_TURN_ON)
        } else {
            nextStepSubject.onNext(BT_CONNECT_TO_APPLIANCE)
        }
    }

    private fun emitNoInstallationManual() {
        nextStepSubject.onNext(NO_INSTALLATION_MANUAL)
    }

    /**
     * Emits true when either flag is true; distinctUntilChanged drops repeats, so going from
     * (true, false) to (true, true) emits nothing new.
     */
    fun observeWpsOrLanVisible(): Observable<Boolean> = Observable.combineLatest(wpsVisible.observe(),
            lanVisible.observe(), OrCombiner).distinctUntilChanged()

    fun observeLanExpandLabel(): Observable<String> = alternativeMethodsVisible.observe().map {
        resourceHelper.getString(if (it)
            R.string.setup_connection_method_lan_expand_button_hide
        else
            R.string.setup_connection_method_lan_expand_button_show
        )
    }

    fun getAlternativeMethodsVisible() = alternativeMethodsVisible

    fun getSapVisible() = sapVisible

    fun getWpsVisible() = wpsVisible

    fun getLanVisible() = lanVisible

    /**
     * Checks run in order, so a blank guidanceVib always wins over the toggle; a toggle value that
     * is not exactly true counts as off.
     */
    fun startLanPairing() {
        trackingManager.trackActionByName("Tap.Button.Start.LAN")
        when {
            guidanceVib == null || guidanceVib.isEmpty() -> nextStepSubject.onNext(LAN_PAIRING_FALLBACK)
            featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable").get() == true ->
                nextStepSubject.onNext(LAN_PAIRING_SCROLLABLE)
            else -> nextStepSubject.onNext(LAN_PAIRING)
        }
    }

    /**
     * Same selection as LAN and WPS, but when pairing is not supported the chosen step is stored
     * and LOCATION_PERMISSION is emitted first.
     */
    fun startSapPairing() {
        trackingManager.trackActionByName("Tap.Button.Start.SAP")
        val context: Application = getApplication()
        val isPairingSupported = utilsWrapper.isPairingSupported(context)
        when {
            isPairingSupported -> when {
                guidanceVib == null || guidanceVib.isEmpty() -> nextStepSubject.onNext(SAP_PAIRING_FALLBACK)
                featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable").get() == true ->
                    nextStepSubject.onNext(SAP_PAIRING_SCROLLABLE)
                else -> nextStepSubject.onNext(SAP_PAIRING)
            }
            else -> {
                // Remember the pairing step to continue with once the location permission is granted.
                selectedStep =
                        if (guidanceVib != null && guidanceVib.isNotEmpty())
                            if (featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable").get() == true)
                                SAP_PAIRING_SCROLLABLE
                            else
                                SAP_PAIRING
                        else
                            SAP_PAIRING_FALLBACK

                nextStepSubject.onNext(LOCATION_PERMISSION)
            }
        }
    }

    fun startWpsPairing() {
        trackingManager.trackActionByName("Tap.Button.Start.WPS")
        when {
            guidanceVib == null || guidanceVib.isEmpty() -> nextStepSubject.onNext(WPS_PAIRING_FALLBACK)
            featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable").get() == true ->
                nextStepSubject.onNext(WPS_PAIRING_SCROLLABLE)
            else -> nextStepSubject.onNext(WPS_PAIRING)
        }
    }

    /**
     * Each call inverts the flag, which switches the label emitted by observeLanExpandLabel
     * between hide and show.
     */
    fun toggleAlternativeMethods() {
        alternativeMethodsVisible.set(!alternativeMethodsVisible.get())
    }

    /**
     * When a subscriber leaves, the subject is replaced, so the next observeSteps call does not
     * replay a step that has already been handled.
     */
    override fun observeSteps(): Observable<PairingSteps> =
            nextStepSubject.doOnUnsubscribe { nextStepSubject = BehaviorSubject.create() }

    fun getHotlineContact(): HotlineContactData = sapHotlineContactData

    /**
     * OR of the two latest flag values for combineLatest.
     */
    private object OrCombiner : Func2<Boolean, Boolean, Boolean> {
        override fun call(a: Boolean, b: Boolean): Boolean {
            return a || b
        }
    }
}
