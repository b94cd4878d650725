/*
 * Holds the two required arguments of the pairing final destination, a discovery result and a
 * Bluetooth flag, and converts them to and from a Bundle. toBundle writes the discovery result as
 * a Parcelable or as a Serializable, depending on which interface its type implements. fromBundle
 * reads the value back untyped and casts it. Unlike optional arguments, both keys must be present
 * when reading, and a missing key or a null discovery result raises IllegalArgumentException.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

data class SetupPairingFinalFragmentArgs(
    val discoveryResult: HomeApplianceDiscoveryResult,
    val isBluetooth: Boolean
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on the declared type, not on the instance, so the same branch is taken
        // on every call; Parcelable wins when both interfaces apply.
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
        } else if (java.io.Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putSerializable("discoveryResult", this.discoveryResult as java.io.Serializable)
        } else {
            throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isBluetooth", this.isBluetooth)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupPairingFinalFragmentArgs {
            bundle.setClassLoader(SetupPairingFinalFragmentArgs::class.java.getClassLoader())
            val __discoveryResult : HomeApplianceDiscoveryResult?
            if (bundle.containsKey("discoveryResult")) {
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ||
                        java.io.Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    // bundle.get returns whatever was stored under the key, so the cast throws
                    // ClassCastException if the key holds some other type.
                    __discoveryResult = bundle.get("discoveryResult") as HomeApplianceDiscoveryResult?
                } else {
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__discoveryResult == null) {
                    throw IllegalArgumentException("Argument \"discoveryResult\" is marked as non-null "
                            + "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"discoveryResult\" is missing "
                        + "and does not have an android:defaultValue")
            }
            val __isBluetooth : Boolean
            // containsKey is needed because getBoolean returns false for an absent key, which
            // would otherwise hide a missing argument.
            if (bundle.containsKey("isBluetooth")) {
                __isBluetooth = bundle.getBoolean("isBluetooth")
            } else {
                throw IllegalArgumentException("Required argument \"isBluetooth\" is missing "
                        + "and does not have an android:defaultValue")
            }
            return SetupPairingFinalFragmentArgs(__discoveryResult, __isBluetooth)
        }
    }
}
