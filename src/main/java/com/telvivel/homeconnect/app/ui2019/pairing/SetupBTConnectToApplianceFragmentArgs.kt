/*
 * Carries the two optional arguments of a Bluetooth-connect screen, a vib string and a discovery
 * result, to and from an Android Bundle. toBundle writes them under the keys "vib" and
 * "discoveryResult", and fromBundle reads the same keys back, giving null for any key that is
 * absent.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

data class SetupBTConnectToApplianceFragmentArgs(
  val vib: String? = null,
  val discoveryResult: HomeApplianceDiscoveryResult? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("vib", this.vib)
    // The result type is checked at runtime, so the value is stored as Parcelable if it can be and
    // as Serializable otherwise; if it is neither, no "discoveryResult" entry is written.
    if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
      result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
      result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetupBTConnectToApplianceFragmentArgs {
      // Set before any read so that a Parcelable or Serializable app class stored in the bundle
      // can be loaded when the bundle is unpacked.
      bundle.classLoader =
          SetupBTConnectToApplianceFragmentArgs::class.java.classLoader
      val __vib : String?
      if (bundle.containsKey("vib")) {
        // A key that is present but holds null also yields null here, so a null written by
        // toBundle reads back as null.
        __vib = bundle.getString("vib")
      } else {
        __vib = null
      }
      val __discoveryResult : HomeApplianceDiscoveryResult?
      if (bundle.containsKey("discoveryResult")) {
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ||
            Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          __discoveryResult =
              bundle.get("discoveryResult") as
              HomeApplianceDiscoveryResult?
        } else {
          // Reached only when the key is present but the type is neither Parcelable nor
          // Serializable.
          throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name
              + " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __discoveryResult = null
      }
      return SetupBTConnectToApplianceFragmentArgs(__vib, __discoveryResult)
    }
  }
}
