/*
 * Builds NavDirections for three navigation actions from one screen. Callers use only the
 * companion factory functions, which wrap their arguments in private data classes. Each object
 * reports a fixed resource action id and, on request, packs its fields into a new Bundle under
 * string keys. It picks putParcelable or putSerializable by checking at runtime which interface
 * the argument type implements. The key strings must match the names the destination screens read
 * back.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.pairing.error.Reason
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * The private constructor blocks instances, so all access goes through the companion object.
 */
class SetupPairingSynchronizationFragmentDirections private constructor() {
    /**
     * Every field has a default, and both vib and discoveryResult may be null.
     */
    private data class ActionSetupPairingSynchronizationFragmentToSetupBTConnectionFallbackFragment(
        val reason: Reason = Reason.REASON_WRONG_FIRMWARE,
        val vib: String? = null,
        val discoveryResult: HomeApplianceDiscoveryResult? = null
) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupPairingSynchronizationFragment_to_setupBTConnectionFallbackFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is checked first, so a type that implements both interfaces is stored as
            // Parcelable; if Reason implements neither, no "reason" key is written at all.
            if (Parcelable::class.java.isAssignableFrom(Reason::class.java)) {
                result.putParcelable("reason", this.reason as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Reason::class.java)) {
                result.putSerializable("reason", this.reason as Serializable)
            }
            // The "vib" key is written even when vib is null, and then holds a null value.
            result.putString("vib", this.vib)
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                // The nullable cast lets a null discoveryResult be stored as a null entry instead
                // of failing the cast.
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
            }
            return result
        }
    }

    /**
     * Here discoveryResult is non-null and required, so the Bundle always has to carry it.
     */
    private data class ActionSetupPairingSynchronizationFragmentToSetupFirstBasicSettingsFragment(
        val discoveryResult: HomeApplianceDiscoveryResult
) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupPairingSynchronizationFragment_to_setupFirstBasicSettingsFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
            } else {
                // A required argument of an unsupported type fails when the arguments are built,
                // instead of being left out of the Bundle.
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    private data class ActionSetupPairingSynchronizationFragmentToSetupPairingFinalFragment(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupPairingSynchronizationFragment_to_setupPairingFinalFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
            } else {
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The flag is stored as a primitive boolean next to the discovery result.
            result.putBoolean("isBluetooth", this.isBluetooth)
            return result
        }
    }

    companion object {
        /**
         * Calling this with no arguments gives REASON_WRONG_FIRMWARE, a null vib and a null
         * discoveryResult.
         */
        fun bTConnectionFallbackAction(
            reason: Reason = Reason.REASON_WRONG_FIRMWARE,
            vib: String? = null,
            discoveryResult: HomeApplianceDiscoveryResult? = null
): NavDirections = ActionSetupPairingSynchronizationFragmentToSetupBTConnectionFallbackFragment(reason, vib, discoveryResult)

        /**
         * The return type is the NavDirections interface, which keeps the private data class
         * hidden from callers.
         */
        fun firstBasicSettingsAction(discoveryResult: HomeApplianceDiscoveryResult): NavDirections =
                ActionSetupPairingSynchronizationFragmentToSetupFirstBasicSettingsFragment(discoveryResult)

        fun finalPairingAction(discoveryResult: HomeApplianceDiscoveryResult, isBluetooth: Boolean): NavDirections =
                ActionSetupPairingSynchronizationFragmentToSetupPairingFinalFragment(discoveryResult, isBluetooth)
    }
}
