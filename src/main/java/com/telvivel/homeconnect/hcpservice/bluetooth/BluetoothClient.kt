/*
 * Declares the operations of a Bluetooth client: setup, callback registration, scanning,
 * connecting, and reading, writing or observing characteristics by device identifier. The
 * companion's lazy `instance` builds one BluetoothClientImpl on first access, and every caller
 * shares it.
 */
package com.telvivel.homeconnect.hcpservice.bluetooth

import android.content.Context

interface BluetoothClient {

    companion object {
        val instance by lazy { BluetoothClientImpl() }
    }

    fun initialize(context: Context)
    fun registerBluetoothViewCallbacks(viewCallbacks: BluetoothViewCallbacks)
    fun findDevice()
    fun connectDevice(identifier: String): Boolean
    fun stopScanning()
    fun clearFoundDevices()
    fun readCharacteristic(identifier: String, characteristicUUID: String): Boolean
    fun writeCharacteristic(identifier: String, characteristicUUID: String, characteristicValue: String): Boolean
    fun observeCharacteristic(identifier: String, characteristicUUID: String): Boolean
    fun dispose(identifier: String?)
}
