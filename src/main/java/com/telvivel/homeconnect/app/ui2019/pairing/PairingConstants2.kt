/*
 * Pairing timing values in milliseconds; the connect timeout equals the 60-second pairing timeout.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

private const val PAIRING_TIMEOUT_MS = 60_000L

private const val ALERT_DELAY_MS = 10_000L
private const val CONTACT_DATA_ALERT_VIEW_TAG = "CONTACT_DATA_ALERT_VIEW_TAG"
const val LONG_TIMEOUT_MS = 125_000L
private const val CONNECT_TIMEOUT_MS = PAIRING_TIMEOUT_MS
