/*
 * Formats WifiSettings as a one-line string with interface, SSID and IP addresses, with the
 * password always masked.
 */
@file:JvmName("WifiSettingsKt")

package com.telvivel.homeconnect.app.utils.extensions

import com.telvivel.homeconnect.hcpservice.WifiSettings

fun WifiSettings.toString(): String {
    return "NetworkConfig{" +
            "interfaceId=" + interfaceId +
            " ssid=" + ssid +
            " password=***" +
            " ipv4=" + ipv4 +
            " ipv6=" + ipv6 +
            "}"
}
