/*
 * Carries the three navigation arguments for the network credentials input screen and converts
 * them to and from an Android Bundle. toBundle writes each field under a fixed key and fromBundle
 * reads the same keys back, so a key renamed in one method must be renamed in the other.
 * discoveryResult and isBluetooth must be present when reading, while previousConnectedSSID is
 * optional and becomes null when missing.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

data class SetupNetworkCredentialsInputFragmentArgs(
    val discoveryResult: HomeApplianceDiscoveryResult,
    val isBluetooth: Boolean,
    val previousConnectedSSID: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        // The branch depends on the declared type HomeApplianceDiscoveryResult, not on the runtime
        // object. A Parcelable type is stored as parcelable, otherwise a Serializable type is
        // stored as serializable, and any other type throws before anything is written.
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            __outBundle.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            __outBundle.putSerializable("discoveryResult", this.discoveryResult as Serializable)
        } else {
            throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        __outBundle.putBoolean("isBluetooth", this.isBluetooth)
        // A null SSID is still written under its key, so fromBundle finds the key and reads back
        // null, the same result as when the key is missing.
        __outBundle.putString("previousConnectedSSID", this.previousConnectedSSID)
        return __outBundle
    }

    override fun toString(): String {
        return ("SetupNetworkCredentialsInputFragmentArgs" + "(" + "discoveryResult=" + this.discoveryResult + ", " +
                "isBluetooth=" + this.isBluetooth + ", " + "previousConnectedSSID=" + this.previousConnectedSSID + ")")
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupNetworkCredentialsInputFragmentArgs {
            // The class loader must be set before the first get, so the bundle can rebuild the
            // discovery result object from this app's classes.
            bundle.classLoader = SetupNetworkCredentialsInputFragmentArgs::class.java.classLoader
            val __null_discoveryResult : HomeApplianceDiscoveryResult
            if (bundle.containsKey("discoveryResult")) {
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ||
                        Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    // A key that is present but mapped to null is rejected here, so the
                    // constructor always receives a non-null discoveryResult.
                    __null_discoveryResult = bundle.get("discoveryResult") as HomeApplianceDiscoveryResult?
                            ?: throw IllegalArgumentException("Argument \"discoveryResult\" is marked as non-null " +
                                    "but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"discoveryResult\" is missing and does not have an android:defaultValue")
            }
            val __isBluetooth: Boolean
            if (bundle.containsKey("isBluetooth")) {
                // The presence check comes first because getBoolean returns false for a missing
                // key, which would otherwise hide a missing argument.
                __isBluetooth = bundle.getBoolean("isBluetooth")
            } else {
                throw IllegalArgumentException("Required argument \"isBluetooth\" is missing and does not have an android:defaultValue")
            }
            val __null_previousConnectedSSID : String?
            if (bundle.containsKey("previousConnectedSSID")) {
                __null_previousConnectedSSID = bundle.getString("previousConnectedSSID")
            } else {
                __null_previousConnectedSSID = null
            }
            return SetupNetworkCredentialsInputFragmentArgs(
            __null_discoveryResult,
            __isBluetooth,
            __null_previousConnectedSSID
            )
        }
    }
}
