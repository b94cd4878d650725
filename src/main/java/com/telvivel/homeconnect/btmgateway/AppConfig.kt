package com.telvivel.homeconnect.btmgateway

/**
 * Global application configuration settings.
 */
object AppConfig {
    /**
     * Placeholder settings; the server address and port are fixed at compile time.
     */
    const val appId = "YOUR_APP_ID"
    const val serverUrl = "wss://192.168.0.24"
    const val serverPort = 8110

    // APP VERSION
    const val version = "0.1"

    // APP VERSION CODE
    const val versionCode = 6

    // The name of your application.
    const val appName = "App Test"

    /**
     * The app software transfer mode.
     */
    const val transferMode = "Custom mode transfer"
}
