/*
 * Holds the four navigation arguments for the appliance control screen and converts them to and
 * from an Android Bundle, using keys equal to the property names. toBundle writes every property,
 * and fromBundle reads them back. fromBundle rejects a bundle that lacks haIdentifier or
 * cameFromDash and falls back to null for the two optional ids.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control

import android.os.Bundle
import androidx.navigation.NavArgs

data class ApplianceControlFragmentArgs(
        val haIdentifier: String,
        val cameFromDash: Boolean,
        val sectionId: String? = null,
        val favoriteId: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        result.putBoolean("cameFromDash", this.cameFromDash)
        // Null optional values are still written, so the key exists and fromBundle reads it back
        // as null rather than taking the missing-key branch.
        result.putString("sectionId", this.sectionId)
        result.putString("favoriteId", this.favoriteId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ApplianceControlFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.setClassLoader(ApplianceControlFragmentArgs::class.java.classLoader)
            val __haIdentifier : String?
            if (bundle.containsKey("haIdentifier")) {
                __haIdentifier = bundle.getString("haIdentifier")
                // A present key holding null is also rejected, because haIdentifier is
                // non-nullable.
                if (__haIdentifier == null) {
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            val __cameFromDash : Boolean
            // The presence check is needed because getBoolean alone would return false for an
            // absent key instead of failing.
            if (bundle.containsKey("cameFromDash")) {
                __cameFromDash = bundle.getBoolean("cameFromDash")
            } else {
                throw IllegalArgumentException("Required argument \"cameFromDash\" is missing and does not have an android:defaultValue")
            }
            val __sectionId : String?
            if (bundle.containsKey("sectionId")) {
                __sectionId = bundle.getString("sectionId")
            } else {
                __sectionId  = null
            }
            val __favoriteId : String?
            if (bundle.containsKey("favoriteId")) {
                __favoriteId = bundle.getString("favoriteId")
            } else {
                __favoriteId  = null
            }
            return ApplianceControlFragmentArgs(__haIdentifier, __cameFromDash, __sectionId, __favoriteId)
        }
    }
}
