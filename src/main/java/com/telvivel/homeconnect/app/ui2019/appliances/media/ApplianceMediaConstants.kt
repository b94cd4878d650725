/*
 * Holds a single shared constant, SPAN_COUNT, fixed at seven.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

object ApplianceMediaConstants {
    const val SPAN_COUNT = 7
}
