package com.telvivel.homeconnect.app.ui2019.pairing

/**
 * Delays in milliseconds, ordered min below default below max.
 */
private const val minDelayMillis = 2_000L
private const val defaultDelayMillis = 5_000L
private const val maxDelayMillis = 10_000L
