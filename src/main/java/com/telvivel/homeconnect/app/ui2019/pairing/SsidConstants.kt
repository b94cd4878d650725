package com.telvivel.homeconnect.app.ui2019.pairing

/**
 * Class holding ssid related constants
 */
object SsidConstants {
    /**
     * Private and unreferenced in this object, so nothing else can read it.
     */
    private const val unknownSsid = "<unknown ssid>"
}
