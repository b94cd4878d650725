/*
 * Declares five boolean status checks that a device capability implementation answers.
 */
package com.telvivel.homeconnect.app.utils

interface DeviceCapabilities {

    fun isAvailable(): Boolean
    fun isEnabled(): Boolean
    fun isConnected(): Boolean
    fun isSupported(): Boolean
    fun isPaired(): Boolean

}
