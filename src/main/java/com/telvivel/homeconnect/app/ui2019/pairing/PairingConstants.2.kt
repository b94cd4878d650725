package com.telvivel.homeconnect.app.ui2019.pairing

/**
 * Connect, pairing and sync share the same 45 second limit; guidance waits 30 seconds.
 */
private const val MAX_RETRY_COUNT = 3
private const val CONNECT_TIMEOUT_MS = 45_000L
private const val PAIRING_TIMEOUT_MS = 45_000L
private const val SYNC_TIMEOUT_MS = 45_000L
private const val GUIDANCE_TIMEOUT_MS = 30_000L
private const val CONTACT_DATA_ALERT_TAG = "CONTACT_DATA_ALERT_VIEW_TAG"
private const val QUOTED_STRING_FORMAT = "\"%s\""
