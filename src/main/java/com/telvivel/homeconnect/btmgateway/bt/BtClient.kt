/*
 * Contract for a client that talks to remote devices, each addressed by a string identifier, and
 * to their characteristics, each named by a UUID string. Callers connect or disconnect devices and
 * read, write or observe characteristics. Since those calls return nothing, beacons, received
 * payloads, connection changes and errors can only come back through the single Listener given to
 * setListener.
 */
package com.telvivel.homeconnect.btmgateway.bt

import java.io.IOException

/**
 * BT client manages BT communication - sending and receiving messages.
 */
interface BtClient {


    /**
     * Callbacks from a BtClient; identifier names the remote device each event belongs to.
     */
    interface Listener {
        /**
         * signalStrength is nullable, so a beacon may be reported with no strength value.
         */
        fun onBeaconReceived(sender: BtClient, identifier: String, beaconPayload: ByteArray, signalStrength: Int?)
        /**
         * Only message delivery may throw IOException, for example when reassembly or handling
         * downstream fails.
         */
        @Throws(IOException::class)
        fun onMessageReceived(sender: BtClient, identifier: String, characteristicUUID: String, payload: ByteArray)
        fun onConnected(sender: BtClient, identifier: String);
        /**
         * onReady carries no identifier, so it concerns the client as a whole rather than one
         * device.
         */
        fun onReady(sender: BtClient);
        fun onDisconnected(sender: BtClient, identifier: String);
        fun onDeviceError(sender: BtClient, identifier: String, error: String?);
        /**
         * Both the error text and the characteristic UUID may be null, so such an error need not
         * name its characteristic.
         */
        fun onCharacteristicError(sender: BtClient, identifier: String, error: String?, characteristicUUID: String?);
        fun onCharacteristicObserved(sender: BtClient, identifier: String, characteristicUUID: String);
    }


    /**
     * Assign the listener for this router to receive messages and state information from it.
     */
    fun setListener(listener: Listener)

    /**
     * Prepares the router for operation
     */
    fun start()

    /**
     * Stops the active operation
     */
    fun close()
    fun disconnect(identifier: String)
    fun connect(identifier: String)
    /**
     * The meaning of the returned state value is defined by the implementation.
     */
    fun getConnectionState(identifier: String): Int
    fun observeCharacteristic(identifier: String, characteristicUUID: String)
    fun readCharacteristic(identifier: String, characteristicUUID: String)
    /**
     * Any result or failure of the write arrives through the Listener, not through this call.
     */
    fun writeCharacteristic(identifier: String, characteristicUUID: String, characteristicValue: ByteArray)
}
