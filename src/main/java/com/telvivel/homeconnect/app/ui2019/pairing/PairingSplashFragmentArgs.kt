/*
 * Holds the navigation arguments for the pairing splash step and converts them to and from an
 * Android Bundle under fixed string keys. toBundle writes each field. fromBundle reads each key
 * back and uses the constructor's default, null or false, when a key is absent. A round trip
 * therefore restores every field whose value could be stored.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

data class PairingSplashFragmentArgs(
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val vib: String? = null,
        val pseudoVib: String? = null,
        val skipDemoAppliances: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The discovery result is stored as Parcelable if its class implements Parcelable,
        // otherwise as Serializable. If it implements neither, nothing is written under this key,
        // and fromBundle then returns null for it.
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
        }
        result.putString("vib", this.vib)
        result.putString("pseudoVib", this.pseudoVib)
        result.putBoolean("skipDemoAppliances", this.skipDemoAppliances)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PairingSplashFragmentArgs {
            // The class loader is set before any read so the Bundle can unmarshal this app's
            // Parcelable and Serializable classes.
            bundle.classLoader = PairingSplashFragmentArgs::class.java.classLoader
            val __discoveryResult : HomeApplianceDiscoveryResult?
            if (bundle.containsKey("discoveryResult")) {
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) || 
                        Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    // bundle.get returns whatever object sits under the key. If that object is of
                    // another type, the cast throws ClassCastException.
                    __discoveryResult = bundle.get("discoveryResult") as HomeApplianceDiscoveryResult?
                } else {
                    // This is reached only when the key is present and the class implements
                    // neither interface.
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __discoveryResult  = null            }
            val __vib : String?
            if (bundle.containsKey("vib")) {
                __vib = bundle.getString("vib")            } else {
                __vib  = null            }
            val __pseudoVib : String?
            if (bundle.containsKey("pseudoVib")) {
                __pseudoVib = bundle.getString("pseudoVib")            } else {
                __pseudoVib  = null            }
            val __skipDemoAppliances : Boolean
            if (bundle.containsKey("skipDemoAppliances")) {
                __skipDemoAppliances = bundle.getBoolean("skipDemoAppliances")
            } else {
                // An absent key gives false, the same as the constructor default.
                __skipDemoAppliances = false            }
            return PairingSplashFragmentArgs(__discoveryResult, __vib, __pseudoVib, __skipDemoAppliances)
        }
    }
}
