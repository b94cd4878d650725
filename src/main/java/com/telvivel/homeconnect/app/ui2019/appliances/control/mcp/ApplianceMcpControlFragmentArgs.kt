/*
 * Moves the two required string arguments of the MCP control screen through navigation by writing
 * them into a Bundle and reading them back. toBundle and fromBundle use the same keys,
 * "haIdentifier" and "mcpItemIdentifier", so a round trip gives back an equal instance.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class ApplianceMcpControlFragmentArgs(
    val haIdentifier: String,
    val mcpItemIdentifier: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        result.putString("mcpItemIdentifier", this.mcpItemIdentifier)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ApplianceMcpControlFragmentArgs {
            // The bundle's class loader is set before any value is read, so unparcelling uses this
            // class's loader.
            bundle.classLoader = ApplianceMcpControlFragmentArgs::class.java.classLoader
            // A missing key and a key stored with a null value are told apart. containsKey catches
            // the first, and the null check after getString catches the second; both throw
            // IllegalArgumentException.
            if (!bundle.containsKey("haIdentifier")) {
                throw java.lang.IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            } else {
                val haIdentifier = bundle.getString("haIdentifier")
                if (haIdentifier == null) {
                    throw java.lang.IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                } else if (!bundle.containsKey("mcpItemIdentifier")) {
                    throw java.lang.IllegalArgumentException("Required argument \"mcpItemIdentifier\" is missing and does not have an android:defaultValue")
                } else {
                    val mcpItemIdentifier = bundle.getString("mcpItemIdentifier")
                    if (mcpItemIdentifier == null) {
                        throw java.lang.IllegalArgumentException("Argument \"mcpItemIdentifier\" is marked as non-null but was passed a null value.")
                    } else {
                        return ApplianceMcpControlFragmentArgs(haIdentifier, mcpItemIdentifier)
                    }
                }
            }
        }
    }
}
