package gateway.app.build.config

/**
 * Build settings of the gateway's cloud connection.
 */
object ConnectionSettings {
    /** When true, the websocket accepts only the host it was given, with a certificate that names it. */
    const val ALWAYS_ACCEPT_HOST = false
}
