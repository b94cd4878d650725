/*
 * Holds a file-private ten-second timeout in milliseconds.
 */
package com.telvivel.homeconnect.app.ui2019.profile.settings

private const val timeoutMillis = 10_000L
