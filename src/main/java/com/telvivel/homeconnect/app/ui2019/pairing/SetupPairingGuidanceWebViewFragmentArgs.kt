/*
 * Holds the navigation arguments for the pairing guidance web view and converts them to and from a
 * Bundle under the keys discoveryResult, guidanceVib and qrCodeScanned. toBundle stores the
 * discovery result as Parcelable or Serializable, depending on which one its type implements.
 * fromBundle reads each key back and falls back to null or false when a key is missing, which
 * matches the constructor defaults.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

data class SetupPairingGuidanceWebViewFragmentArgs(
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val guidanceVib: String? = null,
        val qrCodeScanned: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check looks at the class, not the value. If the type implements neither interface,
        // the key is not written at all, and fromBundle later yields null.
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            // A null discoveryResult is still stored under the key, so fromBundle finds the key
            // and casts the value back to null.
            result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putSerializable("discoveryResult",
                    this.discoveryResult as Serializable?
            )
        }
        result.putString("guidanceVib", this.guidanceVib)
        result.putBoolean("qrCodeScanned", this.qrCodeScanned)
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupPairingGuidanceWebViewFragmentArgs {
            // The class loader is set before reading so that a Parcelable discovery result can be
            // unmarshalled with the app's classes.
            bundle.classLoader = SetupPairingGuidanceWebViewFragmentArgs::class.java.classLoader
            val __discoveryResult : HomeApplianceDiscoveryResult?
            if (bundle.containsKey("discoveryResult")) {
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)
                        || Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    __discoveryResult = bundle.get("discoveryResult") as HomeApplianceDiscoveryResult?
                } else {
                    // This is reached only when the key is present but the type is neither
                    // Parcelable nor Serializable.
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __discoveryResult = null
            }
            val __guidanceVib : String?
            if (bundle.containsKey("guidanceVib")) {
                __guidanceVib = bundle.getString("guidanceVib")
            } else {
                __guidanceVib = null
            }
            val __qrCodeScanned : Boolean
            // A missing key gives false, so an empty Bundle yields the same arguments as the
            // default constructor.
            if (bundle.containsKey("qrCodeScanned")) {
                __qrCodeScanned = bundle.getBoolean("qrCodeScanned")
            } else {
                __qrCodeScanned = false
            }
            return SetupPairingGuidanceWebViewFragmentArgs(__discoveryResult, __guidanceVib,
                     __qrCodeScanned)
        }
    }
}
