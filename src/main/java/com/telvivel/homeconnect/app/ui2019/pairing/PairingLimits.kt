/*
 * Holds two private count limits, visible only inside PairingLimits.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

object PairingLimits {
    private const val MAX_ATTEMPTS = 3
    private const val MAX_ITEMS = 20
}
