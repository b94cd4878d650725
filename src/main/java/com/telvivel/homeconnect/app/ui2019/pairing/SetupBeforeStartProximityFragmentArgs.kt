/*
 * Holds two optional string arguments for a navigation destination and converts them to and from a
 * Bundle under the keys "vib" and "pseudoVib". A round trip through toBundle and fromBundle keeps
 * both values, including nulls.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetupBeforeStartProximityFragmentArgs(
        val vib: String? = null,
        val pseudoVib: String? = null
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("vib", this.vib)
        result.putString("pseudoVib", this.pseudoVib)
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupBeforeStartProximityFragmentArgs {
            // Sets this class's loader on the bundle before any read, so its contents unparcel
            // with that loader.
            bundle.classLoader = SetupBeforeStartProximityFragmentArgs::class.java.classLoader
            val __vib : String?
            if (bundle.containsKey("vib")) {
                __vib = bundle.getString("vib")
            } else {
                __vib = null
            }
            val __pseudoVib : String?
            if (bundle.containsKey("pseudoVib")) {
                __pseudoVib = bundle.getString("pseudoVib")
            } else {
                __pseudoVib = null
            }
            return SetupBeforeStartProximityFragmentArgs(__vib, __pseudoVib)
        }
    }
}
