/*
 * Holds a single shared timeout value, given in milliseconds (5000, so five seconds).
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel

object ApplianceConstants {
    const val TIMEOUT_MS = 5000
}
