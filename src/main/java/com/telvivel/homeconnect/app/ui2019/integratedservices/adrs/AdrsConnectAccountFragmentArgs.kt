/*
 * Carries the single required navigation argument, the appliance identifier, to and from a Bundle
 * under the key "haIdentifier".
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.os.Bundle
import androidx.navigation.NavArgs

data class AdrsConnectAccountFragmentArgs(val haIdentifier: String) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdrsConnectAccountFragmentArgs {
            // Sets the class loader before reading. The bundle is accepted only if the key is
            // present and its string is non-null; a missing key and a null value each throw
            // IllegalArgumentException, with different messages.
            bundle.setClassLoader(AdrsConnectAccountFragmentArgs::class.java.classLoader)
            if (bundle.containsKey("haIdentifier")) {
                val haIdentifier = bundle.getString("haIdentifier")
                if (haIdentifier != null) {
                    return AdrsConnectAccountFragmentArgs(haIdentifier)
                } else {
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
