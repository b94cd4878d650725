/*
 * Requests or watches Wi-Fi networks through ConnectivityManager and passes the system's events to
 * callbacks from the caller. The two connect functions, on Android 10 and later, ask the system to
 * join one specific network and return the NetworkCallback needed to release that request. The
 * listener watches all Wi-Fi networks and binds the process to the setup network when it appears.
 * It unbinds when that same network is lost, using a handle that its two callbacks share.
 */
package com.telvivel.homeconnect.app.utils.extensions

import android.net.ConnectivityManager
import android.net.MacAddress
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.StringUtils
import rx.functions.Action0

/*
 * Requests a connection to the given WPA2 Wi-Fi network, returns null below Android 10
 */
fun ConnectivityManager.connectToGivenNetwork(
    ssid: String,
    password: String,
    successCallback: Action0,
    unavailableCallback: Action0,
    handler: Handler = Handler(Looper.getMainLooper()),
    timeout: Int = 60000
): ConnectivityManager.NetworkCallback? {
    // WifiNetworkSpecifier exists only from Android 10, so older versions make no request at all.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val specifier = WifiNetworkSpecifier.Builder()
            .setSsid(ssid)
            .setWpa2Passphrase(password)
            .build()
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .setNetworkSpecifier(specifier)
            .build()
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                successCallback.call()
            }

            override fun onUnavailable() {
                unavailableCallback.call()
            }
        }
        // If no matching network is joined within timeout milliseconds, onUnavailable runs
        // unavailableCallback; both callbacks run on handler's thread, which by default is the
        // main thread.
        requestNetwork(request, networkCallback, handler, timeout)
        return networkCallback
    }
    return null
}

fun ConnectivityManager.connectToHomeConnectSAP(
    successCallback: Action0,
    unavailableCallback: Action0,
    handler: Handler = Handler(Looper.getMainLooper()),
    timeout: Int = 60000
): ConnectivityManager.NetworkCallback? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // The system joins only an access point that matches the SSID, the BSSID pattern and the
        // passphrase together; the mask keeps the first three bytes, so any BSSID sharing those
        // with the pattern matches, whatever its last three.
        val specifier = WifiNetworkSpecifier.Builder()
            .setSsid("ApplianceSetup")
            // only access points whose BSSID starts with the vendor prefix
            .setBssidPattern(
                MacAddress.fromString("68:a4:0e:00:00:00"), MacAddress.fromString("ff:ff:ff:00:00:00")
            )
            .setWpa2Passphrase("<SAP_PASSPHRASE>")
            .build()

        // NetworkRequest.Builder asks for internet capability by default; removing it lets a
        // network without internet access satisfy the request.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifier)
            .build()

        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                successCallback.call()
            }

            override fun onUnavailable() {
                unavailableCallback.call()
            }
        }
        requestNetwork(request, networkCallback, handler, timeout)
        return networkCallback
    }
    return null
}
                    
/*
 * Implementation for connectedNetwork filter and bindProcessToNetwork
 */
fun ConnectivityManager.registerHomeConnectSAPListener(
                                      wifiManager: WifiManager,
                                      availableCallback: () -> Unit,
                                      unavailableCallback: () -> Unit
): ConnectivityManager.NetworkCallback {
    val builder = NetworkRequest.Builder()
    builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)

    // Set only on API 23 and later, when the setup network is bound; onLost compares against it,
    // so below API 23 unavailableCallback never runs.
    var connectedNetworkHandle: Long? = null
    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // connectionInfo describes the currently connected Wi-Fi, which need not be the
            // network passed in; WifiInfo reports the SSID in double quotes, hence stripQuotes
            // before comparing.
            val wifiInfo: WifiInfo = wifiManager.connectionInfo
            this.getLoggerFor()
                .warn("onAvailable network: $network networkHandle: ${if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    network.networkHandle
                } else "NotSupported"} wifiInfo:$wifiInfo")
            if (
                StringUtils.stripQuotes(wifiInfo.ssid) == "ApplianceSetup") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    connectedNetworkHandle = network.networkHandle
                    // Routes this process's new sockets through this network instead of the
                    // default one.
                    val bindSuccess = bindProcessToNetwork(network)
                    this.getLoggerFor().warn("onAvailable bindProcessToNetwork success: $bindSuccess")
                }
                availableCallback.invoke()
            }
        }

        override fun onLost(network: Network) {
            this.getLoggerFor().warn("onLost network: $network networkHandle: ${if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                network.networkHandle
            } else "NotSupported"}")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Comparing handles keeps the loss of some other Wi-Fi network from unbinding;
                // passing null to bindProcessToNetwork returns traffic to the default network.
                if (connectedNetworkHandle != null && connectedNetworkHandle == network.networkHandle) {
                    unavailableCallback.invoke()
                    val bindSuccess = bindProcessToNetwork(null)
                    this.getLoggerFor().warn("onLost unbindProcessToNetwork success: $bindSuccess")
                }
            }
        }
    }
    // Only listens and never asks the system to connect; the returned callback stays registered
    // until the caller unregisters it.
    registerNetworkCallback(builder.build(), networkCallback)
    return networkCallback
}
