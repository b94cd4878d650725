/*
 * Holds the single required argument of the update settings screen and converts it to and from a
 * Bundle under the key "haIdentifier", the same key the splash directions write.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.os.Bundle
import androidx.navigation.NavArgs

data class FirmwareDownloadUpdateSettingsFragmentArgs(val haIdentifier: String) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("haIdentifier", this@FirmwareDownloadUpdateSettingsFragmentArgs.haIdentifier)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FirmwareDownloadUpdateSettingsFragmentArgs {
            // The class loader is set before any read so that values in the Bundle resolve with
            // this app's classes.
            bundle.classLoader = FirmwareDownloadUpdateSettingsFragmentArgs::class.java.classLoader
            return with(bundle) {
                // A missing key and a key holding null both throw IllegalArgumentException, each
                // with its own message, so a constructed instance always has a non-null
                // identifier.
                if (containsKey("haIdentifier")) {
                    FirmwareDownloadUpdateSettingsFragmentArgs(
                        getString("haIdentifier") ?: throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                    )
                } else {
                    throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
                }
            }
        }
    }
}
