/*
 * Three callbacks for restarting, retrying or closing after a pairing error.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.error

interface ErrorActionHandler {
    fun onRestart()
    fun onRetry()
    fun close()
}
