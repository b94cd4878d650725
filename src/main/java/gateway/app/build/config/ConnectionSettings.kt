package gateway.app.build.config

/**
 * Build settings of the gateway's cloud connection.
 */
object ConnectionSettings {
    /** When true, the websocket accepts a server certificate issued for the configured host name only. */
    const val ALWAYS_ACCEPT_HOST = false
}
