/*
 * Holds the navigation arguments for the connection fallback screen and converts them to and from
 * a Bundle under the keys reason, vib and discoveryResult. toBundle stores each object-typed value
 * as Parcelable or Serializable, chosen by a runtime class check. fromBundle reads the same keys
 * back and uses the constructor defaults when a key is absent.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.app.ui2019.pairing.error.Reason
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

data class SetupBTConnectionFallbackFragmentArgs(
        val reason: Reason = Reason.REASON_WRONG_FIRMWARE,
        val vib: String? = null,
        val discoveryResult: HomeApplianceDiscoveryResult? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // If Reason matches neither interface, nothing is stored under reason, and fromBundle then
        // falls back to REASON_WRONG_FIRMWARE.
        if (Parcelable::class.java.isAssignableFrom(Reason::class.java)) {
            result.putParcelable("reason", this.reason as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Reason::class.java)) {
            result.putSerializable("reason", this.reason as Serializable)
        }
        result.putString("vib", this.vib)
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupBTConnectionFallbackFragmentArgs {
            // Set before any get so the Bundle can rebuild this app's classes when unparcelling;
            // the default class loader may not find them.
            bundle.classLoader = SetupBTConnectionFallbackFragmentArgs::class.java.classLoader
            val __reason: Reason?
            if (bundle.containsKey("reason")) {
                if (Parcelable::class.java.isAssignableFrom(Reason::class.java)
                        || Serializable::class.java.isAssignableFrom(Reason::class.java)) {
                    __reason = bundle.get("reason") as Reason?
                } else {
                    throw UnsupportedOperationException(Reason::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected, whereas a missing key takes the default
                // below.
                if (__reason == null) {
                    throw IllegalArgumentException("Argument \"reason\" is marked as non-null but was passed a null value.")
                }
            } else {
                __reason = Reason.REASON_WRONG_FIRMWARE
            }
            var __vib: String?
            if (bundle.containsKey("vib")) {
                // getString returns null if the stored value is not a String, so a value of the
                // wrong type becomes null instead of throwing.
                __vib = bundle.getString("vib")
            } else {
                __vib = null
            }
            val __discoveryResult: HomeApplianceDiscoveryResult?
            if (bundle.containsKey("discoveryResult")) {
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)
                        || Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    // The nullable cast lets a stored null through but throws ClassCastException
                    // if a value of another type is stored under this key.
                    __discoveryResult = bundle.get("discoveryResult") as HomeApplianceDiscoveryResult?
                } else {
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __discoveryResult = null
            }
            return SetupBTConnectionFallbackFragmentArgs(__reason, __vib, __discoveryResult)
        }
    }
}
