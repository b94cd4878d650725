/*
 * Carries two required navigation arguments, a discovery result and a Bluetooth flag, and converts
 * them to and from an Android Bundle under the keys "discoveryResult" and "isBluetooth". toBundle
 * chooses Parcelable or Serializable storage by checking the discovery result's class at runtime.
 * fromBundle reverses this and rejects a missing or null value with IllegalArgumentException.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

data class PairingNavArgs(
  val discoveryResult: HomeApplianceDiscoveryResult,
  val isBluetooth: Boolean
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
      result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
    } else {
      // Reached only when the type is not Parcelable, so a type implementing neither interface
      // fails here with UnsupportedOperationException.
      if (!Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
        throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }

      result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
    }

    result.putBoolean("isBluetooth", this.isBluetooth)
    return result
  }

  override fun toString(): String =
      "SetupPairingSynchronizationFragmentArgs(discoveryResult=$discoveryResult, isBluetooth=$isBluetooth)"

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PairingNavArgs {
      // Setting this class's loader before any read lets the bundle resolve the discovery result's
      // class when it unparcels.
      bundle.setClassLoader(PairingNavArgs::class.java.classLoader)
      val discoveryResult: HomeApplianceDiscoveryResult?
      if (bundle.containsKey("discoveryResult")) {
        if (!Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)
                && !Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        // bundle.get returns either stored form, so this one cast covers both kinds of storage,
        // and a key that is present but holds null is rejected just below.
        discoveryResult = bundle.get("discoveryResult") as HomeApplianceDiscoveryResult?
        if (discoveryResult == null) {
          throw IllegalArgumentException("Argument \"discoveryResult\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"discoveryResult\" is missing and does not have an android:defaultValue")
      }

      // The flag has no default, so a bundle without the key throws instead of falling back to the
      // false that getBoolean would return.
      return if (bundle.containsKey("isBluetooth")) {
        val isBluetooth = bundle.getBoolean("isBluetooth")
        PairingNavArgs(discoveryResult, isBluetooth)
      } else {
        throw IllegalArgumentException("Required argument \"isBluetooth\" is missing and does not have an android:defaultValue")
      }
    }
  }
}
