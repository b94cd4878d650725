/*
 * Builds the navigation requests for the four routes that leave the no-guidance fallback pairing
 * screen. Each private data class pairs one action id from R.id with a Bundle that it builds from
 * its fields when getArguments is called. The companion factory functions are the only way to
 * obtain these objects, and they return them as NavDirections for a navigation controller to read.
 * Two routes take optional nullable arguments. The two synchronization routes require a discovery
 * result and a Bluetooth flag.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HotlineContactData
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * The private constructor prevents instances of the outer class; callers use only the companion
 * functions.
 */
class SetupPairingNoGuidanceFallbackFragmentDirections private constructor() {
    /**
     * As a data class, two requests with equal discoveryResult values compare equal and have the
     * same hash.
     */
    private data class ActionSetupPairingNoGuidanceFallbackFragmentToSetupPairingGuidanceFallbackFragment(
        val discoveryResult: HomeApplianceDiscoveryResult? = null
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val __outBundle = Bundle()
            // There is no throwing else branch here. If the type were neither Parcelable nor
            // Serializable, the key would simply be left out. A null discoveryResult is still
            // written, as a null value under its key.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                __outBundle.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                __outBundle.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
            }
            return __outBundle
        }

        override fun getActionId(): Int {
            return R.id.action_setupPairingNoGuidanceFallbackFragment_to_setupPairingGuidanceFallbackFragment
        }
    }

    /**
     * Both arguments default to null, so actionToSetupNoInstallationManualFragment() with no
     * arguments produces a Bundle with two null entries.
     */
    private data class ActionSetupPairingNoGuidanceFallbackFragmentToSetupNoInstallationManualFragment(
        val hotlineContactData: HotlineContactData? = null,
        val pairingProgress: PairingProgress? = null
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val __outBundle = Bundle()
            if (Parcelable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                __outBundle.putParcelable("hotlineContactData", this.hotlineContactData as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                __outBundle.putSerializable("hotlineContactData", this.hotlineContactData as
                        Serializable?)
            }
            // Each argument type is checked on its own, so one argument can be stored as
            // parcelable and the other as serializable in the same Bundle.
            if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                __outBundle.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                __outBundle.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
            }
            return __outBundle
        }

        override fun getActionId(): Int {
            return R.id.action_setupPairingNoGuidanceFallbackFragment_to_setupNoInstallationManualFragment
        }
    }

    /**
     * Both fields are non-null. A missing discovery result is therefore caught at the call site
     * rather than by the destination screen.
     */
    private data class ActionSetupPairingNoGuidanceFallbackFragmentToSetupPairingSynchronizationFragment(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val __outBundle = Bundle()
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                __outBundle.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                __outBundle.putSerializable("discoveryResult", this.discoveryResult as Serializable)
            } else {
                // This exception is raised only when the Bundle is built, not when the request is
                // created.
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The flag is stored as a primitive boolean, so no type check is needed.
            __outBundle.putBoolean("isBluetooth", this.isBluetooth)
            return __outBundle
        }

        override fun getActionId(): Int {
            return R.id.action_setupPairingNoGuidanceFallbackFragment_to_setupPairingSynchronizationFragment
        }
    }

    /**
     * This class has the same keys and fields as the previous synchronization request; only the
     * action id differs. Which destination opens therefore depends only on which factory function
     * the caller uses.
     */
    private data class ActionSetupPairingNoGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val __outBundle = Bundle()
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                __outBundle.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                __outBundle.putSerializable("discoveryResult", this.discoveryResult as Serializable)
            } else {
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            __outBundle.putBoolean("isBluetooth", this.isBluetooth)
            return __outBundle
        }

        override fun getActionId(): Int {
            return R.id.action_setupPairingNoGuidanceFallbackFragment_to_setupPairingSynchronizationNewFragment
        }
    }

    companion object {
        /**
         * The argument is typed as the NavDirections interface, which keeps the private class
         * hidden from callers. Calling the function without an argument sends a null
         * discoveryResult.
         */
        fun actionToSetupPairingGuidanceFallbackFragment(discoveryResult: HomeApplianceDiscoveryResult? = null):
                NavDirections =
                ActionSetupPairingNoGuidanceFallbackFragmentToSetupPairingGuidanceFallbackFragment(discoveryResult)

        fun actionToSetupNoInstallationManualFragment(hotlineContactData: HotlineContactData? = null,
                                                      pairingProgress: PairingProgress? = null): NavDirections =
                ActionSetupPairingNoGuidanceFallbackFragmentToSetupNoInstallationManualFragment(hotlineContactData,
                pairingProgress)

        /**
         * Both arguments are required here because the receiving Bundle always carries
         * discoveryResult and isBluetooth.
         */
        fun actionToSetupPairingSynchronizationFragment(discoveryResult: HomeApplianceDiscoveryResult, isBluetooth: Boolean):
                NavDirections =
                ActionSetupPairingNoGuidanceFallbackFragmentToSetupPairingSynchronizationFragment(discoveryResult,
                isBluetooth)

        fun actionToSetupPairingSynchronizationNewFragment(discoveryResult: HomeApplianceDiscoveryResult,
                                                           isBluetooth: Boolean): NavDirections =
                ActionSetupPairingNoGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment(discoveryResult,
                isBluetooth)
    }
}
