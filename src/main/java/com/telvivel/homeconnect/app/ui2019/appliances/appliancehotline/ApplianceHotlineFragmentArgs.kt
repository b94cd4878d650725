/*
 * Carries the single navigation argument haIdentifier and converts it to and from a Bundle under
 * the key "haIdentifier".
 */
package com.telvivel.homeconnect.app.ui2019.appliances.appliancehotline

import android.os.Bundle
import androidx.navigation.NavArgs

data class ApplianceHotlineFragmentArgs(
    val haIdentifier: String
) : NavArgs {
    /**
     * Always writes the key, so fromBundle can read back any instance built here.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ApplianceHotlineFragmentArgs {
            // Set before reading values so the bundle unparcels with this class's loader.
            bundle.classLoader = ApplianceHotlineFragmentArgs::class.java.classLoader
            // A missing key or a stored null both throw IllegalArgumentException, so a returned
            // instance always has a non-null identifier.
            val __haIdentifier : String?
            if (bundle.containsKey("haIdentifier")) {
                __haIdentifier = bundle.getString("haIdentifier")
                if (__haIdentifier == null) {
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            return ApplianceHotlineFragmentArgs(__haIdentifier)
        }
    }
}
