/*
 * Holds a file-private millisecond constant equal to 12 × 60 × 60 × 1000.
 */
package com.telvivel.homeconnect.app.ui2019.navigation

private const val TWELVE_HOURS_MILLIS = 43_200_000L
