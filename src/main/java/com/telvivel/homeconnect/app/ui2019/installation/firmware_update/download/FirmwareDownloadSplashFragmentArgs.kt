/*
 * Carries the identifier and status-only flag for a screen's navigation and converts them to and
 * from a Bundle. toBundle always writes both entries. fromBundle rejects a missing or null
 * identifier and falls back to false for an absent flag, so values written by toBundle are read
 * back unchanged.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.os.Bundle
import androidx.navigation.NavArgs

data class FirmwareDownloadSplashFragmentArgs(
    val haIdentifier: String,
    val showStatusOnly: Boolean = false
) : NavArgs {
    /**
     * Writes both entries unconditionally under the same keys that fromBundle reads.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        result.putBoolean("showStatusOnly", this.showStatusOnly)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FirmwareDownloadSplashFragmentArgs {
            // Assigned before the first get call on the bundle.
            bundle.classLoader = FirmwareDownloadSplashFragmentArgs::class.java.classLoader
            // The identifier is mandatory. An absent key and a null value each raise
            // IllegalArgumentException, so fromBundle never returns an instance without an
            // identifier.
            val __haIdentifier : String?
            if (bundle.containsKey("haIdentifier")) {
                __haIdentifier = bundle.getString("haIdentifier")
                if (__haIdentifier == null) {
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            val __showStatusOnly : Boolean
            // A bundle without this key, for example one holding only haIdentifier, produces
            // false.
            if (bundle.containsKey("showStatusOnly")) {
                __showStatusOnly = bundle.getBoolean("showStatusOnly")
            } else {
                __showStatusOnly = false
            }
            return FirmwareDownloadSplashFragmentArgs(__haIdentifier, __showStatusOnly)
        }
    }
}
