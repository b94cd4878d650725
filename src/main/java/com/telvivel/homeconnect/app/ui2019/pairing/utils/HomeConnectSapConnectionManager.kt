package com.telvivel.homeconnect.app.ui2019.pairing.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.core.util.Pair
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.StringUtils
import com.telvivel.homeconnect.app.utils.extensions.registerHomeConnectSAPListener
import ma.bindings.property.Value2
import ma.bindings.property.BaseProperty
import rx.Subscription

/**
 * Helper class for monitoring the connection to the HomeConnect access point.
 */
@Marker
class HomeConnectSapConnectionManager(activity: Context, resourceHelper: ResourceHelper, private val wifiManager: WifiManager, private val connectivityManager: ConnectivityManager,
                                      private val onConnected: (() -> Unit)? = null, private val onDisconnected: (() -> Unit)? = null) {

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private val wifiNetworksProvider = WiFiNetworksFromWifiManager(activity, resourceHelper, wifiManager)

    private val wifiNetworks: BaseProperty<List<Pair<String, Int>>> = Value2.create(emptyList())
    private var subscription: Subscription? = null

    /**
     * Asynchronously check currently scanned networks and call the disconnected callback if the device isn't connected to the HomeConnect WiFi network.
     */
    private fun refreshCurrentWifiList(disconnected: (() -> Unit)?) {
        val startScanSuccessful = wifiManager.startScan()
        getLoggerFor(this).debug("refreshCurrentWiFiList startScan successful? $startScanSuccessful")
        // Once stop() has cleared the callback, no disconnect is reported, even though the scan
        // was already started above.
        if (networkCallback == null) return
        if (startScanSuccessful) {
            // skip(1) passes over the list already held and distinctUntilChanged drops repeats; the
            // block below reacts to updates of the scanned list and then checks the SSID.
            subscription?.unsubscribe()
            subscription = wifiNetworks.observe().skip(1).distinctUntilChanged().subscribe {
                getLoggerFor(this).debug("newScanResult available")
                if (!isConnectedToHomeConnect()) disconnected?.invoke()
            }
        } else if (!isConnectedToHomeConnect()) disconnected?.invoke()
    }


    fun isConnectedToHomeConnect(): Boolean {
        val wifiInfo = wifiManager.connectionInfo
        // The reported SSID may carry surrounding quotes, so they are stripped before the exact,
        // case-sensitive comparison.
        return StringUtils.stripQuotes(wifiInfo.ssid) == "HomeConnect"
    }

    /**
     * This reads the last scanned list, so it is false until the provider has filled it at least
     * once.
     */
    fun hasHomeConnectNetwork(): Boolean = wifiNetworks.get().any { it.first == "HomeConnect" }

    fun getWifiNetworks(): List<Pair<String, Int>> = wifiNetworks.get()

    /**
     * Start monitoring WiFi connection and availability of the home connect access point.
     * Apply the given disconnected callback or the one from the constructor.
     *
     * @param disconnected callback triggered on disconnection
     */
    fun start(disconnected: (() -> Unit)? = onDisconnected) {
        getLoggerFor(this).debug("start")

        // A second start() does not register again; it only repeats the check below with the new
        // callback.
        if (networkCallback == null) {
            wifiNetworksProvider.start(wifiNetworks, filterHomeConnect = false, addManual = false, continuousScanning = true)
            // notify when the HomeConnect network becomes available or is lost
            networkCallback = connectivityManager.registerHomeConnectSAPListener(wifiManager, availableCallback = {
                getLoggerFor(this).debug("HomeConnect Available")
                onConnected?.invoke()
            }, unavailableCallback = {
                getLoggerFor(this).debug("HomeConnect unAvailable")
                refreshCurrentWifiList(disconnected)
            })
        }
        // This runs on every start(), so an already missing connection is reported without waiting
        // for onLost.
        refreshCurrentWifiList(disconnected)
    }

    /**
     * Stop monitoring network status. Unregisters the network callback and the scan result subscription.
     */
    fun stop() {
        getLoggerFor(this).debug("stop")
        // Clearing the field before unregistering keeps a pending refreshCurrentWifiList from
        // subscribing after the stop.
        synchronized(this) {
            networkCallback?.let {
                networkCallback = null
                connectivityManager.unregisterNetworkCallback(it)
            }
            wifiNetworksProvider.stop()
            // The field keeps the old subscription after it is cancelled, so a repeated stop()
            // cancels it again.
            subscription?.unsubscribe()
        }
    }

}
