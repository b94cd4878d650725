/*
 * Builds the navigation requests that lead away from one screen. Each request pairs a resource
 * action id with a Bundle of arguments, and callers get them only through the companion factory
 * functions. Each private data class keeps its arguments as properties and copies them into a
 * fresh Bundle every time getArguments is called. Arguments that are not plain strings or booleans
 * go in as Parcelable or Serializable, chosen by a runtime check on their declared class. No state
 * is shared, so every factory call returns an independent value whose equality and hashCode come
 * from its arguments.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * The private constructor means the outer class is never instantiated; it only serves as a
 * namespace for the companion factories and the private direction types.
 */
class SetupLocationPermissionFragmentDirections private constructor() {
    /**
     * Both properties are nullable and default to null, so a caller may navigate without knowing
     * the appliance yet; the keys are still written to the Bundle, holding null.
     */
    private data class ActionToBTConnectToAppliance(
        val vib: String? = null,
        val discoveryResult: HomeApplianceDiscoveryResult? = null
    ) : NavDirections {

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            // The test runs on the declared class, not on the stored value, so every call takes
            // the same branch. If the class implemented neither interface, the "discoveryResult"
            // key would simply be absent, with no exception.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                // The cast is to a nullable type, so a null discoveryResult is stored as a null
                // entry instead of failing the cast.
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
            }
            return result
        }

        /**
         * The id must match an action declared in the navigation graph for the current
         * destination, or navigating with these directions fails at runtime.
         */
        override fun getActionId(): Int = R.id.action_setupLocationPermissionFragment_to_setupBTConnectToApplianceFragment

        override fun toString(): String =
            "ActionSetupLocationPermissionFragmentToSetupBTConnectToApplianceFragment(vib=${this.vib}, discoveryResult=${this.discoveryResult})"
    }

    /**
     * nextStepSuccess and nextStepFail have no defaults, so every caller must choose both
     * outcomes; the other five arguments are optional.
     */
    private data class ActionToBluetoothTurnOn(
        val vib: String? = null,
        val pseudoVib: String? = null,
        val nextStepSuccess: PairingSteps,
        val nextStepFail: PairingSteps,
        val enableSkip: Boolean = false,
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val pairingProgress: PairingProgress? = null
    ) : NavDirections {

        /**
         * Keys are written in a fixed order: vib, pseudoVib, nextStepSuccess, nextStepFail,
         * enableSkip, discoveryResult, pairingProgress. The receiving screen reads them back by
         * these exact key strings.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            result.putString("pseudoVib", this.pseudoVib)
            // nextStepSuccess is non-null, so the cast has no "?". Unlike the optional arguments,
            // an unsupported class ends in an exception here rather than a missing key. Kotlin
            // enums are Serializable, which is why the message accepts an Enum: one would take the
            // Serializable branch.
            if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putParcelable("nextStepSuccess", this.nextStepSuccess as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putSerializable("nextStepSuccess", this.nextStepSuccess as Serializable)
            } else {
                // The failure surfaces only when getArguments runs, not when the direction object
                // is built by toBluetoothTurnOn.
                throw UnsupportedOperationException(PairingSteps::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Same type test as above, repeated for the second required step, which is stored
            // under its own key "nextStepFail".
            if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putParcelable("nextStepFail", this.nextStepFail as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putSerializable("nextStepFail", this.nextStepFail as Serializable)
            } else {
                throw UnsupportedOperationException(PairingSteps::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Always written, so the receiver sees false when the caller left the default.
            result.putBoolean("enableSkip", this.enableSkip)
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
            }
            // pairingProgress follows the same optional pattern as discoveryResult: a null value
            // is stored as null, and an unsupported class leaves the key out.
            if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
            }
            return result
        }

        override fun getActionId(): Int = R.id.action_setupLocationPermissionFragment_to_setupBluetoothTurnOnFragment

        override fun toString(): String =
            "ActionSetupLocationPermissionFragmentToSetupBluetoothTurnOnFragment(vib=${this.vib}, pseudoVib=${this.pseudoVib}, nextStepSuccess=${this.nextStepSuccess}, nextStepFail=${this.nextStepFail}, enableSkip=${this.enableSkip}, discoveryResult=${this.discoveryResult}, pairingProgress=${this.pairingProgress})"
    }

    /**
     * Carries only the two identifier strings, both of which may be null.
     */
    private data class ActionToSetupRequirementCheckNew(
        val vib: String? = null,
        val pseudoVib: String? = null
    ) : NavDirections {

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            result.putString("pseudoVib", this.pseudoVib)
            return result
        }

        override fun getActionId(): Int = R.id.action_setupLocationPermissionFragment_to_setupRequirementCheckNewFragment

        override fun toString(): String =
            "ActionSetupLocationPermissionFragmentToSetupRequirementCheckNewFragment(vib=${this.vib}, pseudoVib=${this.pseudoVib})"
    }

    /**
     * Argument order differs from the other actions: previousConnectedSSID comes first, both in
     * the constructor and in the factory.
     */
    private data class ActionToSAPConnectToAppliance(
        val previousConnectedSSID: String? = null,
        val vib: String? = null
    ) : NavDirections {

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("previousConnectedSSID", this.previousConnectedSSID)
            result.putString("vib", this.vib)
            return result
        }

        override fun getActionId(): Int = R.id.action_setupLocationPermissionFragment_to_setupSAPConnectToHomeApplianceFragment

        override fun toString(): String =
            "ActionSetupLocationPermissionFragmentToSetupSAPConnectToHomeApplianceFragment(previousConnectedSSID=${this.previousConnectedSSID}, vib=${this.vib})"
    }

    /**
     * Same arguments and keys as ActionToSAPConnectToAppliance; the two differ only in the action
     * id they return.
     */
    private data class ActionToSAPConnectToApplianceNew(
        val previousConnectedSSID: String? = null,
        val vib: String? = null
    ) : NavDirections {

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("previousConnectedSSID", this.previousConnectedSSID)
            result.putString("vib", this.vib)
            return result
        }

        override fun getActionId(): Int = R.id.action_setupLocationPermissionFragment_to_setupSAPConnectToHomeApplianceNewFragment

        override fun toString(): String =
            "ActionSetupLocationPermissionFragmentToSetupSAPConnectToHomeApplianceNewFragment(previousConnectedSSID=${this.previousConnectedSSID}, vib=${this.vib})"
    }

    /**
     * vib is non-null here, so the receiving screen always finds a non-null string under "vib".
     */
    private data class ActionToSAPGuidance(
        val vib: String
    ) : NavDirections {

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            return result
        }

        override fun getActionId(): Int = R.id.action_setupLocationPermissionFragment_to_setupSAPGuidanceFragment

        override fun toString(): String =
            "ActionSetupLocationPermissionFragmentToSetupSAPGuidanceFragment(vib=${this.vib})"
    }

    private data class ActionToSAPGuidanceScrollable(
        val vib: String
    ) : NavDirections {

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            return result
        }

        override fun getActionId(): Int = R.id.action_setupLocationPermissionFragment_to_setupSAPGuidanceScrollableFragment

        override fun toString(): String =
            "ActionSetupLocationPermissionFragmentToSetupSAPGuidanceScrollableFragment(vib=${this.vib})"
    }

    companion object {
        /**
         * Named arguments are the clearest way to call these factories, because several take two
         * adjacent nullable String parameters that are easy to swap.
         */
        fun toBTConnectToAppliance(vib: String? = null,
                                   discoveryResult: HomeApplianceDiscoveryResult? = null): NavDirections =
            ActionToBTConnectToAppliance(vib, discoveryResult)

        /**
         * Example: toBluetoothTurnOn(nextStepSuccess = a, nextStepFail = b) yields a Bundle with
         * vib and pseudoVib null, enableSkip false, the two steps set, and the optional objects
         * null or absent, depending on their classes.
         */
        fun toBluetoothTurnOn(
                vib: String? = null,
                pseudoVib: String? = null,
                nextStepSuccess: PairingSteps,
                nextStepFail: PairingSteps,
                enableSkip: Boolean = false,
                discoveryResult: HomeApplianceDiscoveryResult? = null,
                pairingProgress: PairingProgress? = null
        ): NavDirections = ActionToBluetoothTurnOn(vib, pseudoVib, nextStepSuccess, nextStepFail, enableSkip, discoveryResult, pairingProgress)

        fun toSetupRequirementCheckNew(vib: String? = null,
                                       pseudoVib: String? = null): NavDirections =
            ActionToSetupRequirementCheckNew(vib, pseudoVib)

        fun toSAPConnectToAppliance(previousConnectedSSID: String? = null, vib: String? = null): NavDirections =
            ActionToSAPConnectToAppliance(previousConnectedSSID, vib)

        fun toSAPConnectToApplianceNew(previousConnectedSSID: String? = null, vib: String? = null): NavDirections =
            ActionToSAPConnectToApplianceNew(previousConnectedSSID, vib)

        /**
         * ActionOnlyNavDirections carries just the action id and returns an empty Bundle, so the
         * fallback destination receives no arguments.
         */
        fun toSAPGuidanceFallback(): NavDirections =
            ActionOnlyNavDirections(R.id.action_setupLocationPermissionFragment_to_setupSAPGuidanceFallbackFragment)

        /**
         * Requires a non-null vib, unlike the connect factories, where vib is optional.
         */
        fun toSAPGuidance(vib: String): NavDirections =
            ActionToSAPGuidance(vib)

        /**
         * Takes the same single argument as toSAPGuidance and differs only in the destination
         * action id.
         */
        fun toSAPGuidanceScrollable(vib: String): NavDirections =
            ActionToSAPGuidanceScrollable(vib)
    }
}
