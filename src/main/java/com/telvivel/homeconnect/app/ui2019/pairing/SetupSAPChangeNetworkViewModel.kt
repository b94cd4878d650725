/*
 * Drives a pairing step where the phone must join a Wi-Fi network with a fixed target SSID, then
 * emits the next pairing step. `readCurrentSsid` reads the connected SSID, stores it as the
 * previous network and attempts one programmatic connection per listening cycle.
 * `observeWifiState` registers the broadcast receiver and reacts to its SSID-change events. Both
 * paths publish SSIDs into `currentSsidSubject`, which `observeWifiPermission` maps for the UI,
 * and emit a step into `nextStepSubject` once the target SSID is seen. `stopListening` and
 * `onCleared` undo the subscription, receiver, network callback and process binding.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.SetupWifiReceiver
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.StringUtils
import com.telvivel.homeconnect.app.widgets.viewmodels.DefaultContextMenuItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ContextMenuItemViewModel
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

class SetupSAPChangeNetworkViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val wifiManager: WifiManager,
    private val connectivityManager: ConnectivityManager,
    private val featureToggleProvider: FeatureToggleProvider,
    private val vib: String?,
    private val setupBroadcastReceiver: SetupWifiReceiver,
    private val utilsWrapper: PairingSystemAccess,
    private val backgroundScheduler: Scheduler = Schedulers.computation(),
) : BaseViewModel(application), StepEvents<PairingSteps> {

    private val smartphoneDeviceType: String? = resourceHelper.getString(R.string.mobile_enddevice_type_smartphone)

    private var receiverRegistered = false

    private var ssidSubscription: Subscription? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var wifiConnectAttempted = false

    private var previousSsid: String? = null
    /**
     * Lazy, so it captures `previousSsid` on first access; later reassignments are not reflected,
     * and a null at that moment yields the platform placeholder SSID.
     */
    private val previousConnectedSsid = lazy { previousSsid ?: "<unknown ssid>" }

    private var nextStepSubject = BehaviorSubject.create<PairingSteps>()

    private var currentSsidSubject = BehaviorSubject.create<String>()

    /**
     * `BehaviorSubject` replays its latest value, so swapping in a fresh subject on unsubscribe
     * keeps a later `observeSteps` caller from receiving a step emitted for an earlier observer.
     */
    override fun observeSteps(): Observable<PairingSteps> = nextStepSubject.doOnUnsubscribe { nextStepSubject = BehaviorSubject.create<PairingSteps>() }

    private fun connectToHomeConnectSap() {
        // On API 29 and above it only logs; below that it edits or adds a stored network
        // configuration and enables it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getLoggerFor(this).debug("tryConnectToHomeConnectSAP is not working on Android Q")
        } else {
            val homeWifiConfig = wifiManager.configuredNetworks?.firstOrNull { StringUtils.stripQuotes(it.SSID) == "HomeConnect" }
            val connected = if (homeWifiConfig != null) {
                getLoggerFor(this).debug("tryConnectToHomeConnectSAP previous homeWifiConfig.preSharedKey set:${homeWifiConfig.preSharedKey != null}")
                // Fall back to the default key when the stored configuration has none
                if (homeWifiConfig.preSharedKey == null) {
                    homeWifiConfig.preSharedKey = "\"HomeConnect\""
                }
                // `updateNetwork` returns -1 when the update fails, in which case the
                // configuration's existing `networkId` is enabled instead.
                val networkId = wifiManager.updateNetwork(homeWifiConfig).takeIf { it != -1 } ?: homeWifiConfig.networkId
                getLoggerFor(this).debug("tryConnectToHomeConnectSAP previous HomeConnect WiFi networkId:$networkId")
                // The second argument `true` asks the platform to disable the other configured
                // networks while connecting; the boolean result becomes `connected`.
                wifiManager.enableNetwork(networkId, true)
            } else {
                val wifiConfig = utilsWrapper.createWifiConfiguration().apply {
                    SSID = "\"HomeConnect\""
                    preSharedKey = "\"HomeConnect\""
                }
                val networkId = wifiManager.addNetwork(wifiConfig)
                wifiManager.enableNetwork(networkId, true)
            }

            getLoggerFor(this).debug("tryConnectToHomeConnectSAP WiFi successful? $connected")
            // Forces a reassociation so the newly enabled network is tried without waiting for the
            // platform.
            wifiManager.reassociate()
        }
    }

    override fun onCleared() {
        getLoggerFor(this).error("onCleared")
        stopListening()
        networkCallback?.let {
            networkCallback = null
            connectivityManager.unregisterNetworkCallback(it)
        }
        // `bindProcessToNetwork` exists from API 23; passing null clears any network binding of
        // the process.
        if (utilsWrapper.getSdkVersion() >= 23) {
            connectivityManager.bindProcessToNetwork(null)
        }
        super.onCleared()
    }

    fun onNextClicked() {
        trackingManager.trackActionWithData("Tap.Button.Next", getAnalyticsParams())
        nextStepSubject.onNext(
            if (featureToggleProvider.getToggleProperty("FeatureToggle.Bluetooth.Connection.Progress").get()) {
                PairingSteps.SAP_CONNECT_TO_HA_NEW
            } else {
                PairingSteps.SAP_CONNECT_TO_HA
            },
        )
    }

    fun observeWifiPermission(): Observable<Boolean> {
        // Without SSID permission the UI is told `true` at once. Otherwise, for example,
        // "HomeConnect" maps to true, the placeholder "<unknown ssid>" maps to true, and "Office"
        // maps to false.
        return if (isSsidPermissionMissing()) {
            Observable.just(true)
        } else {
            currentSsidSubject.map { ssid -> "HomeConnect" == ssid || "<unknown ssid>" == ssid }
        }
    }

    fun getStepOneItems(): List<ContextMenuItemViewModel> {
        return listOf(
            DefaultContextMenuItemViewModel(
                1,
                resourceHelper.formatResString(R.string.setup_homeappliance_sapwifi_android_step_one, smartphoneDeviceType),
                resourceHelper,
            ),
        )
    }

    fun getStepTwoItems(): List<ContextMenuItemViewModel> {
        return listOf(
            DefaultContextMenuItemViewModel(
                2,
                resourceHelper.getString(R.string.setup_homeappliance_sapwifi_android_step_two),
                resourceHelper,
            ),
        )
    }

    fun openWifiSettings() {
        trackingManager.trackActionWithData("Tap.Button.GoToDeviceWifiSettings", getAnalyticsParams())
        getApplication<Application>().startActivity(utilsWrapper.createWifiSettingsIntent())
        getLoggerFor(this).debug("going to open Android wireless settings")
    }

    fun readCurrentSsid() {
        if (isSsidPermissionMissing()) {
            getLoggerFor(this).debug("SSID read permission is not available")
        } else {
            getLoggerFor(this).debug("SSID read permission is available")
            val ssid = utilsWrapper.formatSsid(wifiManager.connectionInfo?.ssid)
            // When the phone is on another network, its SSID is saved as the one to return to. The
            // connection attempt runs once until `stopListening` resets `wifiConnectAttempted`.
            if ("HomeConnect" != ssid) {
                this.previousSsid = ssid
                getLoggerFor(this).debug("Saved {} as actual ssid", ssid)
                if (!wifiConnectAttempted) {
                    connectToHomeConnectSap()
                    wifiConnectAttempted = true
                }
            } else {
                getLoggerFor(this).debug("Cannot save {} previous connected ssid, as it is empty or HomeConnect", ssid)
                // When the target SSID is read and a value was already published, the step
                // advances. On the first read the SSID is only published, so the UI observes it
                // before any step is emitted.
                if (currentSsidSubject.value != null) {
                    nextStepSubject.onNext(
                        if (featureToggleProvider.getToggleProperty("FeatureToggle.Bluetooth.Connection.Progress").get()) {
                            PairingSteps.SAP_CONNECT_TO_HA_NEW
                        } else {
                            PairingSteps.SAP_CONNECT_TO_HA
                        },
                    )
                } else {
                    currentSsidSubject.onNext(ssid)
                }
            }
        }
    }

    fun observeWifiState() {
        // Any earlier subscription held here is unsubscribed before it is replaced.
        ssidSubscription?.unsubscribe()
        // Any earlier subscription is cancelled first, so the handler is bound once per call. Each
        // event publishes the new SSID after a possible step emission.
        ssidSubscription = bindings.bindMappedOn(SetupWifiReceiver.ssidChanged, { _, newSSID: String ->
            if ("HomeConnect" == newSSID) {
                getLoggerFor(this).info("Connection to the HomeConnect WiFi is established.")
                nextStepSubject.onNext(
                    if (featureToggleProvider.getToggleProperty("FeatureToggle.Bluetooth.Connection.Progress").get()) {
                        PairingSteps.SAP_CONNECT_TO_HA_NEW
                    } else {
                        PairingSteps.SAP_CONNECT_TO_HA
                    },
                )
            }
            currentSsidSubject.onNext(newSSID)
            bindings.bindEventOn(SetupWifiReceiver.ssidChanged, { setupBroadcastReceiver.setSetupActive(true) }, backgroundScheduler)
        }, backgroundScheduler)
        // The flag keeps the receiver from being registered twice. It is cleared only by
        // `unregisterReceiver` in `stopListening`.
        if (!receiverRegistered) {
            getApplication<Application>().registerReceiver(
                setupBroadcastReceiver,
                utilsWrapper.createIntentFilter("android.net.wifi.STATE_CHANGE"),
            )
            receiverRegistered = true
        }
    }

    /**
     * The value comes from `previousConnectedSsid`, so it stays fixed after the first read.
     */
    fun getPreviousConnectedSsid() = previousConnectedSsid.value

    fun getAnalyticsParams(): Map<String, Any> {
        return mapOf(
            "PAIRING_TYPE" to "SAP",
            "PSEUDO_VIB" to (vib ?: "N/A"),
        )
    }

    fun stopListening() {
        // Cancels the SSID subscription and the receiver's notification, and unregisters the
        // receiver only if registered. It also re-arms the one-time connection attempt, so it can
        // run safely more than once, as `onCleared` calls it again.
        ssidSubscription?.unsubscribe()
        ssidSubscription = null
        setupBroadcastReceiver.cancelNotification()
        if (receiverRegistered) {
            getApplication<Application>().unregisterReceiver(setupBroadcastReceiver)
            receiverRegistered = false
        }
        wifiConnectAttempted = false
    }

    /**
     * The result is negated, so `true` means the permission check failed; both SSID-dependent
     * methods branch on it first.
     */
    fun isSsidPermissionMissing(): Boolean = !utilsWrapper.pairingUtilsIsReadSSIDPermissionGranted(getApplication<Application>(), true)
}
