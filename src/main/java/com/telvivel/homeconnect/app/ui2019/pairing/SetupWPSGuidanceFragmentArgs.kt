/*
 * Holds the one required vib string of the WPS guidance screen and moves it between a Bundle and
 * the field; unlike the other argument classes here, vib cannot be null.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetupWPSGuidanceFragmentArgs(
  val vib: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("vib", this.vib)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetupWPSGuidanceFragmentArgs {
      bundle.classLoader = SetupWPSGuidanceFragmentArgs::class.java.classLoader
      val __vib : String?
      if (bundle.containsKey("vib")) {
        __vib = bundle.getString("vib")
        if (__vib == null) {
          throw IllegalArgumentException("Argument \"vib\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"vib\" is missing and does not have an android:defaultValue")
      }
      return SetupWPSGuidanceFragmentArgs(__vib)
    }
  }
}
