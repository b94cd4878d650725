/*
 * Moves the single required vib argument of the scrollable WPS guidance screen between a Bundle
 * and this class under the key vib.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetupWPSGuidanceScrollableFragmentArgs(val vib: String) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("vib", this.vib)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupWPSGuidanceScrollableFragmentArgs {
            bundle.classLoader = SetupWPSGuidanceScrollableFragmentArgs::class.java.classLoader
            val __vib : String?
            if (bundle.containsKey("vib")) {
                __vib = bundle.getString("vib")
                if (__vib == null) {
                    throw IllegalArgumentException("Argument \"vib\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"vib\" is missing and does not have an android:defaultValue")
            }
            return SetupWPSGuidanceScrollableFragmentArgs(__vib)
        }
    }
}
