/*
 * Converts the typed arguments of the pairing synchronization screen to and from a Bundle.
 * toBundle writes the discovery result and Bluetooth flag under the keys the LAN fallback actions
 * use. fromBundle reads them back and throws IllegalArgumentException when either key is missing
 * or the result is null. The two methods must agree on key names and on trying Parcelable before
 * Serializable.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

data class SetupPairingSynchronizationNewFragmentArgs(
  val discoveryResult: HomeApplianceDiscoveryResult,
  val isBluetooth: Boolean
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
      result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
      result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
    } else {
      throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putBoolean("isBluetooth", this.isBluetooth)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetupPairingSynchronizationNewFragmentArgs {
      // Set before any read, so that Parcelable values of app classes are unmarshalled with this
      // app's class loader.
      bundle.setClassLoader(SetupPairingSynchronizationNewFragmentArgs::class.java.classLoader)
      val __discoveryResult : HomeApplianceDiscoveryResult?
      if (bundle.containsKey("discoveryResult")) {
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ||
            Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          // The cast is to a nullable type, so a stored null gets past this line and is rejected
          // just below; a value of another type throws ClassCastException.
          __discoveryResult = bundle.get("discoveryResult") as HomeApplianceDiscoveryResult?
        } else {
          throw UnsupportedOperationException(
              HomeApplianceDiscoveryResult::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__discoveryResult == null) {
          throw IllegalArgumentException("Argument \"discoveryResult\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"discoveryResult\" is missing and does not have an android:defaultValue")
      }
      // getBoolean returns false for an absent key, so containsKey is checked first to keep a
      // missing argument from reading as false.
      if (bundle.containsKey("isBluetooth")) {
        val isBluetooth : Boolean = bundle.getBoolean("isBluetooth")
        return SetupPairingSynchronizationNewFragmentArgs(__discoveryResult, isBluetooth)
      } else {
        throw IllegalArgumentException("Required argument \"isBluetooth\" is missing and does not have an android:defaultValue")
      }
    }
  }
}
