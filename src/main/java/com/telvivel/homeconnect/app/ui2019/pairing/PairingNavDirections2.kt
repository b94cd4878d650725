package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * Holds only factories, so the private constructor keeps it from being instantiated; callers get
 * plain NavDirections and never see the private action classes.
 */
class PairingNavDirections2 private constructor() {
    companion object {
        fun actionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationFragment(discoveryResult: HomeApplianceDiscoveryResult, isBluetooth: Boolean): NavDirections = ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationFragment(discoveryResult, isBluetooth)
        fun actionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment(discoveryResult: HomeApplianceDiscoveryResult, isBluetooth: Boolean): NavDirections = ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment(discoveryResult, isBluetooth)
    }
    /**
     * Data class, so two directions with the same result and flag compare equal.
     */
    private data class ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationFragment(val discoveryResult: HomeApplianceDiscoveryResult, val isBluetooth: Boolean) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupLANGuidanceFallbackFragment_to_setupPairingSynchronizationFragment
        /**
         * The bundle keys must match the argument names that the target fragment's args class
         * reads back, or fromBundle fails on a missing key.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            when {
                // Parcelable is checked before Serializable, so a type that implements both is
                // always written as a Parcelable.
                Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ->
                    putParcelable("discoveryResult", this@ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationFragment.discoveryResult as Parcelable)
                Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ->
                    putSerializable("discoveryResult", this@ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationFragment.discoveryResult as Serializable)
                else -> throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Written even when false, because the reading side throws if the key is absent.
            putBoolean("isBluetooth", this@ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationFragment.isBluetooth)
        }
    }
    /**
     * Same arguments and encoding as the other action; only the destination id differs.
     */
    private data class ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment(val discoveryResult: HomeApplianceDiscoveryResult, val isBluetooth: Boolean) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupLANGuidanceFallbackFragment_to_setupPairingSynchronizationNewFragment
        override fun getArguments(): Bundle = Bundle().apply {
            when {
                Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ->
                    putParcelable("discoveryResult", this@ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment.discoveryResult as Parcelable)
                Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ->
                    putSerializable("discoveryResult", this@ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment.discoveryResult as Serializable)
                else -> throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            putBoolean("isBluetooth", this@ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment.isBluetooth)
        }
    }
}
