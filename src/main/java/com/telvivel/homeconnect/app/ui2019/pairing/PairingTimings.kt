/*
 * Declares three file-private constants: a delay in seconds, a timeout in milliseconds and a count
 * cap.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

private const val RETRY_DELAY_SECONDS = 30
private const val PAIRING_TIMEOUT_MS = 5000L
private const val DISCOVERY_MAX_COUNT = 100
