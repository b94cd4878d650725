/*
 * Carries two optional navigation arguments and moves them into and out of an Android Bundle under
 * the keys guidanceVib and instructionCategories. toBundle and fromBundle use the same keys, so a
 * round trip restores the same contents, and a key that is absent on reading comes back as null.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetupConnectionMethodFragmentArgs(
    val guidanceVib: String? = null,
    val instructionCategories: Array<String>? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("guidanceVib", this.guidanceVib)
        result.putStringArray("instructionCategories", this.instructionCategories)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupConnectionMethodFragmentArgs {
            // Sets the bundle's class loader before any value is read, so that stored values are
            // resolved with this class's loader.
            bundle.setClassLoader(SetupConnectionMethodFragmentArgs::class.java.getClassLoader())
            val __guidanceVib : String?
            if (bundle.containsKey("guidanceVib")) {
                __guidanceVib = bundle.getString("guidanceVib")
            } else {
                __guidanceVib = null
            }
            val __instructionCategories : Array<String>?
            if (bundle.containsKey("instructionCategories")) {
                __instructionCategories = bundle.getStringArray("instructionCategories")
            } else {
                __instructionCategories = null
            }
            return SetupConnectionMethodFragmentArgs(__guidanceVib, __instructionCategories)
        }
    }
}
