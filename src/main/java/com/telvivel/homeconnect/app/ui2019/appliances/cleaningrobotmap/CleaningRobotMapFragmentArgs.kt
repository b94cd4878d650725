/*
 * Carries one required navigation argument, the appliance identifier, in a Bundle under the key
 * "haIdentifier". toBundle writes it, and fromBundle reads it back. fromBundle throws
 * IllegalArgumentException when the key is absent or holds null, so every instance it returns has
 * a non-null identifier.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobotmap

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavArgs

data class CleaningRobotMapFragmentArgs(
        val haIdentifier: String
) : NavArgs {
    @SuppressLint("DefaultLocale")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CleaningRobotMapFragmentArgs {
            bundle.classLoader = CleaningRobotMapFragmentArgs::class.java.classLoader
            val __haIdentifier : String?
            if (bundle.containsKey("haIdentifier")) {
                __haIdentifier = bundle.getString("haIdentifier")
                // A key that is present but holds null is rejected with its own message, separate
                // from the missing-key case.
                if (__haIdentifier == null) {
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            return CleaningRobotMapFragmentArgs(__haIdentifier)
        }
    }
}
