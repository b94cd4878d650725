/*
 * Carries the optional vib string to and from a Bundle for the SAP change-network screen, with
 * toBundle and fromBundle using the same "vib" key.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetupSAPChangeNetworkFragmentArgs(
    val `vib`: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val __result = Bundle()
    __result.putString("vib", this.`vib`)
    return __result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetupSAPChangeNetworkFragmentArgs {
      bundle.classLoader = SetupSAPChangeNetworkFragmentArgs::class.java.classLoader
      val __vib : String?
      if (bundle.containsKey("vib")) {
        __vib = bundle.getString("vib")
      } else {
        __vib = null
      }
      return SetupSAPChangeNetworkFragmentArgs(
          vib = __vib
      )
    }
  }
}
