package com.telvivel.homeconnect.btmgateway.bt

import java.io.IOException

/**
 * BT router manages BT communication - sending and receiving messages.
 */
interface BtRouter2 {


    /**
     * Callbacks from a BtRouter2; identifier names the remote device each event belongs to.
     */
    interface Listener {
        fun onBeaconReceived(sender: BtRouter2, identifier: String, beaconPayload: ByteArray, signalStrength: Int?)
        /**
         * Only message delivery may throw IOException, for example when reassembly or handling
         * downstream fails.
         */
        @Throws(IOException::class)
        fun onMessageReceived(sender: BtRouter2, identifier: String, characteristicUUID: String, payload: ByteArray)
        fun onConnected(sender: BtRouter2, identifier: String);
        fun onReady(sender: BtRouter2);
        fun onDisconnected(sender: BtRouter2, identifier: String);
        fun onDeviceError(sender: BtRouter2, identifier: String, error: String?);
        fun onCharacteristicError(sender: BtRouter2, identifier: String, error: String?, characteristicUUID: String?);
        fun onCharacteristicObserved(sender: BtRouter2, identifier: String, characteristicUUID: String);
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
    fun writeCharacteristic(identifier: String, characteristicUUID: String, characteristicValue: ByteArray)
}
