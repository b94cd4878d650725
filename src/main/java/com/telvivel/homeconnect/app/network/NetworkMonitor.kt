/*
 * Tracks internet-capable networks through a single process-wide callback and publishes whether at
 * least one is present. register subscribes once, guarded by a volatile flag, and clears any
 * previously tracked handles; unregister undoes it. Each onAvailable or onLost updates the handle
 * list and fires connectivityEvent with its non-emptiness, so two available networks followed by
 * one loss still fire true, while onUnavailable clears the list and fires false.
 */
package com.telvivel.homeconnect.app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import ma.bindings.event.EventSource

/**
 * Provides monitoring of the global network connectivity.
 */
object NetworkMonitor : ConnectivityManager.NetworkCallback() {

    @Volatile
    private var monitorRegistered: Boolean = false

    /**
     * A list, not a set: a handle reported twice is stored twice, and each onLost removes only one
     * copy.
     */
    private val networkHandles = mutableListOf<Long>()

    val connectivityEvent: EventSource<Boolean> = EventSource.create()

    fun register(context: Context) {
        getLoggerFor(this).info("Going to register network change receiver registered? {}.", monitorRegistered)

        if (!monitorRegistered) {
            networkHandles.clear()
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val builder = NetworkRequest.Builder()
            // Only networks with the internet capability trigger the callbacks below.
            val networkRequest = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
            connectivityManager?.registerNetworkCallback(networkRequest, this)
            // The flag is set even when no ConnectivityManager was returned.
            monitorRegistered = true
        }
    }

    fun unregister(context: Context) {
        getLoggerFor(this).info("Going to unregister network change receiver.")

        if (monitorRegistered) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            connectivityManager?.unregisterNetworkCallback(this)
            monitorRegistered = false
        }
    }

    override fun onAvailable(network: Network) {
        networkHandles += network.networkHandle
        getLoggerFor(this).info("onAvailable, network count: ${networkHandles.size}")
        connectivityEvent.fireWithValue(this, networkHandles.isNotEmpty())
    }

    override fun onLost(network: Network) {
        networkHandles -= network.networkHandle
        getLoggerFor(this).info("onLost, network count: ${networkHandles.size}")
        connectivityEvent.fireWithValue(this, networkHandles.isNotEmpty())
    }

    override fun onUnavailable() {
        getLoggerFor(this).info("onUnavailable")
        networkHandles.clear()
        connectivityEvent.fireWithValue(this, false)
    }
}
