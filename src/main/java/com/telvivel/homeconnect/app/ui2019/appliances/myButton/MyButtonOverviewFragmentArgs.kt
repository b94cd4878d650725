/*
 * Holds the appliance identifier argument of the My Button overview screen and converts it to and
 * from a Bundle. toBundle writes the single key, and fromBundle reads it back. A missing key or a
 * null value raises IllegalArgumentException, so every instance carries a non-null identifier.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.myButton

import android.os.Bundle
import androidx.navigation.NavArgs

data class MyButtonOverviewFragmentArgs(
        val haIdentifier: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        return result
    }


    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MyButtonOverviewFragmentArgs {
            // Set before reading, so that any unparcelling uses the class loader that loaded this
            // class.
            bundle.setClassLoader(MyButtonOverviewFragmentArgs::class.java.classLoader)
            val __haIdentifier : String?
            if (bundle.containsKey("haIdentifier")) {
                __haIdentifier = bundle.getString("haIdentifier")
                if (__haIdentifier == null) {
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            return MyButtonOverviewFragmentArgs(__haIdentifier)
        }
    }
}
