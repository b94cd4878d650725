/*
 * Describes one navigation action whose destination receives a discovered appliance, a Bluetooth
 * flag and an optional previous SSID. A caller gets the directions from the companion's action and
 * hands them to the navigation component. The navigation component then reads the action id and
 * calls getArguments to build the destination's Bundle.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * Holds navigation directions only; the private constructor means instances come solely from the
 * companion's action factory.
 */
class SetupSAPConnectToHomeApplianceFragmentDirections private constructor() {

    /**
     * Being a data class, two directions built from equal arguments compare equal and share a hash
     * code.
     */
    private data class ActionSetupSAPConnectToHomeApplianceFragmentToSetupNetworkCredentialsInputFragment(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean,

        val previousConnectedSSID: String? = null
    ) : NavDirections {
        /**
         * The action id must match the navigation graph entry, or navigating with these directions
         * fails at runtime.
         */
        override fun getActionId(): Int = R.id.action_setupSAPConnectToHomeApplianceFragment_to_setupNetworkCredentialsInputFragment

        /**
         * The suppressions cover the casts below, which the compiler cannot prove because the
         * branch is picked by reflection rather than by the value's static type.
         */
        @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The type check runs on the class, not the value, so the same branch is always taken
            // for every call; the argument key must match what the destination reads.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                // The cast matches the branch that reached it, so it succeeds here.
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
            } else {
                // Reached only when the result type is neither Parcelable nor Serializable, making
                // every navigation with this action throw.
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            result.putBoolean("isBluetooth", this.isBluetooth)
            // A null SSID is stored as a null string under the key rather than omitted, so the
            // destination sees the key present either way.
            result.putString("previousConnectedSSID",
                    this.previousConnectedSSID)
            // A new Bundle is built on every call, so editing one returned Bundle never changes a
            // later one.
            return result
        }
    }

    companion object {

        /**
         * This is the only way to obtain these directions. Omitting the SSID still puts its key
         * into the Bundle, with a null value.
         */
        fun action(discoveryResult: HomeApplianceDiscoveryResult,
                isBluetooth: Boolean,

                previousConnectedSSID: String? = null): NavDirections = ActionSetupSAPConnectToHomeApplianceFragmentToSetupNetworkCredentialsInputFragment(discoveryResult,
                isBluetooth,
                previousConnectedSSID)
    }
}
