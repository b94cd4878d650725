package com.telvivel.homeconnect.app.ui2019.pairing.error

/**
 * Listener informed about pairing error actions.
 */
interface PairingErrorListener {

    /**
     * Called when the user asks to repeat the failed step.
     */
    fun onRetry()

    fun onContactSupport()

    /**
     * Called when pairing should start over from the beginning.
     */
    fun onRestartPairing()

    fun onDismiss()

}
