/*
 * Holds the navigation arguments for the appliance settings screen and converts them to and from a
 * Bundle. toBundle writes both keys, and fromBundle reads them back, so a round trip gives an
 * equal instance.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.settings

import android.os.Bundle
import androidx.navigation.NavArgs

data class ApplianceSettingsFragmentArgs(
  val haIdentifier: String,
  val isSettings: Boolean = true
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("haIdentifier", this.haIdentifier)
    result.putBoolean("isSettings", this.isSettings)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ApplianceSettingsFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(ApplianceSettingsFragmentArgs::class.java.getClassLoader())
      val __haIdentifier : String?
      if (bundle.containsKey("haIdentifier")) {
        __haIdentifier = bundle.getString("haIdentifier")
        // A key that is present but holds null is rejected in the same way as a missing key, so
        // the identifier is never null after this point.
        if (__haIdentifier == null) {
          throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
      }
      val __isSettings : Boolean
      if (bundle.containsKey("isSettings")) {
        __isSettings = bundle.getBoolean("isSettings")
      } else {
        // A missing key falls back to true, the same as the constructor default.
        __isSettings = true
      }
      return ApplianceSettingsFragmentArgs(__haIdentifier, __isSettings)
    }
  }
}
