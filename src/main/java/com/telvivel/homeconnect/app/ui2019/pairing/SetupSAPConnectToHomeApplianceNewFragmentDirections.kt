/*
 * Builds the navigation action that goes from the SetupSAPConnectToHomeApplianceNew screen to the
 * network credentials input screen. The outer constructor and the action class are both private,
 * so the companion factory is the only way to create the action, and it returns it typed as
 * NavDirections. getArguments writes the discovery result, the Bluetooth flag and the optional
 * previous SSID into a Bundle. The keys it uses must match the names the destination reads.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

class SetupSAPConnectToHomeApplianceNewFragmentDirections private constructor() {
    private data class ActionSetupSAPConnectToHomeApplianceNewFragmentToSetupNetworkCredentialsInputFragment(
            val discoveryResult: HomeApplianceDiscoveryResult,
            val isBluetooth: Boolean,
            val previousConnectedSSID: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupSAPConnectToHomeApplianceNewFragment_to_setupNetworkCredentialsInputFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // If the type implements neither interface, the exception comes only when getArguments
            // is called, not when the action is created.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
            } else {
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("isBluetooth", this.isBluetooth)
            // A null SSID is still written under its key, so the bundle has the key with a null
            // value.
            result.putString("previousConnectedSSID", this.previousConnectedSSID)
            return result
        }
    }

    companion object {
        /**
         * previousConnectedSSID defaults to null, so callers without a previous network can leave
         * it out.
         */
        fun actionToSetupNetworkCredentialsInputFragment(
                discoveryResult: HomeApplianceDiscoveryResult,
                isBluetooth: Boolean,
                previousConnectedSSID: String? = null
        ): NavDirections =
                ActionSetupSAPConnectToHomeApplianceNewFragmentToSetupNetworkCredentialsInputFragment(discoveryResult,
                        isBluetooth, previousConnectedSSID)
    }
}
