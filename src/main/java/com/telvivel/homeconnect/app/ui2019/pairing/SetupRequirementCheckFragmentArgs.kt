/*
 * Carries the two optional VIB strings for the setup requirement check screen to and from a
 * Bundle.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetupRequirementCheckFragmentArgs(
    val vib: String? = null,
    val pseudoVib: String? = null
) : NavArgs {
    /**
     * Both keys are written even when null.
     */
    fun toBundle() = Bundle().apply {
        putString("vib", this@SetupRequirementCheckFragmentArgs.vib)
        putString("pseudoVib", this@SetupRequirementCheckFragmentArgs.pseudoVib)
    }

    companion object Factory {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupRequirementCheckFragmentArgs {
            bundle.classLoader = SetupRequirementCheckFragmentArgs::class.java.classLoader
            // A missing key and a stored null both read back as null, so toBundle followed by
            // fromBundle returns an equal object.
            return SetupRequirementCheckFragmentArgs(
                    vib = if (bundle.containsKey("vib")) bundle.getString("vib") else null,
                    pseudoVib = if (bundle.containsKey("pseudoVib")) bundle.getString("pseudoVib") else null
            )
        }
    }
}
