/*
 * Packs the arguments for the credential-sharing step of pairing into a Bundle and rebuilds them
 * from one, so they can travel between navigation destinations. toBundle writes each property
 * under a key equal to its name, choosing putParcelable or putSerializable for the object-typed
 * values by checking which interface the declared class implements. fromBundle reads the same keys
 * back: discoveryResult, isBluetooth, ssid and password are required and raise
 * IllegalArgumentException when absent, and the three non-boolean ones among them also raise it
 * when null. The two addresses fall back to null and isDirectSAP to false when their keys are
 * missing.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.NetworkAddress
import java.io.Serializable

data class SetupShareCredentialsFragmentArgs(
    val discoveryResult: HomeApplianceDiscoveryResult,
    val isBluetooth: Boolean,
    val ssid: String,
    val password: String,
    val ipv4Address: NetworkAddress? = null,
    val ipv6Address: NetworkAddress? = null,
    val isDirectSAP: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check runs on the declared class, not the runtime object, so every call takes the
        // same branch; Parcelable is preferred when both interfaces apply.
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putSerializable(
                "discoveryResult",
                this.discoveryResult as Serializable
            )
        } else {
            throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isBluetooth", this.isBluetooth)
        result.putString("ssid", this.ssid)
        result.putString("password", this.password)
        // Unlike discoveryResult, a NetworkAddress class implementing neither interface raises no
        // exception here; the key is simply not written.
        if (Parcelable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
            // The nullable cast lets a null address be stored, so the key exists with a null value
            // and fromBundle reads it back as null.
            result.putParcelable("ipv4Address", this.ipv4Address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
            result.putSerializable("ipv4Address", this.ipv4Address as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
            result.putParcelable("ipv6Address", this.ipv6Address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
            result.putSerializable("ipv6Address", this.ipv6Address as Serializable?)
        }
        result.putBoolean("isDirectSAP", this.isDirectSAP)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupShareCredentialsFragmentArgs {
            // The class loader is set before reading so that Parcelable or Serializable values can
            // be resolved to this module's classes.
            bundle.classLoader = SetupShareCredentialsFragmentArgs::class.java.classLoader
            val __discoveryResult: HomeApplianceDiscoveryResult?
            if (bundle.containsKey("discoveryResult")) {
                // Either interface is enough here, because the plain bundle lookup returns
                // whichever form toBundle stored.
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) || Serializable::class.java.isAssignableFrom(
                        HomeApplianceDiscoveryResult::class.java
                    )
                ) {
                    // A present key with a null value fails the null check below, and a value of
                    // another type makes this cast throw ClassCastException.
                    __discoveryResult =
                        bundle["discoveryResult"] as HomeApplianceDiscoveryResult?
                    if (__discoveryResult == null) {
                        throw IllegalArgumentException("Argument \"discoveryResult\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"discoveryResult\" is missing and does not have an android:defaultValue")
            }
            val `__isBluetooth`: Boolean
            if (bundle.containsKey("isBluetooth")) {
                // getBoolean cannot return null, so only the missing-key case needs checking.
                `__isBluetooth` = bundle.getBoolean("isBluetooth")
            } else {
                throw IllegalArgumentException("Required argument \"isBluetooth\" is missing and does not have an android:defaultValue")
            }
            val `__ssid`: String?
            if (bundle.containsKey("ssid")) {
                `__ssid` = bundle.getString("ssid")
                if (`__ssid` == null) {
                    throw IllegalArgumentException("Argument \"ssid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ssid\" is missing and does not have an android:defaultValue")
            }
            val `__password`: String?
            if (bundle.containsKey("password")) {
                `__password` = bundle.getString("password")
                if (`__password` == null) {
                    throw IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"password\" is missing and does not have an android:defaultValue")
            }
            // Starts at null so that a bundle without this key yields a null address, matching the
            // constructor default.
            var __ipv4Address: NetworkAddress? = null
            if (bundle.containsKey("ipv4Address")) {
                if (Parcelable::class.java.isAssignableFrom(NetworkAddress::class.java) || Serializable::class.java.isAssignableFrom(
                        NetworkAddress::class.java
                    )
                ) {
                    // No null check follows: a stored null, as toBundle writes for a null address,
                    // is accepted.
                    __ipv4Address = bundle["ipv4Address"] as NetworkAddress?
                } else {
                    throw UnsupportedOperationException(NetworkAddress::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            var __ipv6Address: NetworkAddress? = null
            if (bundle.containsKey("ipv6Address")) {
                if (Parcelable::class.java.isAssignableFrom(NetworkAddress::class.java) || Serializable::class.java.isAssignableFrom(
                        NetworkAddress::class.java
                    )
                ) {
                    __ipv6Address = bundle["ipv6Address"] as NetworkAddress?
                } else {
                    throw UnsupportedOperationException(NetworkAddress::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            val `__isDirectSAP`: Boolean
            // A missing key gives false, the same default as the constructor; for example, a
            // bundle holding only the four required keys yields null addresses and isDirectSAP
            // false.
            `__isDirectSAP` = if (bundle.containsKey("isDirectSAP")) {
                bundle.getBoolean("isDirectSAP")
            } else {
                false
            }
            return SetupShareCredentialsFragmentArgs(
                __discoveryResult,
                `__isBluetooth`,
                `__ssid`,
                `__password`,
                __ipv4Address,
                __ipv6Address,
                `__isDirectSAP`
            )
        }
    }
}
