/*
 * Holds the one navigation argument of the refrigeration contents screen and converts it to and
 * from a Bundle under the key "haIdentifier". toBundle and fromBundle must use the same key
 * string, and fromBundle throws instead of building an instance when the key is missing or its
 * value is null.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.refrigerationcontents

import android.os.Bundle
import androidx.navigation.NavArgs

data class RefrigerationContentsFragmentArgs(val haIdentifier: String) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RefrigerationContentsFragmentArgs {
            // The class loader is set before any read, so the bundle uses this class's loader when
            // it unparcels its values.
            bundle.classLoader = RefrigerationContentsFragmentArgs::class.java.classLoader
            val __haIdentifier : String?
            if (bundle.containsKey("haIdentifier")) {
                __haIdentifier = bundle.getString("haIdentifier")
                if (__haIdentifier == null) {
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            return RefrigerationContentsFragmentArgs(__haIdentifier)
        }
    }
}
