/*
 * Carries the coffee playlist screen's two navigation arguments and converts them to and from a
 * Bundle under the keys haIdentifier and cameFromDash, so that fromBundle accepts what toBundle
 * writes.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.coffeeplaylist

import android.os.Bundle
import androidx.navigation.NavArgs

data class CoffeePlaylistFragmentArgs(val haIdentifier: String, val cameFromDash: Boolean) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        result.putBoolean("cameFromDash", this.cameFromDash)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CoffeePlaylistFragmentArgs {
            bundle.setClassLoader(CoffeePlaylistFragmentArgs::class.java.getClassLoader())

            // Both keys are required: a missing key, or a null identifier, throws
            // IllegalArgumentException instead of falling back to a default.
            if (!bundle.containsKey("haIdentifier")) {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            val haIdentifier = bundle.getString("haIdentifier")
            if (haIdentifier == null) {
                throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
            }

            if (!bundle.containsKey("cameFromDash")) {
                throw IllegalArgumentException("Required argument \"cameFromDash\" is missing and does not have an android:defaultValue")
            }
            // The containsKey check above is needed because getBoolean alone returns false for an
            // absent key, which could not be told apart from a stored false.
            val cameFromDash = bundle.getBoolean("cameFromDash")

            return CoffeePlaylistFragmentArgs(haIdentifier, cameFromDash)
        }
    }
}
