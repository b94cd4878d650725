/*
 * Callbacks reporting that Bluetooth, location permission or location service is unavailable.
 */
package com.telvivel.homeconnect.hcpservice.bluetooth

interface BluetoothPermissionCallbacks {
    fun onBluetoothNotEnabled()
    fun onLocationPermissionNotGranted()
    fun onLocationServiceNotEnabled()
    fun showBTNotAvailable()
}
