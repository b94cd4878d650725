package com.telvivel.homeconnect.btmgateway.network

import com.telvivel.homeconnect.btmgateway.diagnostic.BtmLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Managed websocket connection to the end devices VIA the Cloud.
 *
 * This connection manager supports activation (connect if not yet connected) and deactivation
 * (disconnect if it is currently connected) of the connection. If the active connection gets
 * interrupted (i.e. due to connection timeout), it will automatically be reconnected as long as it
 * is still within the active mode.
 *
 * This class depends on a background thread to (re-)connect to the Cloud. That thread is
 * asynchronous to any other method call to this class. Therefore, the methods starting a
 * connection attempt are marked "Synchronized".
 */
class ConnectionManager(
    /**
     * Listener providing the connection status to the website controller.
     */
    private val listener: ConnectionListener,
    /**
     * Listener providing the messages received to the website controller.
     */
    private val messageListener: MessageListener?,
    /**
     * Unique identifier of the end device.
     */
    private val endDeviceIdentifier: String,
    /**
     * Digest of the root certificate of the cloud server instance.
     */
    private val trustAnchors: List<String>,
    /**
     * Logger to write logs with.
     */
    private val log: BtmLogger,
    private val websocket: WebsocketClient = WebsocketClient(null, trustAnchors),
    /**
     * Coroutine dispatcher for delays and reconnecting.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : WebsocketConnectionListener, TextSender {

    enum class Error {
        NONE,
        NO_AUTH_TOKEN,          // The auth token was not yet supplied
        CONNECTION_FAILED;      // The websocket connection failed
    }

    interface ConnectionListener {
        /**
         * Relays any error occurring during the connection handling.
         */
        fun onError(sender: ConnectionManager, error: Error, context: Any?)

        /**
         * Indicates that the client has successfully connected to the server via a websocket.
         */
        fun onConnected(sender: ConnectionManager)

        /**
         * Indicates that the client has disconnected from the server.
         */
        fun onDisconnected(sender: ConnectionManager, code: Int?, reason: String?)
    }

    interface MessageListener {
        /**
         * Received a message.
         */
        fun onMessage(sender: ConnectionManager, data: ByteArray)
    }

    /**
     * If true, the manager should establish and maintain a connection to the cloud.
     */
    @Volatile var persistent: Boolean = false
        private set

    /**
     * Indicates that a connection attempt is ongoing. This might take some time.
     */
    @Volatile private var connecting: Boolean = false

    /**
     * If true, the manager maintains an active connection to the cloud.
     */
    @Volatile var connected: Boolean = false
        private set

    private var host: String = "localhost"
    private var port: Int= 443

    private var rescheduleJob: Job? = null

    private var authToken: String? = null

    init {
        websocket.setListener(this)
    }

    /**
     * Cancels scheduled re-connect job from previous connection.
     */
    private fun cancelRescheduleJob() {
        rescheduleJob?.cancel()
        rescheduleJob = null
    }

    /**
     * Initiates the connection. This call does not block.
     */
    @Synchronized
    private fun connect() {
        // Checked first so a delayed reconnect that fires after deactivate() does nothing, even
        // when an auth token is present.
        if (!persistent) {
            log.debug("BTM connection manager aborts connection attempt since it no longer shall (re-)connect", LOG_TAG)
            return
        }
        // Guards against a second concurrent attempt; connecting is only cleared by onOpen,
        // onError, onClose or activate().
        if (connected || connecting) {
            return
        }
        // Read once into a local so the null check and the header value use the same token even if
        // setAuthToken runs concurrently.
        val auth = authToken
        if (auth != null) {
            log.trace("BTM connection manager starts a new websocket connection attempt", LOG_TAG)
            connecting = true
            val headers = hashMapOf(OBJECT_ID_HEADER to endDeviceIdentifier)
            val websocket_headers = hashMapOf(AUTH_TOKEN_HEADER to "Bearer " + auth)
            // Returns without waiting; the outcome arrives later through onOpen, onError or
            // onClose on this listener.
            websocket.connect("$SCHEME://$host", port, parameters = headers, headers = websocket_headers)
        } else {
            handleError(Error.NO_AUTH_TOKEN, "auth-token not supplied when (re-)connecting")
        }
    }

    private fun handleError(error: Error, reason: String) {
        log.warning("BTM connection manager handles error $error due to: $reason", LOG_TAG)
        listener.onError(this, error, reason)
    }

    /**
     * Used when the connection got interrupted by some external effect.
     */
    private fun rescheduleConnection() {
        // A non-null job means a reconnect is already pending, so at most one delayed attempt
        // exists at a time.
        if (persistent && rescheduleJob == null) {
            log.debug("BTM connection manager reschedules connection attempt", LOG_TAG)
            // Schedule the delay as coroutine job instance.
            rescheduleJob = CoroutineScope(dispatcher).launch {
                delay(RECONNECT_DELAY_MS)
                // connect() re-checks persistent, connected and connecting, so a stale job that
                // escaped cancellation cannot open a duplicate connection.
                connect()
            }
        } else {
            log.debug("BTM connection manager refuses to reschedule connection attempt", LOG_TAG)
        }
    }

    override fun onMessage(sender: WebsocketClient, data: ByteArray) {
        messageListener?.onMessage(this, data)
    }

    override fun onError(sender: WebsocketClient, error: WebsocketConnectionListener.Error, code: Int?, reason: String?) {
        // Both flags are cleared before rescheduling, otherwise the guard in connect() would skip
        // the retry.
        connected = false
        connecting = false
        // The old job is cancelled first so rescheduleConnection() sees null and can schedule a
        // new one.
        cancelRescheduleJob()
        rescheduleConnection()
        listener?.onError(this, Error.CONNECTION_FAILED, Pair(code, reason))
    }

    override fun onOpen(sender: WebsocketClient) {
        log.trace("BTM connection manager has successfully enabled the websocket connection", LOG_TAG)
        connected = true
        connecting = false
        // A pending reconnect is no longer needed once the socket is open.
        cancelRescheduleJob()
        listener.onConnected(this)
    }

    override fun sendText(message: String) {
        websocket.sendMessage(message.encodeToByteArray())
    }

    override fun onClose(sender: WebsocketClient, code: Int?, reason: String?) {
        log.trace("BTM connection manager has closed the websocket connection", LOG_TAG)
        connected = false
        // Same reset as onError; with persistent still true this starts a retry after
        // RECONNECT_DELAY_MS, e.g. 2000 ms.
        connecting = false
        cancelRescheduleJob()
        rescheduleConnection()
        listener.onDisconnected(this, code, reason)
    }

    /**
     * Set the destination of the server wss to connect to.
     *
     * @param host String containing a valid wss host. An invalid host will lead to connection
     * failures which get escalated to OnError!
     * @param port Port number of the destination server. Defaults to 443.
     */
    fun setDestination(host: String, port: Int = 443) {
        // An unchanged destination keeps the current connection; only a real change forces a
        // reconnect.
        if (this.host == host && this.port == port) {
            log.trace("BTM connection manager ignores a destination host change since there is no change", LOG_TAG)
        } else {
            log.debug("BTM connection manager is updating the destination host to $host:$port", LOG_TAG)
            this.host = host
            this.port = port
            // Only disconnects; the new host and port are used by the reconnect that onClose or
            // onError schedules.
            if (persistent && (connected || connecting)) {
                log.warning("BTM connection manager disconnects connection due to destination change")
                websocket.disconnect()
            }
        }
    }

    /**
     * Activates the connection and starts the first connection attempt.
     *
     * This call will not block.
     */
    @Synchronized fun activate() {
        // Repeated calls while already active are ignored.
        if (!persistent) {
            if (authToken != null) {
                log.debug("BTM connection manager is activating the persistent connection", LOG_TAG)
                // The flags are reset and any pending job dropped so connect() starts from a known
                // state.
                cancelRescheduleJob()
                persistent = true
                connected = false
                connecting = false
                connect()
            } else {
                handleError(Error.NO_AUTH_TOKEN, "auth-token not supplied")
            }
        }
    }

    /**
     * Deactivates the connection. Closes the connection if it is open or being opened.
     *
     * This call does not block.
     */
    fun deactivate() {
        log.debug("BTM connection manager is deactivating the persistent connection", LOG_TAG)
        // Cleared before cancelling and disconnecting so the onClose that follows does not
        // reschedule.
        persistent = false
        cancelRescheduleJob()
        if (connected || connecting) {
            websocket.disconnect()
        }
    }

    fun setAuthToken(token: String?) {
        log.debug("BTM connection manager is updating the auth token", LOG_TAG)
        // A null token makes later activate() and reconnect attempts report NO_AUTH_TOKEN; a
        // changed token is used only on the next connection attempt.
        authToken = token
    }

    override fun toString(): String {
        val connectionStatus = "Websocket on ${websocket.url} is ${websocket.isConnected}"
        return super.toString() +
            "\n    $connectionStatus" +
            "\n    The end device connected: $endDeviceIdentifier"
    }

    private companion object {
        const val LOG_TAG = "CONN-MAN"
        const val SCHEME =  "wss"
        const val OBJECT_ID_HEADER = "objectid"
        const val AUTH_TOKEN_HEADER = "Auth-Token"
        const val RECONNECT_DELAY_MS = 2000L
    }
}
