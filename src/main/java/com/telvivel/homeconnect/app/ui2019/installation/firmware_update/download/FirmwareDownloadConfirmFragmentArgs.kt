/*
 * Serializes and rebuilds the one navigation argument of the firmware download confirm screen.
 * toBundle writes haIdentifier under the same key that fromBundle reads, so the two must stay in
 * step.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.os.Bundle
import androidx.navigation.NavArgs

data class FirmwareDownloadConfirmFragmentArgs(
    val haIdentifier: String
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("haIdentifier", haIdentifier)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FirmwareDownloadConfirmFragmentArgs {
            // Set before any read so the bundle unparcels its contents with this class's loader.
            bundle.classLoader = FirmwareDownloadConfirmFragmentArgs::class.java.classLoader
            // A missing key and an explicit null are checked separately, so each failure throws
            // its own message.
            if (!bundle.containsKey("haIdentifier")) {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            val haIdentifier: String = bundle.getString("haIdentifier")
                ?: throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
            return FirmwareDownloadConfirmFragmentArgs(haIdentifier)
        }
    }
}
