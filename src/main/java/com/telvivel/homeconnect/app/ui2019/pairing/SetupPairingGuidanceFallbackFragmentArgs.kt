/*
 * Carries the single optional discoveryResult navigation argument for the pairing guidance
 * fallback screen and moves it to and from a Bundle under the key discoveryResult. The storage
 * form is picked by checking at runtime whether HomeApplianceDiscoveryResult is Parcelable or
 * Serializable, and a missing key reads back as null, matching the constructor default.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

data class SetupPairingGuidanceFallbackFragmentArgs(
        val discoveryResult: HomeApplianceDiscoveryResult? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // A null discoveryResult is still written, so the key is present and fromBundle reads null
        // rather than taking the missing-key path.
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupPairingGuidanceFallbackFragmentArgs {
            // Assigned before reading so that a parcelled HomeApplianceDiscoveryResult can be
            // rebuilt with this app's classes.
            bundle.classLoader = SetupPairingGuidanceFallbackFragmentArgs::class.java.classLoader
            val __discoveryResult: HomeApplianceDiscoveryResult?
            if (bundle.containsKey("discoveryResult")) {
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)
                        || Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    __discoveryResult = bundle.get("discoveryResult") as HomeApplianceDiscoveryResult?
                } else {
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __discoveryResult = null
            }
            return SetupPairingGuidanceFallbackFragmentArgs(__discoveryResult)
        }
    }
}
