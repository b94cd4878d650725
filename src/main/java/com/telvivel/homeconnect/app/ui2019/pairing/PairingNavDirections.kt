/*
 * Builds the navigation actions that lead away from the WPS guidance screen. Each companion
 * factory function wraps its arguments in a private data class that implements NavDirections, so
 * callers only ever get the interface. When asked, that object returns a fixed action id and packs
 * its fields into a fresh Bundle under fixed string keys. For object arguments, a reflective check
 * on the declared class decides at bundling time whether the value goes in as a Parcelable or a
 * Serializable. Because the actions are data classes, two actions built with equal arguments
 * compare equal.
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
 * The private constructor means no instance is ever made; the class only groups the nested action
 * types and the companion Factory.
 */
class PairingNavDirections private constructor() {
    /**
     * Every field has a default, so any of them may be left out; the receiving side then reads
     * null or false.
     */
    private data class ActionSetupWPSGuidanceFragmentToSetupPairingGuidanceWebViewFragment(
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val guidanceVib: String? = null,
        val qrCodeScanned: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupWPSGuidanceFragment_to_setupPairingGuidanceWebViewFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check looks at the declared class, not the runtime value, so the same branch
            // runs on every call; if the type were neither Parcelable nor Serializable, this
            // optional action would simply leave the "discoveryResult" key out.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                // A null discoveryResult is still stored, as a null entry under the key, rather
                // than being skipped.
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
            }
            // A null guidanceVib likewise becomes a key mapped to null.
            result.putString("guidanceVib", this.guidanceVib)
            result.putBoolean("qrCodeScanned", this.qrCodeScanned)
            return result
        }
    }

    /**
     * Carries the same arguments and bundles them the same way as the web view action; only the
     * action id differs.
     */
    private data class ActionSetupWPSGuidanceFragmentToSetupPairingNoGuidanceFallbackFragment(
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val guidanceVib: String? = null,
        val qrCodeScanned: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupWPSGuidanceFragment_to_setupPairingNoGuidanceFallbackFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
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
    }

    /**
     * Here discoveryResult is required and non-null, and isBluetooth has no default, so both must
     * come from the caller.
     */
    private data class ActionSetupWPSGuidanceFragmentToSetupPairingSynchronizationFragment(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupWPSGuidanceFragment_to_setupPairingSynchronizationFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
            } else {
                // The failure surfaces only when getArguments runs, not when the action is built
                // through the factory.
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("isBluetooth", this.isBluetooth)
            return result
        }
    }

    /**
     * Identical to the synchronization action above except for the action id it reports.
     */
    private data class ActionSetupWPSGuidanceFragmentToSetupPairingSynchronizationNewFragment(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupWPSGuidanceFragment_to_setupPairingSynchronizationNewFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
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
            result.putBoolean("isBluetooth", this.isBluetooth)
            return result
        }
    }

    /**
     * Both arguments are optional and each goes into the bundle through its own check, independent
     * of the other.
     */
    private data class ActionSetupWPSGuidanceFragmentToSetupNoInstallationManualFragment(
        val hotlineContactData: HotlineContactData? = null,
        val pairingProgress: PairingProgress? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupWPSGuidanceFragment_to_setupNoInstallationManualFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                result.putParcelable("hotlineContactData", this.hotlineContactData as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                result.putSerializable("hotlineContactData", this.hotlineContactData as Serializable?)
            }
            // This second check does not depend on the first, so the bundle can mix kinds: if
            // HotlineContactData is Parcelable and PairingProgress is Serializable, it holds one
            // entry of each.
            if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
            }
            return result
        }
    }

    /**
     * Each function constructs exactly one concrete action type, and the NavDirections return type
     * keeps those types hidden.
     */
    companion object Factory {
        /**
         * Called with no arguments, the resulting bundle holds a null guidanceVib and
         * qrCodeScanned set to false, plus a null discoveryResult entry when its type passes the
         * check.
         */
        fun actionToPairingGuidanceWebView(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            guidanceVib: String? = null,
            qrCodeScanned: Boolean = false
        ): NavDirections = ActionSetupWPSGuidanceFragmentToSetupPairingGuidanceWebViewFragment(discoveryResult, guidanceVib, qrCodeScanned)

        fun actionToPairingNoGuidanceFallback(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            guidanceVib: String? = null,
            qrCodeScanned: Boolean = false
        ): NavDirections = ActionSetupWPSGuidanceFragmentToSetupPairingNoGuidanceFallbackFragment(discoveryResult, guidanceVib, qrCodeScanned)

        /**
         * There are no defaults here, unlike the optional guidance actions.
         */
        fun actionToPairingSynchronization(discoveryResult: HomeApplianceDiscoveryResult,
                isBluetooth: Boolean): NavDirections = ActionSetupWPSGuidanceFragmentToSetupPairingSynchronizationFragment(discoveryResult, isBluetooth)

        fun actionToPairingSynchronizationNew(discoveryResult: HomeApplianceDiscoveryResult,
                isBluetooth: Boolean): NavDirections = ActionSetupWPSGuidanceFragmentToSetupPairingSynchronizationNewFragment(discoveryResult, isBluetooth)

        /**
         * Calling this without arguments yields an action whose bundle maps both keys to null, as
         * long as their types pass the checks.
         */
        fun actionToNoInstallationManual(
            hotlineContactData: HotlineContactData? = null,
            pairingProgress: PairingProgress? = null
        ): NavDirections = ActionSetupWPSGuidanceFragmentToSetupNoInstallationManualFragment(hotlineContactData, pairingProgress)
    }
}
