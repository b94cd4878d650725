/*
 * Holds the single navigation argument of the information screen, the appliance identifier.
 * toBundle stores it under the key "haIdentifier", and fromBundle reads it back. fromBundle
 * rejects a bundle where the key is absent or its value is null.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.applianceinformation

import android.os.Bundle
import androidx.navigation.NavArgs

data class ApplianceInformationFragmentArgs(
    val haIdentifier: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ApplianceInformationFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.setClassLoader(ApplianceInformationFragmentArgs::class.java.classLoader)
            val __haIdentifier : String?
            if (bundle.containsKey("haIdentifier")) {
                __haIdentifier = bundle.getString("haIdentifier")
                if (__haIdentifier == null) {
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            return ApplianceInformationFragmentArgs(__haIdentifier)
        }
    }
}
