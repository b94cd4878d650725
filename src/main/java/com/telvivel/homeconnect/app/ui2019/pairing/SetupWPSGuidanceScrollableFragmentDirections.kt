/*
 * Describes the five navigation actions that leave the WPS guidance screen, each as an immutable
 * NavDirections value carrying its arguments. Callers go through the shared Factory in the
 * companion, whose methods construct private data classes. The navigation framework then asks each
 * action for its destination id and for a Bundle built on demand from its fields. Optional
 * arguments are stored even when null. The two synchronization actions require a discoveryResult
 * and throw while building the bundle if its class can be put neither as Parcelable nor as
 * Serializable.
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
 * Navigation directions leading away from the WPS guidance screen.
 */
@Suppress("ClassName")
class SetupWPSGuidanceScrollableFragmentDirections private constructor() {

    companion object {
        /**
         * Single shared Factory; it keeps no state, so sharing one instance across callers is
         * enough.
         */
        val factory = Factory()
    }

    /**
     * Each method passes its arguments one to one into a private action class, so callers never
     * see or construct those classes themselves.
     */
    class Factory {
        /**
         * Both arguments default to null, so toNoInstallationManual() with no arguments builds a
         * valid action with two null entries.
         */
        fun toNoInstallationManual(hotlineContactData: HotlineContactData? = null, pairingProgress: PairingProgress? = null): NavDirections =
                ActionToNoInstallationManual(hotlineContactData, pairingProgress)

        /**
         * Returns a value whose bundle is not built yet; getArguments fills it only when the
         * navigation framework asks, and it does so again on every request.
         */
        fun toGuidanceWebView(discoveryResult: HomeApplianceDiscoveryResult? = null, guidanceVib: String? = null, qrCodeScanned: Boolean = false): NavDirections =
                ActionToGuidanceWebView(discoveryResult, guidanceVib, qrCodeScanned)

        fun toNoGuidanceFallback(discoveryResult: HomeApplianceDiscoveryResult? = null, guidanceVib: String? = null, qrCodeScanned: Boolean = false): NavDirections =
                ActionToNoGuidanceFallback(discoveryResult, guidanceVib, qrCodeScanned)

        /**
         * Unlike the guidance actions, discoveryResult here has no default and cannot be null.
         */
        fun toSynchronization(discoveryResult: HomeApplianceDiscoveryResult, isBluetooth: Boolean): NavDirections =
                ActionToSynchronization(discoveryResult, isBluetooth)

        /**
         * Takes the same arguments and produces the same bundle keys as toSynchronization; only
         * the action id differs, so the caller picks the destination by which method it calls.
         */
        fun toSynchronizationNew(discoveryResult: HomeApplianceDiscoveryResult, isBluetooth: Boolean): NavDirections =
                ActionToSynchronizationNew(discoveryResult, isBluetooth)

    }

    /**
     * Being a data class, two actions with equal arguments compare equal and share a hash code.
     */
    private data class ActionToNoInstallationManual(val hotlineContactData: HotlineContactData? = null,
                                                    val pairingProgress: PairingProgress? = null) : NavDirections {

        /**
         * The argument keys below must match the names the destination declares, or it reads them
         * back as missing.
         */
        override fun getActionId(): Int = R.id.action_setupWPSGuidanceScrollableFragment_to_setupNoInstallationManualFragment

        /**
         * The suppression annotation affects lint checks only; the method's behavior does not
         * depend on it.
         */
        @SuppressWarnings("CheckResult")
        override fun getArguments(): Bundle {
                // A fresh Bundle is built on every read of arguments, so changes made to a
                // returned bundle never reach this action or later reads.
                val result = Bundle()
                // The type checks run on the declared class, not the value, so a null
                // hotlineContactData is still stored under its key as a null entry rather than
                // left out.
                if (Parcelable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                    // The nullable cast succeeds for null and, once the class is known to be
                    // Parcelable, for any value of it, so this branch cannot throw.
                    result.putParcelable("hotlineContactData", this.hotlineContactData as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                    result.putSerializable("hotlineContactData", this.hotlineContactData as Serializable?)
                }
                // This test runs independently of the one for hotlineContactData, so each argument
                // chooses its own put method.
                if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                    result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                    result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
                }
                // If a type is neither Parcelable nor Serializable, its key is simply absent here,
                // because this action has no else branch, unlike the synchronization actions.
                return result
            }

        /**
         * The text names the source and destination fragments of the action, not this class, so
         * log output reads as navigation steps.
         */
        override fun toString(): String =
                "ActionSetupWPSGuidanceScrollableFragmentToSetupNoInstallationManualFragment(hotlineContactData=" + hotlineContactData +
                        ", pairingProgress=" + pairingProgress + ")"
    }

    /**
     * The defaults match those of Factory.toGuidanceWebView, so an action built here with no
     * arguments equals one built through the factory with none.
     */
    private data class ActionToGuidanceWebView(val discoveryResult: HomeApplianceDiscoveryResult? = null,
                                               val guidanceVib: String? = null,
                                               val qrCodeScanned: Boolean = false) : NavDirections {

        /**
         * Identifies the destination in the navigation graph; the bundle below is delivered with
         * it.
         */
        override fun getActionId(): Int = R.id.action_setupWPSGuidanceScrollableFragment_to_setupPairingGuidanceWebViewScrollableFragment

        @SuppressWarnings("CheckResult")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // Checked against the declared class; when the check picks Parcelable,
                // putSerializable is never tried for the same value.
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
                }
                // A null guidanceVib is still written, so the key is always present in the bundle,
                // holding null.
                result.putString("guidanceVib", this.guidanceVib)
                // The Boolean is always written, so the destination reads false when the caller
                // kept the default.
                result.putBoolean("qrCodeScanned", this.qrCodeScanned)
                return result
            }

        /**
         * Like the other actions, it names the source and destination fragments rather than this
         * private class.
         */
        override fun toString(): String =
                "ActionSetupWPSGuidanceScrollableFragmentToSetupPairingGuidanceWebViewScrollableFragment(discoveryResult=" +
                        discoveryResult + ", guidanceVib=" + guidanceVib + ", qrCodeScanned=" + qrCodeScanned + ")"
    }

    /**
     * Carries the same three arguments under the same keys as ActionToGuidanceWebView; only the
     * destination differs.
     */
    private data class ActionToNoGuidanceFallback(val discoveryResult: HomeApplianceDiscoveryResult? = null,
                                                  val guidanceVib: String? = null,
                                                  val qrCodeScanned: Boolean = false) : NavDirections {

        /**
         * Same bundle as ActionToGuidanceWebView but a different action id, so the two screens
         * receive identical arguments.
         */
        override fun getActionId(): Int = R.id.action_setupWPSGuidanceScrollableFragment_to_setupPairingNoGuidanceFallbackFragment

        @SuppressWarnings("CheckResult")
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

        /**
         * Lists all three fields, including a null guidanceVib, which prints as "null".
         */
        override fun toString(): String =
                "ActionSetupWPSGuidanceScrollableFragmentToSetupPairingNoGuidanceFallbackFragment(discoveryResult=" +
                        discoveryResult + ", guidanceVib=" + guidanceVib + ", qrCodeScanned=" + qrCodeScanned + ")"
    }

    /**
     * Both arguments are required and have no defaults, so every instance carries a real
     * discoveryResult.
     */
    private data class ActionToSynchronization(val discoveryResult: HomeApplianceDiscoveryResult,
                                               val isBluetooth: Boolean) : NavDirections {

        override fun getActionId(): Int = R.id.action_setupWPSGuidanceScrollableFragment_to_setupPairingSynchronizationFragment

        @SuppressWarnings("CheckResult")
        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    // Non-null cast: discoveryResult is required for this action, unlike the
                    // optional arguments of the guidance actions.
                    result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
                } else {
                    // Reached only when HomeApplianceDiscoveryResult implements neither Parcelable
                    // nor Serializable; the argument is required here, so reading arguments fails
                    // instead of silently omitting it.
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // This line is reached only when discoveryResult was stored; if the else branch
                // throws, no bundle is returned at all.
                result.putBoolean("isBluetooth", this.isBluetooth)
                return result
            }

        override fun toString(): String =
                "ActionSetupWPSGuidanceScrollableFragmentToSetupPairingSynchronizationFragment(discoveryResult=" + discoveryResult +
                        ", isBluetooth=" + isBluetooth + ")"
    }

    /**
     * Same fields and bundle layout as ActionToSynchronization. Data class equality also compares
     * the class, so an ActionToSynchronization and an ActionToSynchronizationNew with equal fields
     * are not equal.
     */
    private data class ActionToSynchronizationNew(val discoveryResult: HomeApplianceDiscoveryResult,
                                                  val isBluetooth: Boolean) : NavDirections {

        /**
         * This id is the only thing that separates this action from ActionToSynchronization.
         */
        override fun getActionId(): Int = R.id.action_setupWPSGuidanceScrollableFragment_to_setupPairingSynchronizationNewFragment

        @SuppressWarnings("CheckResult")
        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
                } else {
                    // Same rule as ActionToSynchronization: a required discoveryResult that cannot
                    // be put into a Bundle makes reading arguments throw.
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putBoolean("isBluetooth", this.isBluetooth)
                return result
            }

        /**
         * The text names the synchronization-new destination, so log lines tell the two
         * synchronization actions apart.
         */
        override fun toString(): String =
                "ActionSetupWPSGuidanceScrollableFragmentToSetupPairingSynchronizationNewFragment(discoveryResult=" +
                        discoveryResult + ", isBluetooth=" + isBluetooth + ")"
    }

}
