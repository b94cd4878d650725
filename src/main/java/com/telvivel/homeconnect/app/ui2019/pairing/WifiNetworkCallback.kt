/*
 * Watches Wi-Fi networks with internet capability during the reconnect step and settles its
 * deferred. It resolves true once the phone is back on the shared Wi-Fi and false when it has
 * joined some other network. reconnectWifi registers it, and clearReconnectCallback removes it
 * once the deferred is done.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.net.ConnectivityManager
import android.net.Network
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.StringUtils
import com.telvivel.homeconnect.app.utils.extensions.resolveIfPending
import org.jdeferred.impl.DeferredObject

class WifiNetworkCallback(
    val deferred: DeferredObject<Boolean, Error, Float>,
    val model: SetupShareCredentialsViewModel
) :
    ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        if (model.isConnectedToSharedWifi()) {
            //The send credentials step must be completed, we have been reassociated to the main network
            // which is the network the home appliance was dedicated to
            getLoggerFor().debug("SAP credentials connected to paired wifi")
            deferred.resolveIfPending(true)
        } else {
            val wifiInfo = model.wifiManager.connectionInfo
            // While the stripped SSID is still "HomeConnect", it keeps waiting for the next
            // network. Any other SSID resolves false instead.
            if ("HomeConnect" != StringUtils.stripQuotes(wifiInfo.ssid)) {
                val currentWifiInfo = model.wifiManager.connectionInfo
                getLoggerFor().warn("Connected to Wifi but not the one that was shared to Appliance: ${currentWifiInfo.ssid}")
                deferred.resolveIfPending(false)
            }
        }
    }

    override fun onUnavailable() {
        getLoggerFor().warn("Connected to Wifi onUnavailable")
        super.onUnavailable()
    }
}
