package gateway.app.build.config

/**
 * Build settings of the gateway's cloud connection.
 */
object ConnectionSettings {
    /** When true, the websocket checks the server's host name only against the host it was given. */
    const val ALWAYS_ACCEPT_HOST = false
}
