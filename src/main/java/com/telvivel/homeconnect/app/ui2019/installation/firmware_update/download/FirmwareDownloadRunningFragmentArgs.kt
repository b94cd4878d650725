/*
 * Holds the two navigation arguments for a screen and converts them to and from a Bundle. toBundle
 * always writes both keys. fromBundle reads them back, requiring a non-null identifier and
 * defaulting the flag, so a toBundle then fromBundle round trip yields an equal instance.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.os.Bundle
import androidx.navigation.NavArgs

data class FirmwareDownloadRunningFragmentArgs(
    val haIdentifier: String,
    val showStatusOnly: Boolean = false
) : NavArgs {
    /**
     * Always writes both keys, so a bundle produced here never takes the missing-key branches of
     * fromBundle.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        result.putBoolean("showStatusOnly", this.showStatusOnly)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FirmwareDownloadRunningFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = FirmwareDownloadRunningFragmentArgs::class.java.classLoader
            // haIdentifier has no default. A missing key and a key present but mapped to null both
            // end in IllegalArgumentException, with a different message for each case.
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
            // showStatusOnly is optional. For example, a bundle holding only haIdentifier yields
            // showStatusOnly = false, which matches the constructor default.
            if (bundle.containsKey("showStatusOnly")) {
                __showStatusOnly = bundle.getBoolean("showStatusOnly")
            } else {
                __showStatusOnly = false
            }
            return FirmwareDownloadRunningFragmentArgs(__haIdentifier, __showStatusOnly)
        }
    }
}
