/*
 * Builds the navigation requests that leave the branching manual setup screen, each pairing a
 * navigation action id with a Bundle of arguments. Callers use only the companion factory methods.
 * Five of them wrap their parameters in a private data class, and the E-number step uses an
 * ActionOnlyNavDirections with no arguments. The navigation component then calls getActionId and
 * getArguments on the returned NavDirections, and getArguments builds a new Bundle on each call
 * from the immutable fields. Values that are not plain Bundle types are stored as Parcelable or
 * Serializable, chosen by checking the declared class rather than the value.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated; it only serves as a namespace for
 * the companion factories and the private action types.
 */
class SetupBranchingManualFragmentDirections private constructor() {
    /**
     * Carries the arguments for the Bluetooth turn-on step. The two PairingSteps fields have no
     * default, so callers must always state where to go on success and on failure.
     */
    private data class SetupBluetoothTurnOnAction(
        val vib: String? = null,
        val pseudoVib: String? = null,
        val nextStepSuccess: PairingSteps,
        val nextStepFail: PairingSteps,
        val enableSkip: Boolean = false,
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val pairingProgress: PairingProgress? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupBranchingManualFragment_to_setupBluetoothTurnOnFragment
        /**
         * With only the required steps given, the Bundle holds seven keys: vib and pseudoVib as
         * null, nextStepSuccess and nextStepFail, enableSkip as false, and discoveryResult and
         * pairingProgress as null. The last two appear only if their types pass one of the checks
         * below.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            // A null String is still stored, so the key exists in the Bundle with a null value
            // rather than being absent.
            result.putString("vib", this.vib)
            result.putString("pseudoVib", this.pseudoVib)
            // Parcelable is tested first, so a type implementing both interfaces is always written
            // as Parcelable. The test depends only on the class, so every call takes the same
            // branch.
            if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putParcelable("nextStepSuccess", this.nextStepSuccess as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putSerializable("nextStepSuccess", this.nextStepSuccess as Serializable)
            } else {
                // Thrown from getArguments, not from the constructor, so an action with an
                // unsupported PairingSteps type is created without error and fails only when its
                // arguments are read. An enum passes the Serializable check because Kotlin enum
                // classes are Serializable.
                throw UnsupportedOperationException(PairingSteps::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putParcelable("nextStepFail", this.nextStepFail as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putSerializable("nextStepFail", this.nextStepFail as Serializable)
            } else {
                throw UnsupportedOperationException(PairingSteps::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("enableSkip", this.enableSkip)
            // Unlike the required PairingSteps fields, a nullable value whose type is neither
            // Parcelable nor Serializable is skipped without an error, so the key is simply
            // missing from the Bundle.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                // The nullable cast lets a null discoveryResult through, and null is stored under
                // the key.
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
    }

    /**
     * Data class equality compares the instructionCategories array by reference, so two actions
     * holding equal but separate arrays are not equal.
     */
    private data class SetupConnectionMethodAction(
        val guidanceVib: String? = null,
        val instructionCategories: Array<String>? = null
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_setupBranchingManualFragment_to_setupConnectionMethodFragment
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("guidanceVib", this.guidanceVib)
            // A null array is stored as a null entry under the key rather than being left out.
            result.putStringArray("instructionCategories", this.instructionCategories)
            return result
        }
    }

    /**
     * Carries only the identifier and the optional discovery result for connecting to the
     * appliance over Bluetooth. It has no PairingSteps fields, so its getArguments contains no
     * throwing branch.
     */
    private data class SetupBTConnectToApplianceAction(
        val vib: String? = null,
        val discoveryResult: HomeApplianceDiscoveryResult? = null
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_setupBranchingManualFragment_to_setupBTConnectToApplianceFragment
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            // Uses the same class-based choice as the Bluetooth turn-on action: Parcelable wins
            // over Serializable, and an unsupported type leaves the key out.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)
            ) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(
                    HomeApplianceDiscoveryResult::class.java
                )
            ) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
            }
            return result
        }
    }

    /**
     * Holds every Bluetooth turn-on argument plus followBluetooth and instructionCategories. When
     * both checked nullable types qualify, its Bundle has nine keys.
     */
    private data class SetupLocationPermissionAction(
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
        override fun getActionId(): Int =
            R.id.action_setupBranchingManualFragment_to_setupLocationPermissionFragment
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            result.putString("pseudoVib", this.pseudoVib)
            // Applies the same two PairingSteps checks as the Bluetooth turn-on action. If either
            // throws, the partly filled Bundle is discarded and no arguments are returned.
            if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putParcelable("nextStepSuccess", this.nextStepSuccess as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putSerializable("nextStepSuccess", this.nextStepSuccess as Serializable)
            } else {
                throw UnsupportedOperationException(PairingSteps::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putParcelable("nextStepFail", this.nextStepFail as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                result.putSerializable("nextStepFail", this.nextStepFail as Serializable)
            } else {
                throw UnsupportedOperationException(PairingSteps::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("enableSkip", this.enableSkip)
            // Booleans are stored as primitives, so a default false is written explicitly and the
            // key is always present.
            result.putBoolean("followBluetooth", this.followBluetooth)
            result.putStringArray("instructionCategories", this.instructionCategories)
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(
                    HomeApplianceDiscoveryResult::class.java
                )
            ) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
            }
            return result
        }
    }

    /**
     * Arguments for opening the QR scanner from this screen. Every field is optional, so
     * qrScannerAction() with no parameters yields sendResult and allowBtPairingPopup as false and
     * scanId as null.
     */
    private data class QrScannerAction(
        val qrScannerValidator: QrScannerValidator? = null,
        val sendResult: Boolean = false,
        val allowBtPairingPopup: Boolean = false,
        val scanId: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupBranchingManualFragment_to_qrScannerFragment
        override fun getArguments(): Bundle {
            val result = Bundle()
            // A null validator is stored as null. If QrScannerValidator is neither Parcelable nor
            // Serializable, the key is left out and the Bundle has three keys instead of four.
            if (Parcelable::class.java.isAssignableFrom(QrScannerValidator::class.java)) {
                result.putParcelable("qrScannerValidator", this.qrScannerValidator as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(QrScannerValidator::class.java)) {
                result.putSerializable("qrScannerValidator", this.qrScannerValidator as Serializable?)
            }
            result.putBoolean("sendResult", this.sendResult)
            result.putBoolean("allowBtPairingPopup", this.allowBtPairingPopup)
            result.putString("scanId", this.scanId)
            return result
        }
    }

    /**
     * Each factory returns the NavDirections interface so the private action types stay hidden.
     * The defaults repeat those of the data classes, so omitting a parameter gives the same value
     * either way.
     */
    companion object {
        fun setupConnectionMethodAction(
            guidanceVib: String? = null,
            instructionCategories: Array<String>? = null
        ): NavDirections = SetupBranchingManualFragmentDirections.SetupConnectionMethodAction(
            guidanceVib, instructionCategories
        )

        fun qrScannerAction(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections = SetupBranchingManualFragmentDirections.QrScannerAction(
            qrScannerValidator, sendResult, allowBtPairingPopup, scanId
        )

        /**
         * nextStepSuccess and nextStepFail come after optional parameters, so a caller that skips
         * vib or pseudoVib must pass the steps by name.
         */
        fun setupBluetoothTurnOnAction(
            vib: String? = null,
            pseudoVib: String? = null,
            nextStepSuccess: PairingSteps,
            nextStepFail: PairingSteps,
            enableSkip: Boolean = false,
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            pairingProgress: PairingProgress? = null
        ): NavDirections = SetupBranchingManualFragmentDirections.SetupBluetoothTurnOnAction(
            vib, pseudoVib, nextStepSuccess, nextStepFail, enableSkip, discoveryResult,
            pairingProgress
        )

        fun setupBTConnectToApplianceAction(
            vib: String? = null,
            discoveryResult: HomeApplianceDiscoveryResult? = null
        ): NavDirections =
                SetupBranchingManualFragmentDirections.SetupBTConnectToApplianceAction(
                        vib,
                        discoveryResult
                )

        /**
         * Passes its nine parameters positionally into SetupLocationPermissionAction, so their
         * order here must match the constructor's order.
         */
        fun setupLocationPermissionAction(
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
                SetupBranchingManualFragmentDirections.SetupLocationPermissionAction(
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
         * Uses ActionOnlyNavDirections because the E-number step takes no arguments; it supplies
         * only the action id and an empty Bundle.
         */
        fun setupENumberAction(): NavDirections =
                ActionOnlyNavDirections(R.id.action_setupBranchingManualFragment_to_setupENumberFragment)
    }
}
