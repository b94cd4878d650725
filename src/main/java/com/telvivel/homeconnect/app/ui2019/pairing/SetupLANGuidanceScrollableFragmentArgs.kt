/*
 * Carries the single required string argument vib between navigation destinations by writing it
 * into a Bundle under the key "vib" and rebuilding it from one, where fromBundle rejects a missing
 * key or a null value with IllegalArgumentException.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetupLANGuidanceScrollableFragmentArgs(
    val vib: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("vib", this.vib)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupLANGuidanceScrollableFragmentArgs {
            // Points the bundle at this class's loader before any value is read.
            bundle.classLoader = SetupLANGuidanceScrollableFragmentArgs::class.java.classLoader
            val `__vib`: String?
            if (bundle.containsKey("vib")) {
                `__vib` = bundle.getString("vib")
                if (`__vib` == null) {
                    throw IllegalArgumentException("Argument \"vib\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"vib\" is missing and does not have an android:defaultValue")
            }
            return SetupLANGuidanceScrollableFragmentArgs(__vib)
        }
    }
}
