package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments carrying the appliance identifier under the key "haIdentifier".
 */
data class FirmwareUpdateNotesFragmentArgs(
    val haIdentifier: String
) : NavArgs {

    /**
     * @return The data bundle.
     */
    fun toBundle() = Bundle().apply {
        // Key must match the one read in fromBundle.
        putString("haIdentifier", this@FirmwareUpdateNotesFragmentArgs.haIdentifier)
    }

    companion object Companion {

        /**
         * @param bundle The [Bundle] to have values extracted from.
         * @return A new FirmwareUpdateNotesFragmentArgs built with values from `bundle`.
         * @throws IllegalArgumentException `bundle` does not have an `haIdentifier`,
         *  or its value is null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): FirmwareUpdateNotesFragmentArgs {
            // Set before reading so any values in the bundle are loaded with this class's loader.
            bundle.classLoader = FirmwareUpdateNotesFragmentArgs::class.java.classLoader
            // Absent key and null value are reported separately; both throw.
            if (!bundle.containsKey("haIdentifier")) {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            val haIdentifier: String? = bundle.getString("haIdentifier")
            // getString also returns null for a key stored with a non-string value.
            if (haIdentifier == null) {
                throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
            }
            return FirmwareUpdateNotesFragmentArgs(haIdentifier)
        }
    }
}
