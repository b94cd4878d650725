/*
 * Converts the single required haIdentifier argument between a Bundle and a typed object. toBundle
 * writes it under the "haIdentifier" key, and fromBundle reads it back and rejects a missing or
 * null value.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.os.Bundle
import androidx.navigation.NavArgs

data class ApplianceVideosFragmentArgs(
    val haIdentifier: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ApplianceVideosFragmentArgs {
            // The class loader is set before reading so that values in the bundle resolve against
            // this class's loader.
            bundle.setClassLoader(ApplianceVideosFragmentArgs::class.java.classLoader)
            val __haIdentifier : String?
            if (bundle.containsKey("haIdentifier")) {
                __haIdentifier = bundle.getString("haIdentifier")
                // A key that is present but holds null is also refused, because the property is
                // non-null.
                if (__haIdentifier == null) {
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            return ApplianceVideosFragmentArgs(__haIdentifier)
        }
    }
}
