package com.telvivel.homeconnect.app.ui2019.pairing

/**
 * Private to this file, so these values are not visible to other pairing files.
 */
private const val POLL_INTERVAL_MS: Long = 2000L

private const val TIMEOUT_MS: Long = 90000L

private const val MAX_RETRIES: Int = 10

private const val CONNECT_TIMEOUT_MS: Long = 30000L

private const val DISCOVERY_TIMEOUT_MS: Long = 45000L

/**
 * Delays in milliseconds, ordered min below default below max.
 */
private const val minDelayMillis = 2_000L
private const val defaultDelayMillis = 5_000L
private const val maxDelayMillis = 10_000L
