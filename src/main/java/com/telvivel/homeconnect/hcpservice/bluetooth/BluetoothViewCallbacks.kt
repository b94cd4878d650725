/*
 * Adds client readiness, discovery results and errors to the permission callbacks.
 */
package com.telvivel.homeconnect.hcpservice.bluetooth

import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

interface BluetoothViewCallbacks : BluetoothPermissionCallbacks {

    fun onClientReady()
    fun onDiscoveryResult(result: HomeApplianceDiscoveryResult)
    /**
     * Pairs an Error category with an optional Throwable, which may be null when there is no
     * underlying exception.
     */
    fun onError(reason: Error, throwable: Throwable?)

    enum class Error {
        BLUETOOTH_DISABLED,
        LOCATION_DISABLED,
        CRITICAL_ERROR,
        SCAN_TIMEOUT,
        CONNECTION_TIMEOUT,
        CONNECTION_BROKEN,
        CONNECTION_DEVICE_LOST,
        GATT_ERROR,
        COMMUNICATION_ERROR,
        GENERIC_ERROR
    }
}
