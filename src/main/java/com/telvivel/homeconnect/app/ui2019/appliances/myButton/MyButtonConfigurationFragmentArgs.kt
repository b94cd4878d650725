/*
 * Carries the configuration screen's navigation arguments, an optional slot and a required
 * identifier, and converts them to and from a Bundle whose keys match the property names. A
 * missing slot key reads back as null, while a missing or null identifier makes fromBundle throw
 * IllegalArgumentException.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.myButton

import android.os.Bundle
import androidx.navigation.NavArgs

data class MyButtonConfigurationFragmentArgs(
    val selectedSlot: String? = null,
    val haIdentifier: String
) : NavArgs {
    @SuppressWarnings("unchecked")
    fun toBundle(): Bundle {
        val __result = Bundle()
        // The slot key is written even when its value is null, so fromBundle finds the key and
        // reads null, the same result as an absent key.
        __result.putString("selectedSlot", this.selectedSlot)
        __result.putString("haIdentifier", this.haIdentifier)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MyButtonConfigurationFragmentArgs {
            bundle.classLoader = MyButtonConfigurationFragmentArgs::class.java.classLoader
            val __selectedSlot : String?
            if (bundle.containsKey("selectedSlot")) {
                __selectedSlot = bundle.getString("selectedSlot")
            } else {
                __selectedSlot = null
            }
            val __haIdentifier : String?
            if (bundle.containsKey("haIdentifier")) {
                __haIdentifier = bundle.getString("haIdentifier")
                // A present key holding null is rejected just like a missing key, so the non-null
                // property is never built from null.
                if (__haIdentifier == null) {
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            return MyButtonConfigurationFragmentArgs(__selectedSlot, __haIdentifier)
        }
    }
}
