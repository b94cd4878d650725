/*
 * Carries one required navigation argument, haIdentifier, between a Bundle and a typed object:
 * toBundle stores it under the key "haIdentifier", and fromBundle reads the same key back,
 * rejecting a bundle that lacks the key or holds null there.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.inventory

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class ApplianceInventoryListFragmentArgs(
    val haIdentifier: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ApplianceInventoryListFragmentArgs {
            // Set before any read so that values unparceled from the bundle resolve their classes
            // through this class's loader.
            bundle.classLoader = ApplianceInventoryListFragmentArgs::class.java.classLoader
            val __haIdentifier : String?
            if (bundle.containsKey("haIdentifier")) {
                // Bundle.getString returns null both for a stored null and for a value that is not
                // a String, and the check below rejects either case.
                __haIdentifier = bundle.getString("haIdentifier")
                if (__haIdentifier == null) {
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            return ApplianceInventoryListFragmentArgs(__haIdentifier)
        }
    }
}
