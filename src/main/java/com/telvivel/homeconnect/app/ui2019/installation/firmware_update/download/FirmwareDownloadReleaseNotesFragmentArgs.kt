/*
 * Converts the release-notes screen's navigation arguments between a typed object and a Bundle,
 * using the keys "haIdentifier" and "showStatusOnly". toBundle writes both values, and fromBundle
 * reads them back.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class FirmwareDownloadReleaseNotesFragmentArgs(
    val haIdentifier: String,
    val showStatusOnly: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        result.putBoolean("showStatusOnly", this.showStatusOnly)
        return result
    }

    companion object {
        /**
         * Requires haIdentifier to be present and non-null and throws IllegalArgumentException
         * otherwise. A missing showStatusOnly falls back to false, so a bundle holding only
         * haIdentifier "x" gives ("x", false).
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): FirmwareDownloadReleaseNotesFragmentArgs {
            // Sets the class loader before any value is read from the bundle.
            bundle.classLoader = FirmwareDownloadReleaseNotesFragmentArgs::class.java.classLoader
            when {
                bundle.containsKey("haIdentifier") -> {
                    val ha = bundle.getString("haIdentifier") ?: throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                    val status = if (bundle.containsKey("showStatusOnly")) bundle.getBoolean("showStatusOnly") else false
                    return FirmwareDownloadReleaseNotesFragmentArgs(ha, status)
                }
                else -> throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
