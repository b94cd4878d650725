/*
 * Holds the arguments of the firmware update splash screen and converts them to and from a Bundle.
 * toBundle always writes both keys, so fromBundle(toBundle()) gives back an equal object.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.os.Bundle
import androidx.navigation.NavArgs

data class FirmwareUpdateSplashFragmentArgs(
  val haIdentifier: String,
  val showStatusOnly: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("haIdentifier", this.haIdentifier)
    result.putBoolean("showStatusOnly", this.showStatusOnly)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FirmwareUpdateSplashFragmentArgs {
      bundle.setClassLoader(FirmwareUpdateSplashFragmentArgs::class.java.classLoader)
      val __haIdentifier : String?
      if (bundle.containsKey("haIdentifier")) {
        __haIdentifier = bundle.getString("haIdentifier")
        if (__haIdentifier == null) {
          throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
      }
      val __showStatusOnly : Boolean
      // An absent flag falls back to false, the same default the constructor uses.
      if (bundle.containsKey("showStatusOnly")) {
        __showStatusOnly = bundle.getBoolean("showStatusOnly")
      } else {
        __showStatusOnly = false
      }
      return FirmwareUpdateSplashFragmentArgs(__haIdentifier, __showStatusOnly)
    }
  }
}
