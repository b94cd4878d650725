/*
 * Builds the navigation requests that leave the pairing guidance web view screen for a no-guidance
 * fallback screen and two synchronization screens. Callers use the companion factories, which wrap
 * their arguments in private data classes implementing NavDirections. A navigation controller then
 * reads each one's action id and argument Bundle. Every getArguments call builds a fresh Bundle
 * and decides by reflection on the HomeApplianceDiscoveryResult class whether the result goes in
 * as Parcelable or Serializable.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * The private constructor leaves this class as a namespace for the companion factories only.
 */
class PairingGuidanceDirections private constructor() {
    /**
     * Every field has a default, so the fallback screen can be reached with no discovery result at
     * all.
     */
    private data class ActionToNoGuidanceFallbackFragment(
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val guidanceVib: String? = null,
        val qrCodeScanned: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupPairingGuidanceWebViewScrollableFragment_to_setupPairingNoGuidanceFallbackFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments() = Bundle().apply {
            // The check is on the declared class, not on the instance, so the same branch is taken
            // on every call. A null discoveryResult survives the nullable cast and is stored as a
            // null entry. If the class implemented neither interface, this action would write no
            // discoveryResult entry.
            when {
                // Parcelable is tried first, so a class implementing both interfaces is stored
                // with putParcelable.
                Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ->
                    putParcelable("discoveryResult", this@ActionToNoGuidanceFallbackFragment.discoveryResult as
                            Parcelable?)
                Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ->
                    putSerializable("discoveryResult", this@ActionToNoGuidanceFallbackFragment.discoveryResult as
                            Serializable?)
            }
            // guidanceVib is written even when null, so the key is always present.
            putString("guidanceVib", guidanceVib)
            putBoolean("qrCodeScanned", qrCodeScanned)
        }

        /**
         * Names the full source and destination of the action instead of the short class name.
         */
        override fun toString(): String =
            "ActionSetupPairingGuidanceWebViewScrollableFragmentToSetupPairingNoGuidanceFallbackFragment(discoveryResult=" +
                    discoveryResult + ", guidanceVib=" + guidanceVib + ", qrCodeScanned=" + qrCodeScanned + ")"
    }

    private data class ActionToSynchronizationFragment(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupPairingGuidanceWebViewScrollableFragment_to_setupPairingSynchronizationFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments() = Bundle().apply {
            // Here a class that is neither Parcelable nor Serializable makes getArguments throw
            // UnsupportedOperationException, so the error surfaces when navigation builds the
            // arguments, not when the direction is created.
            when {
                Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ->
                    putParcelable("discoveryResult", this@ActionToSynchronizationFragment.discoveryResult as
                            Parcelable?)
                Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ->
                    putSerializable("discoveryResult", this@ActionToSynchronizationFragment.discoveryResult as
                            Serializable?)
                else -> throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            putBoolean("isBluetooth", isBluetooth)
        }

        override fun toString(): String =
            "ActionSetupPairingGuidanceWebViewScrollableFragmentToSetupPairingSynchronizationFragment(discoveryResult=" +
                    discoveryResult + ", isBluetooth=" + isBluetooth + ")"
    }

    /**
     * Same arguments and Bundle layout as ActionToSynchronizationFragment; only the action id
     * differs.
     */
    private data class ActionToSynchronizationNewFragment(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupPairingGuidanceWebViewScrollableFragment_to_setupPairingSynchronizationNewFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments() = Bundle().apply {
            when {
                Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ->
                    putParcelable("discoveryResult", this@ActionToSynchronizationNewFragment.discoveryResult as
                            Parcelable?)
                Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ->
                    putSerializable("discoveryResult", this@ActionToSynchronizationNewFragment.discoveryResult as
                            Serializable?)
                else -> throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            putBoolean("isBluetooth", isBluetooth)
        }

        override fun toString(): String =
            "ActionSetupPairingGuidanceWebViewScrollableFragmentToSetupPairingSynchronizationNewFragment(discoveryResult=" +
                    discoveryResult + ", isBluetooth=" + isBluetooth + ")"
    }

    /**
     * The factories return only the NavDirections interface, so the private data classes stay
     * hidden, while equality of returned directions still follows their fields.
     */
    companion object {
        fun actionToNoGuidanceFallback(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            guidanceVib: String? = null,
            qrCodeScanned: Boolean = false
        ): NavDirections = ActionToNoGuidanceFallbackFragment(discoveryResult, guidanceVib, qrCodeScanned)

        fun actionToSynchronization(
            discoveryResult: HomeApplianceDiscoveryResult,
            isBluetooth: Boolean
        ): NavDirections = ActionToSynchronizationFragment(discoveryResult, isBluetooth)

        fun actionToSynchronizationNew(
            discoveryResult: HomeApplianceDiscoveryResult,
            isBluetooth: Boolean
        ): NavDirections = ActionToSynchronizationNewFragment(discoveryResult, isBluetooth)
    }
}
