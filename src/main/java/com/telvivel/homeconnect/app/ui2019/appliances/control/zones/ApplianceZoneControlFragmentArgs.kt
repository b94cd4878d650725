/*
 * Carries the navigation arguments for the zone control screen: a required appliance identifier
 * and optional section and favorite ids. toBundle writes all three under their own names,
 * including null values. fromBundle reads them back and rejects a bundle that either lacks the
 * identifier or holds null for it.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.zones

import android.os.Bundle
import androidx.navigation.NavArgs

data class ApplianceZoneControlFragmentArgs(
    val haIdentifier: String,
    val sectionId: String? = null,
    val favoriteId: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // Null optional ids are still stored, so their keys exist in the bundle and fromBundle
        // reads them back as null.
        val __result = Bundle()
        __result.putString("haIdentifier", this.haIdentifier)
        __result.putString("sectionId", this.sectionId)
        __result.putString("favoriteId", this.favoriteId)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ApplianceZoneControlFragmentArgs {
            // The class loader is set before any read so that the bundle can unparcel its
            // contents.
            bundle.classLoader = ApplianceZoneControlFragmentArgs::class.java.classLoader
            val __haIdentifier : String?
            if (bundle.containsKey("haIdentifier")) {
                __haIdentifier = bundle.getString("haIdentifier")
                if (__haIdentifier == null) {
                    // A missing key and an explicit null both end in IllegalArgumentException, so
                    // callers must supply a non-null identifier.
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            val __sectionId : String?
            if (bundle.containsKey("sectionId")) {
                __sectionId = bundle.getString("sectionId")
            } else {
                // A bundle holding only haIdentifier gives a null sectionId here and a null
                // favoriteId below.
                __sectionId = null
            }
            val __favoriteId : String?
            if (bundle.containsKey("favoriteId")) {
                __favoriteId = bundle.getString("favoriteId")
            } else {
                __favoriteId = null
            }
            return ApplianceZoneControlFragmentArgs(__haIdentifier, __sectionId, __favoriteId)
        }
    }
}
