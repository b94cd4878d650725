/*
 * Packages arguments for pairing navigation steps into NavDirections objects that a navigation
 * controller can act on. Each public factory in the companion builds an immutable private data
 * class that pairs one fixed action resource id with its argument fields. The Bundle is built only
 * when getArguments is called and is rebuilt on every call. Strings, booleans and string arrays
 * are stored directly, while object arguments are stored as Parcelable or Serializable depending
 * on a runtime check of their class. There is no shared state, so calls can happen in any order.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HotlineContactData
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * The private constructor means no instance is ever created; callers use only the companion
 * factories and receive the plain NavDirections interface.
 */
class PairingFragmentDirections private constructor() {
    /**
     * Carries an optional guidance value and an optional list of instruction categories, and
     * either can be null.
     */
    private data class ActionToSetupConnectionMethod(
        val guidanceVib: String? = null,
        val instructionCategories: Array<String>? = null
    ) : NavDirections {
        /**
         * The action id must exist on the current destination for navigation with this object to
         * succeed.
         */
        override fun getActionId(): Int = R.id.action_setupENumberFragment_to_setupConnectionMethodFragment

        /**
         * The keys are the names the receiving destination reads its arguments by, so renaming a
         * key here alone would leave that side reading a missing value.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("guidanceVib", this@ActionToSetupConnectionMethod.guidanceVib)
            putStringArray("instructionCategories", this@ActionToSetupConnectionMethod.instructionCategories)
        }

        /**
         * contentToString prints the array's elements rather than its identity, and a null array
         * prints as "null".
         */
        override fun toString(): String =
            "ActionSetupENumberFragmentToSetupConnectionMethodFragment(guidanceVib=" + guidanceVib +
                    ", instructionCategories=" + instructionCategories.contentToString() + ")"
    }

    /**
     * Both next-step fields have no default and are non-null, so every caller must choose where
     * the flow goes on success and on failure.
     */
    private data class ActionToSetupBluetoothTurnOn(
        val vib: String? = null,
        val pseudoVib: String? = null,
        val nextStepSuccess: PairingSteps,
        val nextStepFail: PairingSteps,
        val enableSkip: Boolean = false,
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val pairingProgress: PairingProgress? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupENumberFragment_to_setupBluetoothTurnOnFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("vib", this@ActionToSetupBluetoothTurnOn.vib)
            putString("pseudoVib", this@ActionToSetupBluetoothTurnOn.pseudoVib)
            // The check runs on the declared class, not on the value, so one branch is taken for
            // every instance. An enum fails the Parcelable test unless it implements it, then
            // passes the Serializable test because every enum is Serializable.
            if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                putParcelable("nextStepSuccess", this@ActionToSetupBluetoothTurnOn.nextStepSuccess as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                putSerializable("nextStepSuccess", this@ActionToSetupBluetoothTurnOn.nextStepSuccess as Serializable)
            } else {
                // Thrown from getArguments, so the failure appears only when navigation reads the
                // arguments, not when the object is created.
                throw UnsupportedOperationException(PairingSteps::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // This is the same class check as for the success step, repeated so the failure step
            // is stored under its own key with the same encoding.
            if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                putParcelable("nextStepFail", this@ActionToSetupBluetoothTurnOn.nextStepFail as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                putSerializable("nextStepFail", this@ActionToSetupBluetoothTurnOn.nextStepFail as
                        Serializable)
            } else {
                throw UnsupportedOperationException(PairingSteps::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A boolean is always written, so the destination gets false rather than a missing key
            // when skipping is not enabled.
            putBoolean("enableSkip", this@ActionToSetupBluetoothTurnOn.enableSkip)
            // Unlike the step fields, a class that is neither Parcelable nor Serializable throws
            // nothing here; the key is simply not written. A null result is still written under
            // the key when the class passes either check.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                putParcelable("discoveryResult", this@ActionToSetupBluetoothTurnOn.discoveryResult as
                        Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java))
                {
                putSerializable("discoveryResult", this@ActionToSetupBluetoothTurnOn.discoveryResult as
                        Serializable?)
            }
            // This follows the same rule as the discovery result: a null progress is stored as
            // null, and an unsupported class leaves the key out.
            if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                putParcelable("pairingProgress", this@ActionToSetupBluetoothTurnOn.pairingProgress as
                        Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                putSerializable("pairingProgress", this@ActionToSetupBluetoothTurnOn.pairingProgress as
                        Serializable?)
            }
        }

        /**
         * Arrays are not involved here, so each field prints through its own toString.
         */
        override fun toString(): String =
            "ActionSetupENumberFragmentToSetupBluetoothTurnOnFragment(vib=" + vib + ", pseudoVib=" + pseudoVib +
                    ", nextStepSuccess=" + nextStepSuccess + ", nextStepFail=" + nextStepFail +
                    ", enableSkip=" + enableSkip + ", discoveryResult=" + discoveryResult +
                    ", pairingProgress=" + pairingProgress + ")"
    }

    /**
     * Holds the same fields as the Bluetooth step plus followBluetooth and instructionCategories.
     */
    private data class ActionToSetupLocationPermission(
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
        override fun getActionId(): Int = R.id.action_setupENumberFragment_to_setupLocationPermissionFragment

        /**
         * The arguments are written in the same order as in the Bluetooth action, and the shared
         * keys use the same names, so a destination reading both receives identical encodings.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("vib", this@ActionToSetupLocationPermission.vib)
            putString("pseudoVib", this@ActionToSetupLocationPermission.pseudoVib)
            if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                putParcelable("nextStepSuccess", this@ActionToSetupLocationPermission.nextStepSuccess as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                putSerializable("nextStepSuccess", this@ActionToSetupLocationPermission.nextStepSuccess as Serializable)
            } else {
                throw UnsupportedOperationException(PairingSteps::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                putParcelable("nextStepFail", this@ActionToSetupLocationPermission.nextStepFail as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                putSerializable("nextStepFail", this@ActionToSetupLocationPermission.nextStepFail as
                        Serializable)
            } else {
                throw UnsupportedOperationException(PairingSteps::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            putBoolean("enableSkip", this@ActionToSetupLocationPermission.enableSkip)
            // Like enableSkip, this is always present, defaulting to false.
            putBoolean("followBluetooth", this@ActionToSetupLocationPermission.followBluetooth)
            // A null array is written as a null value under the key, not omitted.
            putStringArray("instructionCategories", this@ActionToSetupLocationPermission.instructionCategories)
            // If the class is neither Parcelable nor Serializable, the key is left out without an
            // error.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                putParcelable("discoveryResult", this@ActionToSetupLocationPermission.discoveryResult as
                        Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java))
                {
                putSerializable("discoveryResult", this@ActionToSetupLocationPermission.discoveryResult as
                        Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                putParcelable("pairingProgress", this@ActionToSetupLocationPermission.pairingProgress as
                        Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                putSerializable("pairingProgress", this@ActionToSetupLocationPermission.pairingProgress as
                        Serializable?)
            }
        }

        /**
         * Only instructionCategories needs contentToString; for example, the array ["a","b"]
         * prints as [a, b].
         */
        override fun toString(): String =
            "ActionSetupENumberFragmentToSetupLocationPermissionFragment(vib=" + vib + ", pseudoVib=" + pseudoVib +
                    ", nextStepSuccess=" + nextStepSuccess + ", nextStepFail=" + nextStepFail +
                    ", enableSkip=" + enableSkip + ", followBluetooth=" + followBluetooth +
                    ", instructionCategories=" + instructionCategories.contentToString() +
                    ", discoveryResult=" + discoveryResult + ", pairingProgress=" + pairingProgress + ")"
    }

    /**
     * Needs only the value and an optional discovery result, and both may be null.
     */
    private data class ActionToBTConnectToAppliance(
        val vib: String? = null,
        val discoveryResult: HomeApplianceDiscoveryResult? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupENumberFragment_to_setupBTConnectToApplianceFragment

        /**
         * No required fields exist here, so this Bundle can never throw.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("vib", this@ActionToBTConnectToAppliance.vib)
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                putParcelable("discoveryResult", this@ActionToBTConnectToAppliance.discoveryResult as
                        Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java))
                {
                putSerializable("discoveryResult", this@ActionToBTConnectToAppliance.discoveryResult as
                        Serializable?)
            }
        }

        override fun toString(): String =
            "ActionSetupENumberFragmentToSetupBTConnectToApplianceFragment(vib=" + vib +
                    ", discoveryResult=" + discoveryResult + ")"
    }

    /**
     * Neither argument is required, so every path in getArguments completes without an exception.
     */
    private data class ActionToSetupNoInstallationManual(
        val hotlineContactData: HotlineContactData? = null,
        val pairingProgress: PairingProgress? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupENumberFragment_to_setupNoInstallationManualFragment

        /**
         * Each object argument is written only when its class is Parcelable or Serializable, with
         * Parcelable preferred when both apply.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                putParcelable("hotlineContactData", this@ActionToSetupNoInstallationManual.hotlineContactData as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                putSerializable("hotlineContactData", this@ActionToSetupNoInstallationManual.hotlineContactData as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                putParcelable("pairingProgress", this@ActionToSetupNoInstallationManual.pairingProgress as
                        Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                putSerializable("pairingProgress", this@ActionToSetupNoInstallationManual.pairingProgress as
                        Serializable?)
            }
        }

        override fun toString(): String =
            "ActionSetupENumberFragmentToSetupNoInstallationManualFragment(hotlineContactData=" + hotlineContactData +
                    ", pairingProgress=" + pairingProgress + ")"
    }

    /**
     * Each factory hides its concrete class, so callers can rely only on getActionId and
     * getArguments.
     */
    companion object Actions {
        /**
         * Both arguments are optional; with no arguments, the Bundle holds null under both keys.
         */
        fun toConnectionMethod(guidanceVib: String? = null, instructionCategories:
        Array<String>? = null):
                NavDirections = ActionToSetupConnectionMethod(guidanceVib,
            instructionCategories)

        /**
         * The success and failure steps have no defaults and must be named or placed positionally
         * after the two optional strings.
         */
        fun toBluetoothTurnOn(
            vib: String? = null,
            pseudoVib: String? = null,
            nextStepSuccess: PairingSteps,
            nextStepFail: PairingSteps,
            enableSkip: Boolean = false,
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            pairingProgress: PairingProgress? = null
        ): NavDirections = ActionToSetupBluetoothTurnOn(
            vib = vib,
            pseudoVib = pseudoVib,
            nextStepSuccess = nextStepSuccess,
            nextStepFail = nextStepFail,
            enableSkip = enableSkip,
            discoveryResult = discoveryResult,
            pairingProgress = pairingProgress
        )

        /**
         * As with toBluetoothTurnOn, named arguments are the clear way to skip the leading
         * optional values while supplying the two required steps.
         */
        fun toLocationPermission(
            vib: String? = null,
            pseudoVib: String? = null,
            nextStepSuccess: PairingSteps,
            nextStepFail: PairingSteps,
            enableSkip: Boolean = false,
            followBluetooth: Boolean = false,
            instructionCategories: Array<String>? = null,
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            pairingProgress: PairingProgress? = null
        ): NavDirections = ActionToSetupLocationPermission(
            vib = vib,
            pseudoVib = pseudoVib,
            nextStepSuccess = nextStepSuccess,
            nextStepFail = nextStepFail,
            enableSkip = enableSkip,
            followBluetooth = followBluetooth,
            instructionCategories = instructionCategories,
            discoveryResult = discoveryResult,
            pairingProgress = pairingProgress
        )

        /**
         * Both parameters default to null, so toBTConnectToAppliance() alone yields a valid object
         * whose Bundle holds two null entries.
         */
        fun toBTConnectToAppliance(
            vib: String? = null,
            discoveryResult: HomeApplianceDiscoveryResult? = null
        ): NavDirections = ActionToBTConnectToAppliance(vib = vib,
            discoveryResult = discoveryResult)

        /**
         * No arguments are needed, so ActionOnlyNavDirections supplies the action id with an empty
         * Bundle.
         */
        fun toSetupENumberHint(): NavDirections =
            ActionOnlyNavDirections(R.id.action_setupENumberFragment_to_setupENumberHintFragment)

        /**
         * Arguments are passed positionally here, so swapping their order at the call would fail
         * to compile because the two types differ.
         */
        fun toNoInstallationManual(hotlineContactData: HotlineContactData? = null, pairingProgress:
        PairingProgress? = null): NavDirections =
            ActionToSetupNoInstallationManual(hotlineContactData, pairingProgress)
    }
}
