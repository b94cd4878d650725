/*
 * Carries the screen's one navigation argument, the appliance identifier, into and out of a Bundle
 * under the key "haIdentifier"; toBundle and fromBundle use the same key, so a bundle written by
 * one reads back through the other.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.automaticprograms

import android.os.Bundle
import androidx.navigation.NavArgs

data class AutomaticProgramsFragmentArgs(
    val haIdentifier: String
) : NavArgs {
    fun toBundle(): Bundle {
        return Bundle().apply {
            putString("haIdentifier", haIdentifier)
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AutomaticProgramsFragmentArgs {
            // Sets the class loader before reading, so the bundle unparcels with this class's
            // loader.
            bundle.classLoader = AutomaticProgramsFragmentArgs::class.java.classLoader
            // A missing key and a stored null both throw IllegalArgumentException, so an instance
            // always holds a non-null identifier.
            val haIdentifier = if (bundle.containsKey("haIdentifier")) {
                bundle.getString("haIdentifier") ?: throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            return AutomaticProgramsFragmentArgs(haIdentifier)
        }
    }
}
