/*
 * Carries the single required HomeApplianceDiscoveryResult argument for a navigation destination,
 * writing it into a Bundle under the key "discoveryResult" and reading it back out. toBundle
 * checks at runtime which interface the result type implements to choose putParcelable or
 * putSerializable. fromBundle requires the key to be present with a non-null value and throws
 * IllegalArgumentException otherwise. Both directions throw UnsupportedOperationException if the
 * type implements neither interface.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

data class SetupPartnerFragmentArgs(
        val discoveryResult: HomeApplianceDiscoveryResult) :
        NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested before Serializable, so a type implementing both is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putParcelable("discoveryResult",
                    this.discoveryResult as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putSerializable("discoveryResult",
                    this.discoveryResult as Serializable)
        } else {
            throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupPartnerFragmentArgs {
            // The bundle needs this class loader to unparcel the custom result type before the
            // value below is read.
            bundle.classLoader = SetupPartnerFragmentArgs::class.java.classLoader
            val __discoveryResult : HomeApplianceDiscoveryResult?
            if (bundle.containsKey("discoveryResult")) {
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ||
                        Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    // The cast permits null, so a stored null gets past here and is rejected by
                    // the explicit check below.
                    __discoveryResult = bundle.get("discoveryResult") as HomeApplianceDiscoveryResult?
                } else {
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__discoveryResult == null) {
                    throw IllegalArgumentException("Argument \"discoveryResult\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key and a null value are separate failures, and neither falls back to
                // a default value.
                throw IllegalArgumentException("Required argument \"discoveryResult\" is missing and does not have an android:defaultValue")
            }
            return SetupPartnerFragmentArgs(__discoveryResult)
        }
    }
}
