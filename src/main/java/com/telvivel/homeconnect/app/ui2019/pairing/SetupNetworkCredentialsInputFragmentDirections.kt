/*
 * Builds the Jetpack Navigation directions for the three routes that leave the network-credentials
 * input screen. Callers use the companion factory functions, which wrap their arguments in private
 * data classes. The Navigation library then reads getActionId for the route and getArguments for
 * the Bundle handed to the destination. Each getArguments chooses Parcelable or Serializable
 * storage per argument by checking the declared class at runtime. Because the holders are data
 * classes, two directions with equal argument values compare equal.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.pairing.error.Reason
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.NetworkAddress
import java.io.Serializable

/**
 * The private constructor means no instance is ever made; the companion functions are the only
 * entry point.
 */
class SetupNetworkCredentialsInputFragmentDirections private constructor() {
    /**
     * Every argument has a default, so a call with no arguments sends REASON_WRONG_FIRMWARE with a
     * null vib and a null discovery result.
     */
    private data class ActionSetupNetworkCredentialsInputFragmentToSetupBTConnectionFallbackFragment(val reason: Reason = Reason.REASON_WRONG_FIRMWARE, val vib: String? = null, val discoveryResult: HomeApplianceDiscoveryResult? = null) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupNetworkCredentialsInputFragment_to_setupBTConnectionFallbackFragment
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check runs on the declared class, not the value. Parcelable wins if Reason
            // implements both, and if it implements neither, no "reason" entry is written at all.
            if (Parcelable::class.java.isAssignableFrom(Reason::class.java)) {
                result.putParcelable("reason", this.reason as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Reason::class.java)) {
                result.putSerializable("reason", this.reason as Serializable)
            }
            // putString accepts null, so the "vib" key is present even when no value was given.
            result.putString("vib", this.vib)
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                // The cast to a nullable Parcelable lets a null discovery result pass through and
                // be stored as null under its key.
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
            }
            return result
        }
    }

    /**
     * The discovery result, transport flag, SSID and password are required. Both addresses default
     * to null and isDirectSAP defaults to false.
     */
    private data class ActionSetupNetworkCredentialsInputFragmentToSetupShareCredentialsFragment(val discoveryResult: HomeApplianceDiscoveryResult, val isBluetooth: Boolean, val ssid: String, val password: String, val ipv4Address: NetworkAddress? = null, val ipv6Address: NetworkAddress? = null, val isDirectSAP: Boolean = false) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupNetworkCredentialsInputFragment_to_setupShareCredentialsFragment
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
            } else {
                // The discovery result is required here, so a type that is neither Parcelable nor
                // Serializable fails. The exception surfaces when getArguments is read during
                // navigation, not when the directions object is created.
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name.toString() + " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("isBluetooth", this.isBluetooth)
            result.putString("ssid", this.ssid)
            // The password travels as a plain String entry, the same way as the SSID.
            result.putString("password", this.password)
            // The same type check is repeated for the IPv6 address below. Both address keys are
            // always written, holding null when no address was given.
            if (Parcelable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
                result.putParcelable("ipv4Address", this.ipv4Address as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
                result.putSerializable("ipv4Address", this.ipv4Address as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
                result.putParcelable("ipv6Address", this.ipv6Address as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
                result.putSerializable("ipv6Address", this.ipv6Address as Serializable?)
            }
            // Only this route carries isDirectSAP, and its false default is written explicitly
            // rather than left out.
            result.putBoolean("isDirectSAP", this.isDirectSAP)
            return result
        }
    }

    /**
     * Takes the same arguments as the share-credentials route, minus isDirectSAP. That key is
     * never written into this Bundle.
     */
    private data class ActionSetupNetworkCredentialsInputFragmentToSetupShareCredentialsNewFragment(val discoveryResult: HomeApplianceDiscoveryResult, val isBluetooth: Boolean, val ssid: String, val password: String, val ipv4Address: NetworkAddress? = null, val ipv6Address: NetworkAddress? = null) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupNetworkCredentialsInputFragment_to_setupShareCredentialsNewFragment
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
            } else {
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name.toString() + " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("isBluetooth", this.isBluetooth)
            result.putString("ssid", this.ssid)
            result.putString("password", this.password)
            if (Parcelable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
                result.putParcelable("ipv4Address", this.ipv4Address as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
                result.putSerializable("ipv4Address", this.ipv4Address as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
                result.putParcelable("ipv6Address", this.ipv6Address as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(NetworkAddress::class.java)) {
                result.putSerializable("ipv6Address", this.ipv6Address as Serializable?)
            }
            return result
        }
    }

    /**
     * Each factory returns the NavDirections interface, so callers never see the private holder
     * classes.
     */
    companion object {
        fun actionToSetupBTConnectionFallback(reason: Reason = Reason.REASON_WRONG_FIRMWARE, vib: String? = null, discoveryResult: HomeApplianceDiscoveryResult? = null): NavDirections = ActionSetupNetworkCredentialsInputFragmentToSetupBTConnectionFallbackFragment(reason, vib, discoveryResult)
        /**
         * For example, actionToSetupShareCredentials(result, true, "Home", "pw") yields a Bundle
         * with isBluetooth true, ipv4Address and ipv6Address null, and isDirectSAP false.
         */
        fun actionToSetupShareCredentials(discoveryResult: HomeApplianceDiscoveryResult, isBluetooth: Boolean, ssid: String, password: String, ipv4Address: NetworkAddress? = null, ipv6Address: NetworkAddress? = null, isDirectSAP: Boolean = false): NavDirections = ActionSetupNetworkCredentialsInputFragmentToSetupShareCredentialsFragment(discoveryResult, isBluetooth, ssid, password, ipv4Address, ipv6Address, isDirectSAP)
        /**
         * Forwards its arguments unchanged. Nothing is checked or serialized until getArguments is
         * called.
         */
        fun actionToSetupShareCredentialsNew(discoveryResult: HomeApplianceDiscoveryResult, isBluetooth: Boolean, ssid: String, password: String, ipv4Address: NetworkAddress? = null, ipv6Address: NetworkAddress? = null): NavDirections = ActionSetupNetworkCredentialsInputFragmentToSetupShareCredentialsNewFragment(discoveryResult, isBluetooth, ssid, password, ipv4Address, ipv6Address)
    }
}
