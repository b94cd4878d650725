/*
 * Builds navigation directions that move from the pairing guidance fallback screen to one of two
 * synchronization screens. Each direction carries an appliance discovery result and a Bluetooth
 * flag. Callers use the two companion factory functions, which return the NavDirections interface
 * so the concrete classes stay private. The navigation framework reads getActionId for the route
 * and getArguments for a Bundle keyed "discoveryResult" and "isBluetooth". The destination screens
 * must read these same keys.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * The private constructor stops instances from being made, so only the companion functions are
 * meant to be used.
 */
class PairingNavigationActions private constructor() {
    companion object {
        /**
         * Being data classes, two directions built from equal arguments compare equal.
         */
        fun actionToSetupPairingSynchronizationFragment(discoveryResult: HomeApplianceDiscoveryResult, isBluetooth : Boolean): NavDirections {
            return ActionToSetupPairingSynchronizationFragment(discoveryResult,isBluetooth)
        }

        fun actionToSetupPairingSynchronizationNewFragment(discoveryResult: HomeApplianceDiscoveryResult,isBluetooth:Boolean): NavDirections {
            return ActionToSetupPairingSynchronizationNewFragment(discoveryResult,isBluetooth)
        }
    }

    /**
     * Its action ID leads to the original synchronization screen.
     */
    private data class ActionToSetupPairingSynchronizationFragment(val discoveryResult: HomeApplianceDiscoveryResult,val isBluetooth : Boolean) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_setupPairingGuidanceFallbackFragment_to_setupPairingSynchronizationFragment
        }

        /**
         * A new Bundle is built on every call, so changes to one result never reach later callers.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The discovery result is stored by whichever mechanism its type supports
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult",  this@ActionToSetupPairingSynchronizationFragment.discoveryResult as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult",  this@ActionToSetupPairingSynchronizationFragment.discoveryResult as Serializable)
            } else {
                // This is raised only when the arguments are requested, not when the direction is
                // created.
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The flag is stored in every successful branch, after the discovery result.
            result.putBoolean("isBluetooth",  this@ActionToSetupPairingSynchronizationFragment.isBluetooth)

            return result
        }

        override fun toString(): String {
            // The text names the source and destination action, not this class's own name.
            return "ActionSetupPairingGuidanceFallbackFragmentToSetupPairingSynchronizationFragment(discoveryResult=" + discoveryResult + ", isBluetooth=" + isBluetooth + ")"
        }
    }

    /**
     * It matches the class above in every way except its action ID and toString text, which target
     * the new synchronization screen.
     */
    private data class ActionToSetupPairingSynchronizationNewFragment( val discoveryResult: HomeApplianceDiscoveryResult,val isBluetooth : Boolean) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_setupPairingGuidanceFallbackFragment_to_setupPairingSynchronizationNewFragment
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The discovery result is stored by whichever mechanism its type supports
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", discoveryResult as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", discoveryResult as Serializable)
            } else {
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("isBluetooth", isBluetooth)

            return result
        }

        override fun toString(): String {
            return "ActionSetupPairingGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment(discoveryResult=" + discoveryResult + ", isBluetooth=" + isBluetooth + ")"
        }
    }
}
