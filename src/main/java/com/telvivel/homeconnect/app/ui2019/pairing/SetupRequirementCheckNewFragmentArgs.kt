/*
 * Holds the two optional string arguments vib and pseudoVib and copies them into and out of a
 * Bundle under keys of the same names.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetupRequirementCheckNewFragmentArgs(
    val vib: String? = null,
    val pseudoVib: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("vib", this.vib)
        result.putString("pseudoVib", this.pseudoVib)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupRequirementCheckNewFragmentArgs {
            bundle.classLoader = SetupRequirementCheckNewFragmentArgs::class.java.classLoader
            val result: String?
            result = if (bundle.containsKey("vib")) {
                bundle.getString("vib")
            } else {
                null
            }
            val pseudoVib: String?
            pseudoVib = if (bundle.containsKey("pseudoVib")) {
                bundle.getString("pseudoVib")
            } else {
                null
            }
            return SetupRequirementCheckNewFragmentArgs(result, pseudoVib)
        }
    }
}
