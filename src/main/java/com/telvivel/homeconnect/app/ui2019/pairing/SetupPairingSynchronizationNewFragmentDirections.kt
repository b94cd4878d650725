/*
 * Provides the three navigation actions that leave the pairing synchronization screen: to the
 * Bluetooth connection fallback, to the first basic settings, and to the pairing final screen.
 * Each companion factory method wraps its parameters in a private NavDirections data class. That
 * class's getActionId names the navigation action resource, and its getArguments packs the
 * parameters into a Bundle. For the pairing final action, these are the keys that
 * SetupPairingFinalFragmentArgs.fromBundle requires. The private constructor means callers use
 * only the companion methods, which return the general NavDirections type.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.pairing.error.Reason
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

class SetupPairingSynchronizationNewFragmentDirections private constructor() {
    /**
     * All three arguments have defaults, so this action can be built with no parameters, in which
     * case reason falls back to REASON_WRONG_FIRMWARE.
     */
    private data class ActionSetupPairingSynchronizationNewFragmentToSetupBTConnectionFallbackFragment(
        val reason: Reason = Reason.REASON_WRONG_FIRMWARE,
        val vib: String? = null,
        val discoveryResult: HomeApplianceDiscoveryResult? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupPairingSynchronizationNewFragment_to_setupBTConnectionFallbackFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                // There is no else branch here, unlike in the other actions, so if neither
                // interface applies, the key is silently left out instead of an exception being
                // thrown.
                if (Parcelable::class.java.isAssignableFrom(Reason::class.java)) {
                    result.putParcelable("reason", this.reason as Parcelable)
                } else if (java.io.Serializable::class.java.isAssignableFrom(Reason::class.java)) {
                    result.putSerializable("reason", this.reason as java.io.Serializable)
                }
                result.putString("vib", this.vib)
                // discoveryResult may be null here; the nullable casts let a null be stored under
                // the key instead of the key being skipped.
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
                } else if (java.io.Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putSerializable("discoveryResult", this.discoveryResult as java.io.Serializable?)
                }
                return result
            }
    }

    private data class ActionSetupPairingSynchronizationNewFragmentToSetupFirstBasicSettingsFragment(
        val discoveryResult: HomeApplianceDiscoveryResult
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupPairingSynchronizationNewFragment_to_setupFirstBasicSettingsFragment

        /**
         * The value is non-null by its type, so only an unsupported declared type can make this
         * method fail.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
                } else if (java.io.Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putSerializable("discoveryResult", this.discoveryResult as java.io.Serializable)
                } else {
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionSetupPairingSynchronizationNewFragmentToSetupPairingFinalFragment(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupPairingSynchronizationNewFragment_to_setupPairingFinalFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
                } else if (java.io.Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putSerializable("discoveryResult", this.discoveryResult as java.io.Serializable)
                } else {
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The flag is always written, so the target's fromBundle finds both of its
                // required keys.
                result.putBoolean("isBluetooth", this.isBluetooth)
                return result
            }
    }

    companion object {
        /**
         * Every parameter is optional; for example, a call with only vib set sends
         * REASON_WRONG_FIRMWARE and a null discoveryResult.
         */
        fun actionToSetupBTConnectionFallbackFragment(
            reason: Reason = Reason.REASON_WRONG_FIRMWARE,
            vib: String? = null,
            discoveryResult: HomeApplianceDiscoveryResult? = null
        ): NavDirections = ActionSetupPairingSynchronizationNewFragmentToSetupBTConnectionFallbackFragment(reason, vib, discoveryResult)

        fun actionToSetupFirstBasicSettingsFragment(discoveryResult: HomeApplianceDiscoveryResult): NavDirections =
                ActionSetupPairingSynchronizationNewFragmentToSetupFirstBasicSettingsFragment(discoveryResult)

        /**
         * Both parameters are required here, which matches the target's argument class, since it
         * rejects a missing discoveryResult or isBluetooth.
         */
        fun actionToSetupPairingFinalFragment(discoveryResult: HomeApplianceDiscoveryResult,
                isBluetooth: Boolean): NavDirections =
                ActionSetupPairingSynchronizationNewFragmentToSetupPairingFinalFragment(discoveryResult, isBluetooth)
    }
}
