/*
 * Outside this file only PairingTimeouts' two values are reachable, because every top-level
 * constant here is private to the file.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

private const val POLL_INTERVAL_MS: Long = 2000L

private const val TIMEOUT_MS: Long = 90000L

private const val MAX_RETRIES: Int = 10

private const val CONNECT_TIMEOUT_MS: Long = 30000L

private const val DISCOVERY_TIMEOUT_MS: Long = 45000L

private const val minDelayMillis = 2_000L
private const val defaultDelayMillis = 5_000L
private const val maxDelayMillis = 10_000L

private const val LONG_TIMEOUT = 90000L

private const val MEDIUM_TIMEOUT = 30000L

private const val POLL_TIMEOUT: Long = 45000L

private const val MAX_ATTEMPTS = 10

private const val SHORT_DELAY = 2000L

object PairingTimeouts
{
	// Its unit is not stated; longTimeout is twice shortTimeout.
	const val longTimeout = 120L

	const val shortTimeout = 60L
}
