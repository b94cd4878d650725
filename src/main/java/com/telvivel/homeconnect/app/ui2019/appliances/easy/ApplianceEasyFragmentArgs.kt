/*
 * Holds the one required haIdentifier navigation argument. toBundle writes it to a Bundle and
 * fromBundle reads it back.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.easy

import android.os.Bundle
import androidx.navigation.NavArgs

data class ApplianceEasyFragmentArgs(val haIdentifier: String) : NavArgs {

fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("haIdentifier", this.haIdentifier)
    return result
}

companion object {
        @JvmStatic
fun fromBundle(bundle: Bundle): ApplianceEasyFragmentArgs {
        bundle.classLoader = ApplianceEasyFragmentArgs::class.java.classLoader
        val __haIdentifier : String
// A missing key and a null value both throw IllegalArgumentException, so any instance returned
// here holds a non-null haIdentifier.
if (bundle.containsKey("haIdentifier")) {
    __haIdentifier  = bundle.getString("haIdentifier")?:throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
} else {
    throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
}
return ApplianceEasyFragmentArgs(__haIdentifier)
}
}
}
