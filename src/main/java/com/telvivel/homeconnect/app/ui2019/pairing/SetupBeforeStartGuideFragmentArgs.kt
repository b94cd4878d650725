/*
 * Carries the two optional navigation arguments vib and pseudoVib for this destination. toBundle
 * writes both into a Bundle under their own names, and fromBundle reads them back.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetupBeforeStartGuideFragmentArgs(
    val vib: String? = null,
    val pseudoVib: String? = null
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // Null values are still written, so the key exists in the Bundle and fromBundle reads null
        // for it.
        result.putString("vib", this.vib)
        result.putString("pseudoVib", this.pseudoVib)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupBeforeStartGuideFragmentArgs {
            bundle.classLoader = SetupBeforeStartGuideFragmentArgs::class.java.classLoader
            // A missing key and a key stored with null both give null, which matches the
            // constructor default.
            val __vib: String?
            if (bundle.containsKey("vib")) {
                __vib = bundle.getString("vib")
            } else {
                __vib = null
            }
            val __pseudoVib: String?
            if (bundle.containsKey("pseudoVib")) {
                __pseudoVib = bundle.getString("pseudoVib")
            } else {
                __pseudoVib = null
            }
            return SetupBeforeStartGuideFragmentArgs(__vib, __pseudoVib)
        }
    }
}
