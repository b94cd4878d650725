/*
 * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard

private const val MILLIS_PER_DAY = 24 * 60 * 60 * 1000
