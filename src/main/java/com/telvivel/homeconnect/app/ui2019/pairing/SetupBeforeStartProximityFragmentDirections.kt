/*
 * Builds the navigation actions that lead from the setup-before-start proximity screen to three
 * destinations: location permission, requirement check and Bluetooth turn-on. Each companion
 * factory wraps its arguments in a private data class that implements NavDirections. Each class
 * pairs a fixed action id with a Bundle built on demand in getArguments. The Bundle keys are fixed
 * strings equal to the property names, so a destination must read its arguments under exactly
 * those names.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated; only the companion factories are
 * used, and they return the plain NavDirections interface so the action classes stay hidden.
 */
class SetupBeforeStartProximityFragmentDirections private constructor() {
    companion object {
        /**
         * Only nextStepSuccess and nextStepFail lack defaults, so every call must supply them. The
         * other parameters fall back to null or false, so callers usually pass them by name.
         */
        fun toLocationPermissionFragment(
            vib: String? = null,
            pseudoVib: String? = null,
            nextStepSuccess: PairingSteps,
            nextStepFail: PairingSteps,
            enableSkip: Boolean = false,
            followBluetooth: Boolean = false,
            instructionCategories: Array<String>? = null,
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            pairingProgress: PairingProgress? = null
        ): NavDirections =
            ToLocationPermissionFragmentAction(
                vib,
                pseudoVib,
                nextStepSuccess,
                nextStepFail,
                enableSkip,
                followBluetooth,
                instructionCategories,
                discoveryResult,
                pairingProgress
            )

        /**
         * This route carries only the two identifier strings; no pairing steps or progress are
         * passed on.
         */
        fun toRequirementCheckNewFragment(
            vib: String? = null,
            pseudoVib: String? = null
        ): NavDirections =
            ToRequirementCheckNewFragmentAction(
                vib,
                pseudoVib
            )

        /**
         * Takes the same arguments as the location-permission route except followBluetooth and
         * instructionCategories.
         */
        fun toBluetoothTurnOnFragment(
            vib: String? = null,
            pseudoVib: String? = null,
            nextStepSuccess: PairingSteps,
            nextStepFail: PairingSteps,
            enableSkip: Boolean = false,
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            pairingProgress: PairingProgress? = null
        ): NavDirections =
            ToBluetoothTurnOnFragmentAction(
                vib,
                pseudoVib,
                nextStepSuccess,
                nextStepFail,
                enableSkip,
                discoveryResult,
                pairingProgress
            )
    }

    /**
     * Being a data class, equal argument sets produce equal actions. The defaults mirror the
     * factory's, although the factory always passes every value explicitly.
     */
    private data class ToLocationPermissionFragmentAction(
        val vib: String? = null,
        val pseudoVib: String? = null,
        val nextStepSuccess: PairingSteps,
        val nextStepFail: PairingSteps,
        val enableSkip: Boolean = false,
        val followBluetooth: Boolean = false,
        val instructionCategories: Array<String>? = null,
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val pairingProgress: PairingProgress? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupBeforeStartProximityFragment_to_setupLocationPermissionFragment
        /**
         * A new Bundle is built on every call, so changes made to a returned Bundle do not affect
         * later calls. Null strings are stored as null entries, not left out.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            result.putString("pseudoVib", this.pseudoVib)
            // The check runs on the declared class, so every call takes the same branch.
            // Parcelable is tried before Serializable. If PairingSteps is an enum, it takes the
            // Serializable branch, because Java enums implement Serializable.
            if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putParcelable("nextStepSuccess", this.nextStepSuccess as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putSerializable("nextStepSuccess", this.nextStepSuccess as Serializable)
            } else {
                // The exception is only reached if PairingSteps implements neither interface. In
                // that case building the arguments fails before anything is returned.
                throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The same type test is repeated for the failure step, so both steps are always stored
            // the same way.
            if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putParcelable("nextStepFail", this.nextStepFail as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putSerializable("nextStepFail", this.nextStepFail as Serializable)
            } else {
                throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("enableSkip", this.enableSkip)
            result.putBoolean("followBluetooth", this.followBluetooth)
            // A null array is stored as a null entry under the key.
            result.putStringArray("instructionCategories", this.instructionCategories)
            // The nullable cast lets a null result through as a null entry. Unlike the pairing
            // steps, there is no else branch, so if the type implements neither interface the key
            // is simply left out.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
            }
            // The same rule applies to pairingProgress: a null value is stored as null, and an
            // unsupported type leaves the key missing.
            if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
            }
            return result
        }

        /**
         * contentToString prints the array's elements rather than its identity. For a null array
         * it prints the text null.
         */
        override fun toString(): String =
            "ActionSetupBeforeStartProximityFragmentToSetupLocationPermissionFragment(vib=$vib, pseudoVib=$pseudoVib, nextStepSuccess=$nextStepSuccess, nextStepFail=$nextStepFail, enableSkip=$enableSkip, followBluetooth=$followBluetooth, instructionCategories=${instructionCategories.contentToString()}, discoveryResult=$discoveryResult, pairingProgress=$pairingProgress)"
    }

    /**
     * This action has no required arguments, because both strings default to null.
     */
    private data class ToRequirementCheckNewFragmentAction(
        val vib: String? = null,
        val pseudoVib: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupBeforeStartProximityFragment_to_setupRequirementCheckNewFragment
        /**
         * Only the two strings go into the Bundle, and either may be a null entry.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            result.putString("pseudoVib", this.pseudoVib)
            return result
        }

        override fun toString(): String =
            "ActionSetupBeforeStartProximityFragmentToSetupRequirementCheckNewFragment(vib=$vib, pseudoVib=$pseudoVib)"
    }

    /**
     * This mirrors the location-permission action without the Bluetooth flag and the category
     * array, so its Bundle never contains those keys.
     */
    private data class ToBluetoothTurnOnFragmentAction(
        val vib: String? = null,
        val pseudoVib: String? = null,
        val nextStepSuccess: PairingSteps,
        val nextStepFail: PairingSteps,
        val enableSkip: Boolean = false,
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val pairingProgress: PairingProgress? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupBeforeStartProximityFragment_to_setupBluetoothTurnOnFragment
        /**
         * The Bundle is built in the same order and with the same key names as the
         * location-permission action. A destination that reads both can therefore share its
         * parsing.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            result.putString("pseudoVib", this.pseudoVib)
            // The PairingSteps type test is identical to the one above and throws under the same
            // condition.
            if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putParcelable("nextStepSuccess", this.nextStepSuccess as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putSerializable("nextStepSuccess", this.nextStepSuccess as Serializable)
            } else {
                throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putParcelable("nextStepFail", this.nextStepFail as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putSerializable("nextStepFail", this.nextStepFail as Serializable)
            } else {
                throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("enableSkip", this.enableSkip)
            // Again there is no else branch, so an unsupported discovery result type omits the key
            // instead of failing.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
            }
            return result
        }

        /**
         * There is no array here, so every field prints through its own toString.
         */
        override fun toString(): String =
            "ActionSetupBeforeStartProximityFragmentToSetupBluetoothTurnOnFragment(vib=$vib, pseudoVib=$pseudoVib, nextStepSuccess=$nextStepSuccess, nextStepFail=$nextStepFail, enableSkip=$enableSkip, discoveryResult=$discoveryResult, pairingProgress=$pairingProgress)"
    }
}
