/*
 * Routes Bluetooth client events to appliance-level handlers and the registered listener, using
 * two tables: discovered appliances keyed by HA identifier and connected routers keyed by
 * Bluetooth identifier. Beacons fill the discovered table. requestConnection turns an HA
 * identifier into a Bluetooth one, checks it and the state transition, queues it as pending and
 * asks the client to connect. onConnected builds an ApplianceBtRouter from the discovered data,
 * and received payloads are passed to it until onDisconnected drops it. Errors go to the gateway
 * manager or the log, and are then mapped to the coarse Error values sent to the listener.
 */
package com.telvivel.homeconnect.btmgateway.bt

import com.telvivel.homeconnect.btmgateway.ConnectionValidator
import com.telvivel.homeconnect.btmgateway.diagnostic.BtmDebugListener
import com.telvivel.homeconnect.btmgateway.diagnostic.BtmLogger
import com.telvivel.homeconnect.btmgateway.diagnostic.GatewayManagerAware
import java.io.IOException

/**
 * This class is intended to manage all connected appliances and to handle received data packets from appliances.
 */
class BtRouter(private val bluetoothService: BtClient,
               private val log: BtmLogger,
               private val validator: ConnectionValidator = ConnectionValidator()):
                        BtClient.Listener,
                        BtmDebugListener.BluetoothOutput,
                        GatewayManagerAware {
    /**
     * Coarse categories passed to BtRouterListener.onError; reportError folds the detailed
     * BtRouterError values into the first two.
     */
    enum class Error{
        BLE_CONNECTION_FAILED,
        BLE_MESSAGE_COMPOSITION_FAILED,
        BLE_WRITE_FAILED
    }
    interface BtRouterListener {
        fun onApplianceDiscovered(applianceData: ApplianceData, signalStrength: Int?)
        fun onApplianceConnected(btAppliance: ApplianceBtRouter)
        fun onApplianceDisconnected(btAppliance: ApplianceBtRouter)
        fun onCharacteristicChanged(btAppliance: ApplianceBtRouter, characteristicUUID: String, correlationId: Int)
        fun onPayloadWritten(btAppliance: ApplianceBtRouter, characteristicUUID: String, payload: ByteArray)
        fun onError(error: Error?, btAppliance: ApplianceData?, context: Any?)
    }

    /**
     * Keyed by HA identifier, while connectedAppliances is keyed by the Bluetooth identifier
     * passed in by the BtClient.
     */
    private val discoveredAppliances = HashMap<String, ApplianceData>()
    /**
     * An entry exists from onConnected until onDisconnected; messages and characteristic events
     * for identifiers missing here are dropped.
     */
    private val connectedAppliances = HashMap<String, ApplianceBtRouter>()

    /**
     * Null until setListener; every use is a safe call, so events that arrive before then are not
     * forwarded to anyone.
     */
    private var listener: BtRouterListener? = null
    /**
     * When set, errors go to this manager instead of the logger.
     */
    private var gatewayManager: BtmDebugListener? = null

    /**
     * Bluetooth identifiers asked for by requestConnection. Entries are removed once connected or
     * when the client disconnects, so a ready event reconnects only those still pending.
     */
    private val pendingConnectionIds = ArrayList<String>()
    /**
     * Linear scan because the map is keyed by HA identifier; returns the first match, or null when
     * no beacon carried this Bluetooth identifier.
     */
    private fun findDiscoveredByBtId(btIdentifier: String): ApplianceData? {
        for (data in discoveredAppliances.values) {
            if (data.btIdentifier == btIdentifier) {
                return data
            }
        }
        return null
    }

    /**
     * Null for HA identifiers never seen in a beacon.
     */
    private fun getBtIdentifier(haIdentifier: String): String? {
        val data = discoveredAppliances[haIdentifier]
        return data?.btIdentifier
    }

    /**
     * Each error goes to exactly one diagnostic sink, then is reported to the listener.
     */
    private fun reportError(btRouterError: BtRouterError, btAppliance: ApplianceData?, msg: String) {
        if (gatewayManager != null) {
            gatewayManager!!.onGatewayError(btRouterError, msg)
        } else {
            log.error("$btRouterError $msg", "BtRouter")
        }
        // Packet errors become BLE_MESSAGE_COMPOSITION_FAILED, and identifier or state errors
        // become BLE_CONNECTION_FAILED; the context argument is always null from here.
        when (btRouterError) {
            BtRouterError.PACKET_OUT_OF_BOUNDS,
            BtRouterError.PACKET_DUPLICATE_NUMBER,
            BtRouterError.PACKET_APPEND_FOREIGN_ID,
            BtRouterError.PACKET_NULL_PACKET -> listener?.onError(Error.BLE_MESSAGE_COMPOSITION_FAILED, btAppliance, null)
            BtRouterError.INCORRECT_CONNECTION_DEVICE_ID,
            BtRouterError.WRONG_STATE_TRANSITION -> listener?.onError(Error.BLE_CONNECTION_FAILED, btAppliance, null)
        }
    }

    /**
     * The listener is told before removal, so it still receives the router object; the gateway
     * manager is told even when the identifier was not connected.
     */
    override fun onDisconnected(sender: BtClient, identifier: String) {
        val btAppliance = connectedAppliances[identifier]
        if (btAppliance != null) listener?.onApplianceDisconnected(btAppliance)
        gatewayManager?.onDisconnect(identifier)
        connectedAppliances.remove(identifier)
    }

    @Throws(IOException::class)
    override fun onMessageReceived(sender: BtClient, identifier: String, characteristicUUID: String, payload: ByteArray) {
        // A payload of 5 bytes, for example, is rejected with PACKET_OUT_OF_BOUNDS and never
        // reaches an appliance router; the appliance data may be null if the sender was not
        // discovered.
        if (payload.size < 6) {
            reportError(BtRouterError.PACKET_OUT_OF_BOUNDS, findDiscoveredByBtId(identifier), "Malformed payload: payload size is smaller than minimal ${payload.size} < 6")
        } else {
            // Payloads of 6 bytes or more from an identifier that is not connected are silently
            // ignored.
            val btAppliance = connectedAppliances[identifier]
            btAppliance?.handlePacket(characteristicUUID, payload)
        }
    }

    override fun onReady(sender: BtClient) {
        log.debug("BtRouter received on bluetooth ready event", "BtRouter")
        // Iterates over a copy, so removals from pendingConnectionIds during the loop cannot
        // disturb the iteration.
        for (device in pendingConnectionIds.toList()) bluetoothService.connect(identifier = device)
    }

    override fun onBeaconReceived(sender: BtClient, identifier: String, beaconPayload: ByteArray, signalStrength: Int?) {
        var newDiscoveredData = false
        // A beacon counts as new when its HA identifier is unseen or its data differs by equals;
        // an identical repeat beacon neither updates the map nor notifies the listener.
        val data = ApplianceData.fromAdvertisement(identifier, beaconPayload, signalStrength)
        if (!discoveredAppliances.containsKey(data.haIdentifier) ||
                (discoveredAppliances.containsKey(data.haIdentifier) && data != discoveredAppliances[data.haIdentifier])) {
            discoveredAppliances[data.haIdentifier] = data
            newDiscoveredData = true
        }
        if (newDiscoveredData) {
            log.info("Discovery packet received: $data", "BtRouter")
            listener?.onApplianceDiscovered(data, signalStrength)
        }
    }

    override fun onDeviceError(sender: BtClient, identifier: String, error: String?) {
        TODO("Not yet implemented")
    }

    /**
     * Removed from pending first, so even a rejected or duplicate connection is not retried on the
     * next ready event.
     */
    override fun onConnected(sender: BtClient, identifier: String) {
        pendingConnectionIds.remove(identifier)
        if (!connectedAppliances.containsKey(identifier)) {
            val data = findDiscoveredByBtId(identifier)
            if (data != null) {
                // The router is given the listener current at this moment, along with the client's
                // connection state for this identifier.
                val btAppliance = ApplianceBtRouter(data, bluetoothService.getConnectionState(identifier), listener, log)
                connectedAppliances[identifier] = btAppliance
                listener?.onApplianceConnected(btAppliance)
            } else {
                // Reached when a device connects but no beacon with its Bluetooth identifier was
                // recorded; no router is created.
                reportError(BtRouterError.INCORRECT_CONNECTION_DEVICE_ID, null, "No Discovery Packed data found for connected appliance =$identifier")
            }
        } else {
            // A second connect event for the same identifier keeps the existing router.
            reportError(BtRouterError.INCORRECT_CONNECTION_DEVICE_ID, null, "Device with given identifier already connected = $identifier")
        }
    }

    override fun onCharacteristicObserved(sender: BtClient, identifier: String, characteristicUUID: String) {
        val btAppliance = connectedAppliances[identifier]
        if (btAppliance != null)
            // Events from this path always carry correlation id 0.
            listener?.onCharacteristicChanged(btAppliance, characteristicUUID, 0)
    }

    override fun onCharacteristicError(sender: BtClient, identifier: String, error: String?, characteristicUUID: String?) {
        TODO("Not yet implemented")
    }

    /**
     * The identifier here is an HA identifier, translated to the Bluetooth one; unknown
     * identifiers are ignored without error.
     */
    override fun writeCharacteristic(identifier: String, characteristicUUID: String, characteristicValue: ByteArray) {
        getBtIdentifier(identifier)?.let { btId ->
            bluetoothService.writeCharacteristic(btId, characteristicUUID,
                    split(characteristicValue, bluetoothService.getConnectionState(btId), 1))
        }
    }

    /**
     * Same translation as writeCharacteristic; the gateway manager is told only after observation
     * was requested.
     */
    override fun requestCharacteristic(identifier: String, characteristicUUID: String) {
        getBtIdentifier(identifier)?.let { btId ->
            bluetoothService.observeCharacteristic(btId, characteristicUUID)
            gatewayManager?.onCharacteristicRequest(btId, characteristicUUID)
        }
    }

    /**
     * Clients should use this method to perform connection.
     * @param haIdentifier The device identifier
     */
    fun requestConnection(haIdentifier: String) {
        val btId = getBtIdentifier(haIdentifier) ?: ""
        // The validator decides whether the resolved Bluetooth identifier is usable; a rejected
        // identifier reports INCORRECT_CONNECTION_DEVICE_ID and no connection is attempted.
        if (validator.validate(btId)) {
            log.info("Received request for connection with device with id:$haIdentifier", "BtRouter")
            val data = discoveredAppliances[haIdentifier]
            // A non-null result from transitionTo is a rejection message: it is reported and no
            // connection is made. A null result, or missing data, falls through to connect.
            data?.transitionTo(ApplianceData.ConnectionState.CONNECTING)?.let { message ->
                reportError(BtRouterError.WRONG_STATE_TRANSITION, discoveredAppliances[haIdentifier], message)
            } ?: run {
                // Guarding against duplicates keeps a later ready event from connecting the same
                // device twice.
                if (!pendingConnectionIds.contains(btId)) pendingConnectionIds.add(btId)
                bluetoothService.connect(btId)
            }
        } else {
            reportError(BtRouterError.INCORRECT_CONNECTION_DEVICE_ID, discoveredAppliances[haIdentifier], "Received incorrect request for connection, with id:$haIdentifier")
        }
    }

    /**
     * Clients should use this method to perform disconnection.
     * @param haIdentifier The device identifier
     */
    fun disconnect(haIdentifier: String) {
        val btId = getBtIdentifier(haIdentifier)
        if (btId != null) {
            // Dropping the pending entry stops a later ready event from reconnecting a device the
            // caller chose to disconnect.
            pendingConnectionIds.remove(btId)
            bluetoothService.disconnect(btId)
        } else {
            log.error("Can not disconnect from appliance that was not discovered (id=$haIdentifier)", "BtRouter")
        }
    }


    /**
     * Runs after all property initializers above, so the maps and pending list exist if the client
     * calls back during setListener.
     */
    init {
        bluetoothService.setListener(this)
        log.info("BtRouter initialized", "BtRouter")
    }

    /**
     * Two-way wiring: the manager receives this router as its Bluetooth output. Passing null only
     * clears the reference here.
     */
    override fun setGatewayManager(gatewayManager: BtmDebugListener?) {
        this.gatewayManager = gatewayManager
        gatewayManager?.apply {
            setBluetoothOutput(this@BtRouter)
        }
    }

    /**
     * Replaces the listener for future events and routers; routers already created keep the
     * listener they were built with.
     */
    fun setListener(listener: BtRouterListener) {
        this.listener = listener
    }
}
