/*
 * Wraps the single required haIdentifier for the skipped-setup destination. It converts to and
 * from a Bundle under the key "haIdentifier" and refuses input without a usable value.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.os.Bundle
import androidx.navigation.NavArgs

data class AdrsSetupSkippedFragmentArgs(
    val haIdentifier: String
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("haIdentifier", this@AdrsSetupSkippedFragmentArgs.haIdentifier)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdrsSetupSkippedFragmentArgs {
            // The class loader is assigned before reading so the bundle unparcels with this
            // class's loader.
            bundle.classLoader = AdrsSetupSkippedFragmentArgs::class.java.classLoader
            val haIdentifier : String?
            if (bundle.containsKey("haIdentifier")) {
                haIdentifier = bundle.getString("haIdentifier")
                if (haIdentifier == null) {
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            return AdrsSetupSkippedFragmentArgs(haIdentifier)
        }
    }
}
