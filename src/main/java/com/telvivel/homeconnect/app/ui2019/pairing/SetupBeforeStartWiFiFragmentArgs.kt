/*
 * Carries the optional vib and pseudoVib strings for the WiFi setup screen as navigation
 * arguments, writing both into a Bundle under keys named after the properties and rebuilding the
 * arguments from such a Bundle.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetupBeforeStartWiFiFragmentArgs(val vib: String? = null, val pseudoVib: String? = null) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("vib", this.vib)
        result.putString("pseudoVib", this.pseudoVib)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupBeforeStartWiFiFragmentArgs {
            bundle.classLoader = SetupBeforeStartWiFiFragmentArgs::class.java.classLoader
            // A missing key and a key stored as null both give null, the same as the constructor
            // defaults.
            val vib: String? = if (bundle.containsKey("vib")) bundle.getString("vib") else null
            val pseudoVib: String? = if (bundle.containsKey("pseudoVib")) bundle.getString("pseudoVib") else null
            return SetupBeforeStartWiFiFragmentArgs(vib, pseudoVib)
        }
    }
}
