/*
 * Answers connectivity questions through the Android ConnectivityManager. Both queries pick a
 * network the same way: the active network on API 23 and later, otherwise the first entry of
 * allNetworks. They then check that network's capabilities through a private extension. A null
 * context, or a service that is not a ConnectivityManager, leaves the manager null, so every query
 * returns false instead of throwing.
 */
package com.quatato.android.infrastructure.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build

class NetworkConnectivityChecker(context: Context?) : ConnectivityProbe {
    private val connectivityManager =
        context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Wi-Fi, cellular or Ethernet transport is enough, and so is a network that only advertises
     * the INTERNET capability.
     */
    private fun NetworkCapabilities.hasUsableTransport(): Boolean =
        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

    private fun NetworkCapabilities.hasWifiTransport(): Boolean =
        hasTransport(NetworkCapabilities.TRANSPORT_WIFI)

    override fun isConnected(): Boolean {
        var activeNetwork: Network? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activeNetwork = connectivityManager?.activeNetwork
        } else {
            // Without getActiveNetwork(), the first known network is used instead
            val allNetworks = connectivityManager?.allNetworks
            if (allNetworks?.isNotEmpty() == true) activeNetwork = allNetworks[0]
        }

        if (activeNetwork == null) {
            return false
        }

        // getNetworkCapabilities may return null for a network that has just gone away; the ==
        // true comparison turns that null into false.
        return connectivityManager
            ?.getNetworkCapabilities(activeNetwork)
            ?.hasUsableTransport() == true
    }

    override fun isWifiConnected(): Boolean {
        var activeNetwork: Network? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activeNetwork = connectivityManager?.activeNetwork
        } else {
            // Without getActiveNetwork(), the first known network is used instead
            val allNetworks = connectivityManager?.allNetworks
            if (allNetworks?.isNotEmpty() == true) activeNetwork = allNetworks[0]
        }

        if (activeNetwork == null) {
            return false
        }

        // Only Wi-Fi transport counts here, so an active cellular or Ethernet network gives false.
        return connectivityManager
            ?.getNetworkCapabilities(activeNetwork)
            ?.hasWifiTransport() == true
    }

}
