/*
 * Builds a chain of BtRouter over the Bluetooth client, JsonMessenger over the router and
 * ConnectionManager over the messenger, and exposes start, stop, auth token and host control over
 * that chain. Construction hands the manager back to the messenger as its web socket, so the
 * messenger can reach both the router and the manager. start and stop switch the manager's
 * persistent flag and notify the Listener only when the flag actually changed. Connection events
 * from the manager are logged, errors are mapped to Listener calls, and each start, stop or event
 * is mirrored to an optional debug listener as a one-entry map.
 */
package com.telvivel.homeconnect.btmgateway

import com.telvivel.homeconnect.btmgateway.bt.BtClient
import com.telvivel.homeconnect.btmgateway.bt.BtRouter
import com.telvivel.homeconnect.btmgateway.diagnostic.BtmDebugListener
import com.telvivel.homeconnect.btmgateway.diagnostic.BtmLogger
import com.telvivel.homeconnect.btmgateway.json.JsonMessenger
import com.telvivel.homeconnect.btmgateway.network.ConnectionManager

class BtmGateway(
    private val listener: Listener?,
    bluetooth: BtClient,
    endDeviceIdentifier: String,
    trustAnchors: List<String>,
    private val log: BtmLogger
): Gateway, ConnectionManager.ConnectionListener {
    /**
     * Keys of the maps sent to the debug listener: PERSISTENT_CONNECTION_KEY after start and stop,
     * CONNECTED_KEY after connection events and errors.
     */
    companion object {
        const val PERSISTENT_CONNECTION_KEY = "persistentConnection"
        const val CONNECTED_KEY = "isConnected"
    }

    interface Listener {
        /**
         * The gateway's persistent connection was deactivated.
         *
         * @param sender The gateway that emitted this event.
         */
        fun onDisconnected(sender: Gateway)

        /**
         * A gateway error occurred.
         *
         * @param sender The gateway that emitted this event.
         * @param error  An error of this sender.
         * @param context  The relative context for the sent error.
         */
        fun onError(sender: Gateway, error: AppGatewayError?, context: Any?)

        /**
         * The gateway's persistent connection was activated.
         *
         * @param sender The gateway that emitted this event.
         */
        fun onConnected(sender: Gateway)
    }

    /**
     * Optional debug listener set through setGatewayManager; while it is null, every debug event
     * is skipped.
     */
    private var gatewayManager: BtmDebugListener? = null

    private val btRouter: BtRouter
    private val jsonMessenger: JsonMessenger
    private val connectionManager: ConnectionManager

    /**
     * Order matters: each component takes the one built before it, and the manager exists only
     * after the messenger, so the messenger gets its web socket in a separate setWebSocket call at
     * the end.
     */
    init {
        btRouter = BtRouter(bluetooth, log)
        jsonMessenger = JsonMessenger(btRouter, log)
        connectionManager = ConnectionManager(this, jsonMessenger, endDeviceIdentifier, trustAnchors, log)
        jsonMessenger.setWebSocket(connectionManager)
    }

    /**
     * Stops this gateway.
     *
     * The gateway can be started again.
     */
    override fun stop() {
        // Acts only when currently persistent, and reads persistent again after deactivate so
        // onDisconnected fires only if deactivation took effect; a repeated stop sends nothing to
        // the listener, but the debug event is still sent.
        if (connectionManager.persistent) {
            connectionManager.deactivate()
            if (!connectionManager.persistent) {
                listener?.onDisconnected(this)
            }
        }
        log.info("Stopped the BTM-GW")
        gatewayManager?.onDebugEvent(
            this,
            mapOf(
                PERSISTENT_CONNECTION_KEY to connectionManager.persistent
            )
        )
    }

    /**
     * Starts this gateway.
     *
     * The gateway can be stopped using [stop].
     */
    override fun start() {
        log.info("Starting the BTM-GW")
        // Mirror of stop: activate only when not persistent, and report onConnected only if the
        // flag became true; the debug event is sent on every call.
        if (!connectionManager.persistent) {
            connectionManager.activate()
            if (connectionManager.persistent) {
                listener?.onConnected(this)
            }
        }
        gatewayManager?.onDebugEvent(
            this,
            mapOf(
                PERSISTENT_CONNECTION_KEY to connectionManager.persistent
            )
        )
    }

    /**
     * Sets the authorization token to the server.
     *
     * @param authToken A token for authorization.
     */
    override fun setAuthToken(authToken: String) {
        connectionManager.setAuthToken(authToken)
    }

    /**
     * Callers going through the Gateway interface get port 443 when they omit it.
     */
    override fun updateHost(name: String, port: Int) {
        connectionManager.setDestination(name, port)
    }

    /**
     * Every ConnectionManager error is reported to the listener as WEBSOCKET_FAILURE whatever its
     * Error value, with the manager's context passed through unchanged.
     */
    override fun onError(sender: ConnectionManager, error: ConnectionManager.Error, context: Any?) {
        log.error("BTM-GW handles an error $error with context $context")
        listener?.onError(this, AppGatewayError.WEBSOCKET_FAILURE, context)
        gatewayManager?.onDebugEvent(
            this,
            mapOf(
                CONNECTED_KEY to connectionManager.connected
            )
        )
    }

    /**
     * Websocket open and close are not forwarded to the Listener; they are only logged and sent to
     * the debug listener with the manager's current connected value.
     */
    override fun onConnected(sender: ConnectionManager) {
        log.debug("Established websocket connection for BTM-GW")
        gatewayManager?.onDebugEvent(
            this,
            mapOf(
                CONNECTED_KEY to connectionManager.connected
            )
        )
    }

    override fun onDisconnected(sender: ConnectionManager, code: Int?, reason: String?) {
        log.debug("Closed websocket connection for BTM-GW with code $code and reason $reason")
        gatewayManager?.onDebugEvent(
            this,
            mapOf(
                CONNECTED_KEY to connectionManager.connected
            )
        )
    }

    override fun setGatewayManager(gatewayManager: BtmDebugListener?) {
        this.gatewayManager = gatewayManager
    }

    /**
     * Multi-line text: the default Object toString, then each component on its own indented line.
     */
    override fun toString(): String {
        val btRouterInfo = "btRouter: $btRouter"
        val jsonMessengerInfo = "jsonMessengerInfo: $jsonMessenger"
        val connectionManagerInfo = "connectionManagerInfo: $connectionManager"
        return "${super.toString()}\n    $btRouterInfo\n    $jsonMessengerInfo\n    $connectionManagerInfo"
    }
}
