/*
 * Converts the arguments for sharing network credentials with an appliance to and from a Bundle.
 * discoveryResult, isBluetooth, ssid and password are required, and the two network addresses are
 * optional. For object-typed values, both directions choose Parcelable or Serializable storage by
 * checking the class at run time. If discoveryResult's type is neither, they throw
 * UnsupportedOperationException. fromBundle checks each required key in constructor order and
 * throws IllegalArgumentException at the first one that is missing or null, so it returns a value
 * only when all four are present.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.NetworkAddress
import java.io.Serializable

data class SetupShareCredentialsNewFragmentArgs(
    val discoveryResult: HomeApplianceDiscoveryResult,
    val isBluetooth: Boolean,
    val ssid: String,
    val password: String,
    val ipv4Address: NetworkAddress? =null,
    val ipv6Address: NetworkAddress? =null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
        } else {
            throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isBluetooth", this.isBluetooth)
        result.putString("ssid", this.ssid)
        result.putString("password", this.password)
        // If NetworkAddress is neither Parcelable nor Serializable, no ipv4Address key is written,
        // and fromBundle later reads the address as null.
        if (Parcelable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
            // A null address is still written under its key, so on the read side containsKey is
            // true and bundle.get returns null.
            result.putParcelable("ipv4Address", this.ipv4Address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
            result.putSerializable("ipv4Address", this.ipv4Address as Serializable?)
        }
        // This repeats the ipv4Address branch for the second address, with the same rules for null
        // values and unsupported types.
        if (Parcelable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
            result.putParcelable("ipv6Address", this.ipv6Address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
            result.putSerializable("ipv6Address", this.ipv6Address as Serializable?)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun toString(): String {
        return "SetupShareCredentialsNewFragmentArgs(discoveryResult=" +
                this.discoveryResult + ", isBluetooth=" + this.isBluetooth + ", ssid=" + this.ssid +
                ", password=" + this.password + ", ipv4Address=" + this.ipv4Address +
                ", ipv6Address=" + this.ipv6Address + ")"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupShareCredentialsNewFragmentArgs {
            // Sets the class loader on the bundle before the custom object types are read back.
            bundle.classLoader = SetupShareCredentialsNewFragmentArgs::class.java.classLoader
            val __discoveryResult : HomeApplianceDiscoveryResult?
            if (bundle.containsKey("discoveryResult")) {
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)
                    || Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    // bundle.get returns the stored object whether it was put as Parcelable or as
                    // Serializable, so one cast covers both storage paths.
                    __discoveryResult = bundle.get("discoveryResult") as HomeApplianceDiscoveryResult?
                    if (__discoveryResult == null) {
                        throw IllegalArgumentException("Argument \"discoveryResult\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"discoveryResult\" is missing " +
                    "and does not have an android:defaultValue")
            }
            // getBoolean alone would return false for a missing key. The containsKey check is what
            // makes isBluetooth required instead of silently false.
            val __isBluetooth : Boolean
            if (bundle.containsKey("isBluetooth")) {
                __isBluetooth = bundle.getBoolean("isBluetooth")
            } else {
                throw IllegalArgumentException("Required argument \"isBluetooth\" is missing and " +
                    "does not have an android:defaultValue")
            }
            // A key that is present but maps to null fails with a different message than a key
            // that is absent. For example, putString("ssid", null) reaches the null check, not the
            // missing-key branch.
            val __ssid : String?
            if (bundle.containsKey("ssid")) {
                __ssid = bundle.getString("ssid")
                if (__ssid == null) {
                    throw IllegalArgumentException("Argument \"ssid\" is marked as non-null but " +
                        "was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ssid\" is missing and does not " +
                    "have an android:defaultValue")
            }
            val __password : String?
            if (bundle.containsKey("password")) {
                __password = bundle.getString("password")
                if (__password == null) {
                    throw IllegalArgumentException("Argument \"password\" is marked as non-null but " +
                        "was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"password\" is missing and does " +
                    "not have an android:defaultValue")
            }
            var __ipv4Address : NetworkAddress?
            if (bundle.containsKey("ipv4Address")) {
                if (Parcelable::class.java.isAssignableFrom(NetworkAddress::class.java) ||
                    Serializable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
                    // A key stored with a null value gives null here, the same result as a missing
                    // key.
                    __ipv4Address = bundle.get("ipv4Address") as NetworkAddress?
                } else {
                    throw UnsupportedOperationException(NetworkAddress::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __ipv4Address = null
            }
            var __ipv6Address : NetworkAddress?
            if (bundle.containsKey("ipv6Address")) {
                if (Parcelable::class.java.isAssignableFrom(NetworkAddress::class.java) ||
                    Serializable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
                    __ipv6Address = bundle.get("ipv6Address") as NetworkAddress?
                } else {
                    throw UnsupportedOperationException(NetworkAddress::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __ipv6Address = null
            }
            // The three required object values are smart-cast to non-null here, because every path
            // that leaves them null throws above.
            return SetupShareCredentialsNewFragmentArgs(__discoveryResult, __isBluetooth, __ssid,
                __password, __ipv4Address, __ipv6Address)
        }
    }
}
