/*
 * Timeout, retry and manufacturer constants, private, so they are visible only inside this file.
 */
package com.telvivel.homeconnect.hcpservice.bluetooth

private const val SCAN_TIMEOUT_SECONDS = 120L
private const val CONNECT_TIMEOUT_SECONDS = 60L
private const val RETRY_INTERVAL_SECONDS = 10L

private const val MANUFACTURER_ID = 678 // aka 0x02A6

private const val MAX_RETRY_COUNT = 3
