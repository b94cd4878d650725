package com.telvivel.homeconnect.btmgateway.network

/**
 * Interface every websocket connection manager instance needs to implement.
 */
interface WebsocketConnectionListener {
    fun onMessage(sender: WebsocketClient, data: ByteArray)
    fun onError(sender: WebsocketClient, error: Error, code: Int? = null, reason: String? = null)
    fun onOpen(sender: WebsocketClient)
    fun onClose(sender: WebsocketClient, code: Int?, reason: String?)
    enum class Error {
        NONE,
        CONNECTION_TIMEOUT,         // Connection attempt failed due to server connection timeout
        CONNECTION_REFUSED,         // Connection attempt failed due to server refused connection
        ALREADY_CONNECTED,          // There currently is an active websocket connection
        SEND_FAILED,                // Sending a message failed
        SEND_FAILED_NOT_CONNECTED,  // There currently is no active websocket connection
        OTHER;                      // Other error occurred. See reason for details

        companion object {
            /**
             * Converts the integer representation from the server implementation to our own error
             * enum class.
             *
             * @param code The integer value of the issue.
             */
            fun fromCode(code: Int): Error = when (code) {
                // Normal closure code maps to NONE, as does any code not listed below.
                1000 -> NONE
                in 400..407 -> CONNECTION_REFUSED
                in 409..503 -> CONNECTION_REFUSED
                in 505..511 -> CONNECTION_REFUSED
                in 1001..1002 -> CONNECTION_REFUSED
                1010 -> CONNECTION_REFUSED
                1011 -> CONNECTION_REFUSED
                in 1005..1006 -> CONNECTION_REFUSED
                1015 -> CONNECTION_REFUSED
                // 408 and 504 are the HTTP timeout statuses; they sit between the
                // CONNECTION_REFUSED ranges above, which leave them out.
                408 -> CONNECTION_TIMEOUT
                504 -> CONNECTION_TIMEOUT
                1003 -> SEND_FAILED_NOT_CONNECTED
                in 1007..1009 -> SEND_FAILED_NOT_CONNECTED
                // Zero is reported as ALREADY_CONNECTED.
                0 -> ALREADY_CONNECTED
                else -> NONE
            }
        }
    }
}
