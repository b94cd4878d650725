/*
 * Builds the two navigation actions from the WPS guidance fallback screen to pairing
 * synchronization: one to the synchronization fragment and one to the synchronization new
 * fragment. Both take the same discovery result and Bluetooth flag, and they differ only in the
 * action id they return. Callers get them from the companion functions, since the constructor and
 * the data classes are private.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

class WpsGuidanceFallbackDirections private constructor() {
    private data class ActionSetupWPSGuidanceFallbackFragmentToSetupPairingSynchronizationFragment(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_setupWPSGuidanceFallbackFragment_to_setupPairingSynchronizationFragment

        /**
         * The discovery result is non-null and never left out. Unlike the SAP guidance actions, a
         * type that is neither Parcelable nor Serializable makes this throw
         * UnsupportedOperationException instead.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult",
                    this.discoveryResult as Parcelable)
            } else if (java.io.Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
            } else {
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // isBluetooth is added after the discovery result on every path that does not throw.
            result.putBoolean("isBluetooth", this.isBluetooth)
            return result
        }
    }

    /**
     * Same as the action above except for the target id. Keep both getArguments bodies in step so
     * that either destination receives the same keys.
     */
    private data class ActionSetupWPSGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_setupWPSGuidanceFallbackFragment_to_setupPairingSynchronizationNewFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult",
                    this.discoveryResult as Parcelable)
            } else if (java.io.Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
            } else {
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("isBluetooth", this.isBluetooth)
            return result
        }
    }

    companion object {
        /**
         * Chooses the synchronization fragment destination. The New variant below takes identical
         * arguments, so the caller's choice between them decides only the target screen.
         */
        fun toWpsFallbackToPairingSyncAction(discoveryResult: HomeApplianceDiscoveryResult,
                                             isBluetooth: Boolean): NavDirections =
            ActionSetupWPSGuidanceFallbackFragmentToSetupPairingSynchronizationFragment(discoveryResult, isBluetooth)

        fun toWpsFallbackToPairingSyncNewAction(discoveryResult: HomeApplianceDiscoveryResult,
                                                isBluetooth: Boolean): NavDirections =
            ActionSetupWPSGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment(discoveryResult, isBluetooth)
    }
}
