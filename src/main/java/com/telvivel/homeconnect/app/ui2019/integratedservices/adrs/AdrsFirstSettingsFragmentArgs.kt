/*
 * Carries the single required navigation argument, haIdentifier, for the first ADRS settings
 * screen. toBundle writes it under the "haIdentifier" key and fromBundle reads it back, so both
 * must keep the same key.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class AdrsFirstSettingsFragmentArgs(
  val haIdentifier: String
) : NavArgs {

  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("haIdentifier", this.haIdentifier)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AdrsFirstSettingsFragmentArgs {
      bundle.setClassLoader(AdrsFirstSettingsFragmentArgs::class.java.classLoader)
      val __haIdentifier : String?
      if (bundle.containsKey("haIdentifier")) {
        __haIdentifier = bundle.getString("haIdentifier")
        // A key that is present but holds null is rejected just like a missing key, so the
        // constructor never receives null.
        if (__haIdentifier == null) {
          throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
      }
      return AdrsFirstSettingsFragmentArgs(__haIdentifier)
    }
  }
}
