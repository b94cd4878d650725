/*
 * Carries the single required discoveryResult argument of the first basic settings screen and
 * converts it to and from a Bundle. toBundle stores the value as Parcelable or Serializable,
 * depending on which interface HomeApplianceDiscoveryResult implements, and throws if it
 * implements neither. fromBundle reads the value back under the same key and rejects a missing key
 * or a null value, so an instance built this way always holds a result.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

data class SetupFirstBasicSettingsFragmentArgs(
    val discoveryResult: HomeApplianceDiscoveryResult
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
        } else {
            throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupFirstBasicSettingsFragmentArgs {
            // The loader is set before any read so that a stored Parcelable can be rebuilt using
            // this app's classes.
            bundle.classLoader = SetupFirstBasicSettingsFragmentArgs::class.java.classLoader
            val result: HomeApplianceDiscoveryResult?
            if (bundle.containsKey("discoveryResult")) {
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ||
                    Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)
                ) {
                    // Bundle.get returns the stored object however it was written, so one cast
                    // covers both the Parcelable and the Serializable path; a value of any other
                    // type fails here with ClassCastException.
                    result = bundle.get("discoveryResult") as HomeApplianceDiscoveryResult?
                } else {
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but maps to null, for example one written by putParcelable
                // with null, is rejected here.
                if (result == null) {
                    throw IllegalArgumentException("Argument \"discoveryResult\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"discoveryResult\" is missing and does not have an android:defaultValue")
            }
            return SetupFirstBasicSettingsFragmentArgs(result)
        }
    }
}
