/*
 * Carries the single navigation argument, the appliance identifier, through a Bundle: toBundle
 * writes it under the key "haIdentifier" and fromBundle reads it back, so the key string must stay
 * the same in both.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.connecteddry

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConnectedDryFragmentArgs(
    val haIdentifier: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConnectedDryFragmentArgs {
            // Sets the loader the bundle uses to unparcel its values before any key is read.
            bundle.classLoader = ConnectedDryFragmentArgs::class.java.classLoader
            val __haIdentifier : String
            // A missing key and a key mapped to null are rejected separately, each with
            // IllegalArgumentException, so any bundle made by toBundle passes.
            if (bundle.containsKey("haIdentifier")) {
                __haIdentifier = bundle.getString("haIdentifier") ?:
                        throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            return ConnectedDryFragmentArgs(__haIdentifier)
        }
    }
}
