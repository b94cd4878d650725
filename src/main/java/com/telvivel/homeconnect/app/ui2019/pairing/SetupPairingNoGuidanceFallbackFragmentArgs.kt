/*
 * Carries the navigation arguments for the no-guidance fallback screen and converts them to and
 * from a Bundle. toBundle and fromBundle must use the same keys. fromBundle falls back to each
 * constructor default when a key is missing, so a round trip of Args(null, "x", true) gives back
 * an equal object.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

data class SetupPairingNoGuidanceFallbackFragmentArgs(
  val discoveryResult: HomeApplianceDiscoveryResult? = null,
  val guidanceVib: String? = null,
  val qrCodeScanned: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The type check runs by reflection on each call. If the type is neither Parcelable nor
        // Serializable, no discoveryResult key is written at all, and fromBundle then yields null.
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putParcelable("discoveryResult", this.discoveryResult as? Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putSerializable("discoveryResult", this.discoveryResult as? Serializable)
        }
        result.putString("guidanceVib", this.guidanceVib)
        result.putBoolean("qrCodeScanned", this.qrCodeScanned)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupPairingNoGuidanceFallbackFragmentArgs {
            // Setting the class loader lets the bundle load the discoveryResult class when it
            // reads that value back.
            bundle.classLoader = SetupPairingNoGuidanceFallbackFragmentArgs::class.java.classLoader
            val discoveryResult : HomeApplianceDiscoveryResult?
            if (bundle.containsKey("discoveryResult")) {
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) || Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    // A key stored with a null value still gives null here, and a value of any
                    // other type makes this cast throw.
                    discoveryResult = bundle.get("discoveryResult") as HomeApplianceDiscoveryResult?
                } else {
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                discoveryResult = null
            }
            return SetupPairingNoGuidanceFallbackFragmentArgs(discoveryResult = discoveryResult,
                    guidanceVib = if (bundle.containsKey("guidanceVib")) bundle.getString("guidanceVib") else null,
                    qrCodeScanned = if (bundle.containsKey("qrCodeScanned")) bundle.getBoolean("qrCodeScanned") else false)
        }
    }
}
