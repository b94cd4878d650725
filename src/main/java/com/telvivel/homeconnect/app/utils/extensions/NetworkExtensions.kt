/*
 * Normalises the interface's address to dash-separated pairs, and returns an empty string and logs
 * an error when it is null.
 */
package com.telvivel.homeconnect.app.utils.extensions

import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.hcpservice.NetworkDetails

fun NetworkDetails.formattedMacAddress(): String {
    var result = ""
    var macAddress = euiAddress
    macAddress?.let {
        // Spaces and colons become dashes; bare hex gets a dash after each pair but the last, so
        // aabbccddeeff becomes aa-bb-cc-dd-ee-ff.
        result = when {
            macAddress.contains("-") -> macAddress
            macAddress.contains(" ").or(macAddress.contains(":")) -> macAddress.replace("[ :]".toRegex(), "-")
            else -> macAddress.replace("(.{2}(?!$))".toRegex(), "$1-")
        }
        getLoggerFor().verbose("Formatted MAC address from {} to {} for interface {}", macAddress, result, interfaceId)
    } ?: run {
        getLoggerFor().error("Tried formatting MAC address but was null for interface {}", interfaceId)
        result = ""
    }
    return result
}
