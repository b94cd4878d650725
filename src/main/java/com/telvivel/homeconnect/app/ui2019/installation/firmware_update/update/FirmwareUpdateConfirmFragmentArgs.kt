/*
 * Holds the single appliance-identifier argument of the confirm screen and converts it to and from
 * a Bundle under the key "haIdentifier". `toBundle` and `fromBundle` use the same key, so a bundle
 * written by one is read back by the other.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.os.Bundle
import androidx.navigation.NavArgs

data class FirmwareUpdateConfirmFragmentArgs(
        val haIdentifier: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FirmwareUpdateConfirmFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(FirmwareUpdateConfirmFragmentArgs::class.java.getClassLoader())
            val __haIdentifier : String?
            if (bundle.containsKey("haIdentifier")) {
                __haIdentifier = bundle.getString("haIdentifier")
                if (__haIdentifier == null) {
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            return FirmwareUpdateConfirmFragmentArgs(__haIdentifier)
        }
    }
}
