/*
 * Drives the manual branch of appliance setup: each user action or QR result pushes a PairingSteps
 * value into a subject that the screen reads through observeSteps. Continue goes either to an
 * already discovered appliance or to proximity setup, and the guide taps jump straight to the
 * E-number or connection-method step. Tapping QR scan registers this object on the event bus so
 * the scanner's result reaches handleQrScannerResultEvent, which stores vib, pseudoVib and
 * categories and shows the loader while categories are fetched. Every helper that emits a step
 * after a scan unregisters from the bus first, and unsubscribing from the steps stream clears the
 * stored values and hides the loader.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.net.Uri
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.QrScannerResultEvent
import com.telvivel.homeconnect.app.model.ContentTypes
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.NotificationUris
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.filterSetupInstructionCategories
import com.telvivel.homeconnect.app.ui2019.pairing.utils.requestSetupInstructionCategories
import com.telvivel.homeconnect.app.utils.helpers.UrlHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

class SetupBranchingManualViewModel(
        application: Application,
        private val eventBus: EventBus,
        private val restClient: RestClient,
        private val homeApplianceDiscovery: HomeApplianceDiscovery,
        private val account: Account?,
        private val trackingManager: TrackingManager,
        private val uriUtilsProvider: UrlHelper,
        private val utilsWrapper: SetupBranchingManualViewModelUtilsWrapper
) : BaseViewModel(application),
    StepEvents<PairingSteps> {

    /**
     * Starts as false so a late subscriber sees the hidden state; it is switched on just before
     * the category request in handleQrScannerResultEvent.
     */
    val loader: BehaviorSubject<Boolean> = BehaviorSubject.create(false)

    private val nextStepTrigger: PublishSubject<PairingSteps> =
            PublishSubject.create<PairingSteps>()

    /**
     * Because this is a PublishSubject, steps emitted while nobody observes are lost; the
     * unsubscribe hook keeps values from an earlier scan out of the next subscription.
     */
    private val stepsObservable: Observable<PairingSteps> =
            nextStepTrigger
                    .doOnUnsubscribe {
                        // reset all dependent variables
                        vib = null
                        pseudoVib = null
                        categories = null
                        loader.onNext(false)
                    }

    override fun observeSteps(): Observable<PairingSteps> {
        return stepsObservable
    }

    var vib : String? = null
    var pseudoVib: String? = null
    var categories: Array<String>? = null

    /**
     * The Bluetooth client is destroyed only in the proximity branch; the discovered-appliance
     * branch keeps it open for the connection.
     */
    fun onContinue() {
        if (hasDiscoveredAppliancesWithPermission()) {
            // there is already an appliance discovered, with permission to connect to it via BT
            nextStepTrigger.onNext(PairingSteps.BRANCHING_MANUAL)
        } else {
            nextStepTrigger.onNext(PairingSteps.BEFORE_YOU_START_PROXIMITY)
            //Ensures bt connection is closed
            utilsWrapper.destroyBtClient()
        }
    }

    fun onNoInstallationGuideTapped() {
        trackingManager.trackActionByName("Tap.NoInstallationGuide")
        emitENumberStep()
    }

    fun onInstallationGuideTapped() {
        trackingManager.trackActionByName("Tap.InstallationGuide")
        emitSapConnectionMethodStep()
    }

    fun onQrScanTapped() {
        // The guard is needed because the event bus throws if the same subscriber is registered
        // twice, which repeated taps would otherwise do.
        if(!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
        trackingManager.trackActionByName("Tap.Button.QRScan")
        nextStepTrigger.onNext(PairingSteps.QR_SCANNER)
    }

    /**
     * Checks run in a fixed order: permission first, then Bluetooth; isBluetoothEnabled may return
     * null, and since only an explicit false matches, null falls through to
     * BT_CONNECT_TO_APPLIANCE.
     */
    private fun emitPermissionOrBluetoothStep() {
        // Unregistering before emitting stops a further QR result from being handled while the
        // next step is shown.
        eventBus.unregister(this)

        if (!utilsWrapper.pairingUtilsIsReadSSIDPermissionGranted(getApplication())) {
            // we don't have permissions, let's request them
            nextStepTrigger.onNext(PairingSteps.LOCATION_PERMISSION)
        } else if (utilsWrapper.isBluetoothEnabled() == false) {
            // the user did accept the permissions, however it appears the BT is turned off
            nextStepTrigger.onNext(PairingSteps.BLUETOOTH_TURN_ON)
        } else {
            // all requirements are met, we can scan
            nextStepTrigger.onNext(PairingSteps.BT_CONNECT_TO_APPLIANCE)
        }
    }

    private fun emitENumberStep() {
        eventBus.unregister(this)
        nextStepTrigger.onNext(PairingSteps.E_NUMBER)
    }

    private fun emitSapConnectionMethodStep() {
        eventBus.unregister(this)
        nextStepTrigger.onNext(PairingSteps.SAP_CONNECTION_METHOD)
    }

    private fun hasDiscoveredAppliancesWithPermission() : Boolean {
        // A null account gives an empty list, so the method returns false without checking
        // permissions.
        val results = account?.let { homeApplianceDiscovery.getUnpairedResults(it) }.orEmpty()
        // if discovered appliances is not empty and it appears we now have the permissions, continue pairing
        return !(results.isEmpty()) && utilsWrapper.pairingUtilsIsReadSSIDPermissionGranted(getApplication())
    }

    override fun onCleared() {
        super.onCleared()
        eventBus.unregister(this)
    }

    /**
     * The getter builds a new validator on each access; a link counts as valid only when it is a
     * Home Connect URI whose host is exactly openPairing.
     */
    val qrScannerValidator: QrScannerValidator get() =
        object: QrScannerValidator {
            override fun isValidQRLink(uri: Uri?): Boolean {
                return NotificationUris.isHomeConnectUri(uri) && uri?.host == "openPairing"
            }

            override fun getInvalidMessageId(uri: Uri?): Int {
                return R.string.qrscanner_content_not_related_to_setup_and_pairing_homeconnect
            }

            override fun getErrorTrackingAction(uri: Uri?): String {
                // A Home Connect link with another host is tracked as unrelated to setup; anything
                // else, including a null uri, is tracked as not valid.
                return if (NotificationUris.isHomeConnectUri(uri) && uri?.host != "openPairing") {
                    "QRScanner.Result.QRCodeNotRelatedToSetup"
                } else {
                    "QRScanner.Result.QRCodeNotValid"
                }
            }

            // The context data is fixed and does not depend on the uri.
            override fun getErrorTrackingContextData(uri: Uri?): Map<String, Any> {
                return mapOf(
                        "VIB" to "N/A",
                        "PSEUDO_VIB" to "N/A",
                        "BRAND" to "N/A"
                )
            }
        }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleQrScannerResultEvent(event: QrScannerResultEvent) {
        // extract "vib" and "pseudoVib" from the url parameters
        val uriParams = uriUtilsProvider.queryParams(event.uri)
        // Lookup ignores key case, so a parameter named VIB also matches.
        vib = utilsWrapper.findValue(uriParams, "vib")
        var pVib: String? = utilsWrapper.findValue(uriParams, "pseudoVib")

        getLoggerFor(this).debug("VIB parsed from QR is $vib, pseudoVib is $pVib")

        // pseudoVib falls back to vib; for example a link with only vib=X fetches categories for X
        // and stores X in both fields.
        if (pVib == null) {
            pVib = vib
        }

        pseudoVib = pVib

        // ensure that vib is not null before fetching categories
        pVib?.let {
            loader.onNext(true)
            // A failed request sends the flow to the connection-method step instead of a Bluetooth
            // step.
            requestSetupInstructionCategories(restClient, it)
                    .then(DoneCallback<List<String>> { resultSuccess ->
                        categories = resultSuccess.toTypedArray()

                        // Categories are stored unfiltered, but only the filtered list decides: a
                        // filtered result containing BT leads to the permission and Bluetooth
                        // checks, and any other result leads to the connection-method step.
                        if (filterSetupInstructionCategories(resultSuccess).contains(ContentTypes.SetupInstructionCategory.BT)){
                            // if we have BT category it could be some BT based pairing technology
                            emitPermissionOrBluetoothStep()
                        } else {
                            /* data fetched, however we don't have any guides related to pairing over BT technology
                             * hence present the SapConnectionMethod scenario
                             */
                            emitSapConnectionMethodStep()
                        }

                    })
                    // Did not receive categories for this VIB, thus go and display SAP connection method scenario
                    .fail(FailCallback<Error> { emitSapConnectionMethodStep() })
        }
    }
}
