/*
 * Pairs a system network callback with a probe. The callback only signals that something changed,
 * and update then reads the Wi-Fi and internet status from the probe and sends both to the shared
 * state store.
 */
package com.quatato.android.infrastructure.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.quatato.ServiceLocator
import com.quatato.android.domain.logging.Logger

/**
 * Follows the device's connectivity and puts it in the state store (UpdateConnectivity), once at
 * [register] and again at every change, until [unregister].
 */
class ConnectionNetworkMonitor(context: Context, private val logger: Logger) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    private val probe: ConnectivityProbe = NetworkConnectivityChecker(context)

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = update()
        override fun onLost(network: Network) = update()
    }

    fun register() {
        try {
            connectivityManager?.registerDefaultNetworkCallback(callback)
        } catch (e: Exception) {
            logger.error(e)
        }
        // Called even when registration failed, so the state always gets a first reading.
        update()
    }

    fun unregister() {
        try {
            // Unregistering a callback that was never registered throws; the exception is caught
            // and logged.
            connectivityManager?.unregisterNetworkCallback(callback)
        } catch (e: Exception) {
            logger.error(e)
        }
    }

    private fun update() {
        ServiceLocator.getStateStore().transform(
            ConnectivityAction.UpdateConnectivity(
                hasWifi = probe.isWifiConnected(),
                hasInternet = probe.isConnected()
            )
        )
    }
}
