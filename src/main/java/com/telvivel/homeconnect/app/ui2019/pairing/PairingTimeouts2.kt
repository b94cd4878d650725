package com.telvivel.homeconnect.app.ui2019.pairing

/**
 * 90000 ms, i.e. 90 seconds.
 */
private const val LONG_TIMEOUT = 90000L

/**
 * 30000 ms, i.e. 30 seconds.
 */
private const val MEDIUM_TIMEOUT = 30000L

/**
 * 45000 ms, i.e. 45 seconds.
 */
private const val POLL_TIMEOUT: Long = 45000L

private const val MAX_ATTEMPTS = 10

/**
 * 2000 ms, i.e. 2 seconds.
 */
private const val SHORT_DELAY = 2000L
