/*
 * Builds the NavDirections objects that pairing screens hand to the navigation controller, each
 * pairing a fixed action id with a Bundle of its arguments. Callers go through the companion's
 * factory functions; the action classes are private, so their shape can change without touching
 * callers. Two actions leave from the requirement check destination and five from the LAN guidance
 * destination, and the navigation controller rejects an action id the current destination does not
 * declare. Object arguments are stored as Parcelable or Serializable, chosen by which of the two
 * their class implements.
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
 * Holds no state; the companion object builds every direction from the requirement check screen,
 * so the private constructor blocks instances.
 *
 * Holds the navigation actions that leave the LAN guidance screen. Each action packs its fields
 * into a Bundle under fixed keys, and the receiving screen reads its arguments back under those
 * same keys, so a key must not be renamed on one side only.
 */
class PairingDirections2 private constructor() {
    /**
     * All three arguments are optional, and a null is written into the Bundle as a null value
     * rather than left out, so the receiver finds each key either way.
     */
    private data class ActionSetupRequirementCheckFragmentToSetupAppliancesListFragment(
        val vib: String? = null,
        val pseudoVib: String? = null,
        val instructionCategories: Array<String>? = null
    ) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_setupRequirementCheckFragment_to_setupAppliancesListFragment
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            result.putString("pseudoVib", this.pseudoVib)
            // A null array is stored the same way, so the receiver gets null, not an empty array.
            result.putStringArray("instructionCategories", this.instructionCategories)
            return result
        }
    }

    /**
     * Because the companion is named ActionFactory, callers may reach these functions either
     * directly on PairingDirections2 or through PairingDirections2.ActionFactory; each call
     * returns a new object typed only as NavDirections.
     */
    companion object ActionFactory {
        fun toAppliancesListAction(
            vib: String? = null,
            pseudoVib: String? = null,
            instructionCategories: Array<String>? = null
        ): NavDirections {
            // Values pass through unchanged; for example toAppliancesListAction(vib = "x") gives a
            // Bundle with vib "x" and null pseudoVib and instructionCategories.
            return ActionSetupRequirementCheckFragmentToSetupAppliancesListFragment(vib, pseudoVib, instructionCategories)
        }

        /**
         * A getter, not a stored value, so each read creates a new ActionOnlyNavDirections; it
         * carries no arguments and its Bundle is empty.
         */
        val toBranchingManualAction: NavDirections
            get() = ActionOnlyNavDirections(R.id.action_setupRequirementCheckFragment_to_setupBranchingManualFragment)

        /**
         * Both values are optional, and whether their Bundle entries are written at all depends on
         * the Parcelable or Serializable check in getArguments.
         */
        fun toNoInstallationManual(
            hotlineContactData: HotlineContactData? = null,
            pairingProgress: PairingProgress? = null
        ): NavDirections = ToNoInstallationManualAction(hotlineContactData, pairingProgress)

        /**
         * qrCodeScanned defaults to false, so callers that omit it send false under the
         * "qrCodeScanned" key.
         */
        fun toPairingGuidanceWebView(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            guidanceVib: String? = null,
            qrCodeScanned: Boolean = false
        ): NavDirections = ToPairingGuidanceWebViewAction(discoveryResult, guidanceVib, qrCodeScanned)

        /**
         * Shares the argument list and Bundle keys with toPairingGuidanceWebView; only the action
         * id, and so the target screen, differs.
         */
        fun toPairingNoGuidanceFallback(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            guidanceVib: String? = null,
            qrCodeScanned: Boolean = false
        ): NavDirections = ToPairingNoGuidanceFallbackAction(discoveryResult, guidanceVib, qrCodeScanned)

        /**
         * Unlike the optional actions, the discovery result is required here, and getArguments
         * throws if its class is neither Parcelable nor Serializable instead of silently omitting
         * it.
         */
        fun toPairingSynchronization(discoveryResult: HomeApplianceDiscoveryResult, isBluetooth: Boolean): NavDirections = ToPairingSynchronizationAction(discoveryResult, isBluetooth)

        /**
         * Takes the same arguments and writes the same keys as toPairingSynchronization; only the
         * action id differs, so both targets read identical arguments.
         */
        fun toPairingSynchronizationNew(discoveryResult: HomeApplianceDiscoveryResult, isBluetooth: Boolean): NavDirections = ToPairingSynchronizationNewAction(discoveryResult, isBluetooth)
    
    }

    /**
     * Its explicit equals and hashCode replace the data class ones but cover the same two fields,
     * so two actions with equal contact data and progress compare equal.
     */
    private data class ToNoInstallationManualAction(
        val hotlineContactData: HotlineContactData? = null,
        val pairingProgress: PairingProgress? = null
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The branch depends on the declared class, not the runtime value, so every call takes
            // the same path; a class that is neither Parcelable nor Serializable would leave the
            // key out of the Bundle without an error.
            if (Parcelable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                // The nullable cast accepts null, so a missing hotlineContactData still writes the
                // key with a null value.
                result.putParcelable("hotlineContactData", this.hotlineContactData as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                result.putSerializable("hotlineContactData", this.hotlineContactData as Serializable?)
            }

            // Same choice for PairingProgress under the "pairingProgress" key.
            if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
            }

            return result
        }

        /**
         * Declared on the LAN guidance destination, so navigating with this action from another
         * destination fails in the navigation controller.
         */
        override fun getActionId(): Int =
            R.id.action_setupLANGuidanceFragment_to_setupNoInstallationManualFragment

        override fun hashCode(): Int {
            // Folds the fields with factor 31 and 0 for null; for example null contact data and a
            // progress hashing to 7 give 31 * 0 + 7 = 7.
            var result = if (hotlineContactData != null) hotlineContactData.hashCode() else 0
            result = 31 * result + if (pairingProgress != null) pairingProgress.hashCode() else 0
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Compares runtime classes, so only another ToNoInstallationManualAction can be equal;
            // a different NavDirections with the same fields is not.
            if (other == null || this.javaClass != other.javaClass) return false
            val that = other as ToNoInstallationManualAction
            // Kotlin == on each field treats two nulls as equal and otherwise calls equals,
            // returning false at the first mismatch.
            return if (hotlineContactData != that.hotlineContactData) false else pairingProgress == that.pairingProgress
        }
    }

    /**
     * Carries the optional discovery result, guidanceVib and the qrCodeScanned flag to the
     * guidance web view destination.
     */
    private data class ToPairingGuidanceWebViewAction(
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val guidanceVib: String? = null,
        val qrCodeScanned: Boolean = false
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // As with the other optional actions, an unsupported discovery result class leaves the
            // "discoveryResult" key out instead of throwing.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
            }

            // guidanceVib is written even when null and qrCodeScanned is always written, so the
            // receiver can read both keys on every navigation.
            result.putString("guidanceVib", this.guidanceVib)
            result.putBoolean("qrCodeScanned", this.qrCodeScanned)
            return result
        }

        override fun getActionId(): Int =
            R.id.action_setupLANGuidanceFragment_to_setupPairingGuidanceWebViewFragment

        override fun hashCode(): Int {
            var result = if (discoveryResult != null) discoveryResult.hashCode() else 0
            result = 31 * result + if (guidanceVib != null) guidanceVib.hashCode() else 0
            // Folds the three fields in order; for example null discoveryResult, null guidanceVib
            // and qrCodeScanned true give 31 * (31 * 0 + 0) + 1 = 1, while false gives 0.
            result = 31 * result + (if (qrCodeScanned) 1 else 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this.javaClass != other.javaClass) return false
            val that = other as ToPairingGuidanceWebViewAction
            // The nested branches compare discoveryResult, then guidanceVib with null equal only
            // to null, then qrCodeScanned, returning false at the first mismatch.
            return if (discoveryResult != that.discoveryResult) {
                false
            } else if (guidanceVib != null) {
                if (guidanceVib == that.guidanceVib) qrCodeScanned == that.qrCodeScanned else false
            } else that.guidanceVib == null && qrCodeScanned == that.qrCodeScanned
        }
    }

    /**
     * Same fields, Bundle keys, hashing and equality as ToPairingGuidanceWebViewAction; the two
     * differ only in class and action id, so equals never matches one against the other.
     */
    private data class ToPairingNoGuidanceFallbackAction(
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val guidanceVib: String? = null,
        val qrCodeScanned: Boolean = false
    ) : NavDirections {
        /**
         * Writes "discoveryResult", "guidanceVib" and "qrCodeScanned" exactly as the web view
         * action does, so the fallback screen must read the same keys.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
            }

            result.putString("guidanceVib", this.guidanceVib)
            result.putBoolean("qrCodeScanned", this.qrCodeScanned)
            return result
        }

        override fun getActionId(): Int =
            R.id.action_setupLANGuidanceFragment_to_setupPairingNoGuidanceFallbackFragment

        override fun hashCode(): Int {
            var result = if (discoveryResult != null) discoveryResult.hashCode() else 0
            result = 31 * result + if (guidanceVib != null) guidanceVib.hashCode() else 0
            result = 31 * result + (if (qrCodeScanned) 1 else 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this.javaClass != other.javaClass) return false
            val that = other as ToPairingNoGuidanceFallbackAction
            return if (discoveryResult != that.discoveryResult) {
                false
            } else if (guidanceVib != null) {
                if (guidanceVib == that.guidanceVib) qrCodeScanned == that.qrCodeScanned else false
            } else that.guidanceVib == null && qrCodeScanned == that.qrCodeScanned
        }
    }

    /**
     * Carries a required discovery result and the isBluetooth flag to the synchronization
     * destination.
     */
    private data class ToPairingSynchronizationAction(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Here a discovery result class that is neither Parcelable nor Serializable reaches
            // the throw below, so the failure appears when the Bundle is built rather than as a
            // missing key on the receiving side.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
            } else {
                // getName() puts the fully qualified class name into the message.
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
            }

            // The flag is always written, so the receiver can rely on the "isBluetooth" key.
            result.putBoolean("isBluetooth", this.isBluetooth)
            return result
        }

        override fun getActionId(): Int =
            R.id.action_setupLANGuidanceFragment_to_setupPairingSynchronizationFragment

        override fun hashCode(): Int {
            val result = discoveryResult.hashCode()
            // discoveryResult is non-null, so its hash is used directly; a result hashing to 2
            // with isBluetooth true gives 31 * 2 + 1 = 63.
            return 31 * result + if (isBluetooth) 1 else 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this.javaClass != other.javaClass) return false
            val that = other as ToPairingSynchronizationAction
            // Returns false as soon as discoveryResult differs, otherwise the flags decide.
            return if (discoveryResult != that.discoveryResult) false else isBluetooth == that.isBluetooth
        }
    }

    /**
     * Same fields, Bundle keys and checks as ToPairingSynchronizationAction, so the newer
     * synchronization screen must read the same "discoveryResult" and "isBluetooth" keys; only the
     * class and action id differ.
     */
    private data class ToPairingSynchronizationNewAction(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
            } else {
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
            }

            result.putBoolean("isBluetooth", this.isBluetooth)
            return result
        }

        override fun getActionId(): Int =
            R.id.action_setupLANGuidanceFragment_to_setupPairingSynchronizationNewFragment

        override fun hashCode(): Int {
            val result = discoveryResult.hashCode()
            return 31 * result + if (isBluetooth) 1 else 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this.javaClass != other.javaClass) return false
            val that = other as ToPairingSynchronizationNewAction
            return if (discoveryResult != that.discoveryResult) false else isBluetooth == that.isBluetooth
        }
    }
}
