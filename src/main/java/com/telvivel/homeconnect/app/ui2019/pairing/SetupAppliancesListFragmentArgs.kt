/*
 * Carries three optional navigation arguments for the setup appliances list screen and converts
 * them to and from an Android Bundle. toBundle writes each value under a fixed string key, and
 * fromBundle reads those same keys back. Both methods must use identical key strings, or a round
 * trip will not restore the same values.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Args navigation for setup appliances list
 */
data class SetupAppliancesListFragmentArgs(
    val vib: String? = null,
    val pseudoVib: String? = null,
    val instructionCategories: Array<String>? = null,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("vib", this.vib)
        result.putString("pseudoVib", this.pseudoVib)
        result.putStringArray("instructionCategories", this.instructionCategories)
        return result
    }

    override fun toString(): String {
        // The array is printed with contentToString so the text shows the category strings rather
        // than an array identity hash; a null array prints as null.
        return "SetupAppliancesListFragmentArgs(vib=$vib, pseudoVib=$pseudoVib, instructionCategories=${instructionCategories?.contentToString()})"
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupAppliancesListFragmentArgs {
            // The class loader is set before any read so that values unparcelled from the bundle
            // resolve against this app's classes.
            bundle.classLoader = SetupAppliancesListFragmentArgs::class.java.classLoader

            return SetupAppliancesListFragmentArgs(
                vib = if (bundle.containsKey("vib")) {
                    bundle.getString("vib")
                } else {
                    null
                },
                pseudoVib = if (bundle.containsKey("pseudoVib")) {
                    bundle.getString("pseudoVib")
                } else {
                    null
                },
                instructionCategories = if (bundle.containsKey("instructionCategories")) {
                    bundle.getStringArray("instructionCategories")
                } else {
                    null
                }
            )
        }
    }
}
