/*
 * Holds the pairing timeouts in milliseconds, a retry limit, a view tag and a quoted-string
 * format, once inside PairingConstants and again at top level; since all are private, each set is
 * visible only inside its own object or this file.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

object PairingConstants {
    private const val RETRY_LIMIT = 3
    private const val DISCOVERY_TIMEOUT_MS = 1000L * 45
    /**
     * Connection and pairing timeouts reuse the discovery value, so all three are 45,000 ms.
     */
    private const val CONNECTION_TIMEOUT_MS = DISCOVERY_TIMEOUT_MS
    private const val SHORT_TIMEOUT_MS = 1000L * 30
    private const val PAIRING_TIMEOUT_MS = DISCOVERY_TIMEOUT_MS
    private const val CONTACT_DATA_ALERT_VIEW_TAG = "CONTACT_DATA_ALERT_VIEW_TAG"
    /**
     * Wraps its argument in double quotes, so formatting abc yields "abc".
     */
    private const val QUOTED_STRING_FORMAT = "\"%s\""
}

private const val MAX_RETRY_COUNT = 3
private const val CONNECT_TIMEOUT_MS = 45_000L
private const val PAIRING_TIMEOUT_MS = 45_000L
private const val SYNC_TIMEOUT_MS = 45_000L
private const val GUIDANCE_TIMEOUT_MS = 30_000L
private const val CONTACT_DATA_ALERT_TAG = "CONTACT_DATA_ALERT_VIEW_TAG"
private const val QUOTED_STRING_FORMAT = "\"%s\""
