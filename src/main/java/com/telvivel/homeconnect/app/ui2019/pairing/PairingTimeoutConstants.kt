package com.telvivel.homeconnect.app.ui2019.pairing

/**
 * 180_000 ms equals three minutes.
 */
private const val timeoutMillis = 180_000L
