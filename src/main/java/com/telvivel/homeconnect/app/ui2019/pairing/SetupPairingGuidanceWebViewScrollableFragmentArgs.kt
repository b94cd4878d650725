/*
 * Carries the navigation arguments for the scrollable pairing guidance web view: an optional
 * discovery result, an optional guidance vib string and a flag for whether a QR code was scanned.
 * toBundle writes them under keys named after the properties, and fromBundle reads the same keys
 * back, so the key strings in both methods must stay in step. The discovery result goes through
 * the Bundle as a Parcelable or a Serializable, chosen by checking which interface its class
 * implements.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

data class SetupPairingGuidanceWebViewScrollableFragmentArgs(
    val discoveryResult: HomeApplianceDiscoveryResult? = null,
    val guidanceVib: String? = null,
    val qrCodeScanned: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried first. If the class implements neither interface, no discoveryResult
        // entry is written, and fromBundle then gives null for it.
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
        }
        result.putString("guidanceVib", this.guidanceVib)
        result.putBoolean("qrCodeScanned", this.qrCodeScanned)
        return result
    }

    companion object {
        @Suppress("CAST_NEVER_SUCCEEDS")
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupPairingGuidanceWebViewScrollableFragmentArgs {
            bundle.classLoader = SetupPairingGuidanceWebViewScrollableFragmentArgs::class.java.classLoader
            val discoveryResult: HomeApplianceDiscoveryResult?
            if (bundle.containsKey("discoveryResult")) {
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) || Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    discoveryResult = bundle.get("discoveryResult") as HomeApplianceDiscoveryResult?
                } else {
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                discoveryResult = null
            }
            val guidanceVib: String? = if (bundle.containsKey("guidanceVib")) bundle.getString("guidanceVib") else null
            // An absent flag reads as false, the same as the constructor default.
            val qrCodeScanned = if (bundle.containsKey("qrCodeScanned")) bundle.getBoolean("qrCodeScanned") else false
            return SetupPairingGuidanceWebViewScrollableFragmentArgs(discoveryResult, guidanceVib, qrCodeScanned)
        }
    }
}
