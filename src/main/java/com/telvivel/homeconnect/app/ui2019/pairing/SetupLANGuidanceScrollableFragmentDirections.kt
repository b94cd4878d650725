/*
 * Builds the navigation actions that leave the scrollable LAN guidance screen. Each action is a
 * private data class implementing NavDirections, which pairs a fixed action id with a Bundle of
 * arguments. The companion's functions are the only way to create these actions, and they hand
 * them out typed as NavDirections. A NavController given one of them reads getActionId and
 * getArguments, so the Bundle keys are what the destination sees. Optional arguments are skipped
 * when their type is neither Parcelable nor Serializable, while the required discoveryResult
 * arguments throw in that case.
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
 * The private constructor keeps the class from being instantiated; only the companion is used.
 */
class SetupLANGuidanceScrollableFragmentDirections private constructor() {
    /**
     * Both arguments default to null, so calling noInstallationManualAction() with no arguments is
     * valid.
     */
    private data class ActionToNoInstallationManual(
        val hotlineContactData: HotlineContactData? = null,
        val pairingProgress: PairingProgress? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupLANGuidanceScrollableFragment_to_setupNoInstallationManualFragment

        /**
         * Builds a new Bundle on every call. The type checks run on the declared classes at
         * runtime with Parcelable first, so a type that is both is stored as Parcelable. A null
         * value is still put under its key.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                    result.putParcelable("hotlineContactData", this.hotlineContactData as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                    // Reached only when HotlineContactData is not Parcelable; if it is neither, no
                    // hotlineContactData key is written at all.
                    result.putSerializable("hotlineContactData", this.hotlineContactData as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                    result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                    result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
                }
                // Keys are plain strings, and the destination finds a value only under the exact
                // same key.
                return result
            }

        /**
         * Replaces the data class's generated toString, which would print
         * ActionToNoInstallationManual, with the full source-to-destination name.
         */
        override fun toString(): String =
            "ActionSetupLANGuidanceScrollableFragmentToSetupNoInstallationManualFragment(hotlineContactData=$hotlineContactData, pairingProgress=$pairingProgress)"
    }

    /**
     * Writes the keys discoveryResult, guidanceVib and qrCodeScanned; every field has a default.
     */
    private data class ActionToGuidanceWebView(
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val guidanceVib: String? = null,
        val qrCodeScanned: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupLANGuidanceScrollableFragment_to_setupPairingGuidanceWebViewScrollableFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
                }
                // putString accepts null. qrCodeScanned is always written, and is false unless
                // given, so the destination always finds that boolean.
                result.putString("guidanceVib", this.guidanceVib)
                result.putBoolean("qrCodeScanned", this.qrCodeScanned)
                return result
            }

        override fun toString(): String =
            "ActionSetupLANGuidanceScrollableFragmentToSetupPairingGuidanceWebViewScrollableFragment(discoveryResult=$discoveryResult, guidanceVib=$guidanceVib, qrCodeScanned=$qrCodeScanned)"
    }

    /**
     * Has the same fields and Bundle as ActionToGuidanceWebView; only the action id differs.
     * Because they are distinct classes, two such objects are never equal, even with equal fields.
     */
    private data class ActionToNoGuidanceFallback(
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val guidanceVib: String? = null,
        val qrCodeScanned: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupLANGuidanceScrollableFragment_to_setupPairingNoGuidanceFallbackFragment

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

        override fun toString(): String =
            "ActionSetupLANGuidanceScrollableFragmentToSetupPairingNoGuidanceFallbackFragment(discoveryResult=$discoveryResult, guidanceVib=$guidanceVib, qrCodeScanned=$qrCodeScanned)"
    }

    /**
     * Both arguments are required and non-null, so the casts below never see null.
     */
    private data class ActionToSynchronization(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupLANGuidanceScrollableFragment_to_setupPairingSynchronizationFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
                } else {
                    // Thrown from getArguments, so it surfaces when the arguments are read, not
                    // when synchronizationAction builds the action.
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putBoolean("isBluetooth", this.isBluetooth)
                return result
            }

        override fun toString(): String =
            "ActionSetupLANGuidanceScrollableFragmentToSetupPairingSynchronizationFragment(discoveryResult=$discoveryResult, isBluetooth=$isBluetooth)"
    }

    /**
     * Uses the same arguments and checks as ActionToSynchronization but targets the new
     * synchronization screen's action id.
     */
    private data class ActionToSynchronizationNew(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupLANGuidanceScrollableFragment_to_setupPairingSynchronizationNewFragment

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

        override fun toString(): String =
            "ActionSetupLANGuidanceScrollableFragmentToSetupPairingSynchronizationNewFragment(discoveryResult=$discoveryResult, isBluetooth=$isBluetooth)"
    }

    companion object {
        /**
         * The defaults mirror the data class, so the destination receives null for any argument
         * left out.
         */
        fun noInstallationManualAction(
            hotlineContactData: HotlineContactData? = null,
            pairingProgress: PairingProgress? = null
        ): NavDirections = ActionToNoInstallationManual(hotlineContactData, pairingProgress)

        fun guidanceWebViewAction(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            guidanceVib: String? = null,
            qrCodeScanned: Boolean = false
        ): NavDirections = ActionToGuidanceWebView(discoveryResult, guidanceVib, qrCodeScanned)

        fun noGuidanceFallbackAction(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            guidanceVib: String? = null,
            qrCodeScanned: Boolean = false
        ): NavDirections = ActionToNoGuidanceFallback(discoveryResult, guidanceVib, qrCodeScanned)

        /**
         * Has no defaults, so the caller must supply both the discovery result and the isBluetooth
         * flag.
         */
        fun synchronizationAction(
            discoveryResult: HomeApplianceDiscoveryResult,
            isBluetooth: Boolean
        ): NavDirections = ActionToSynchronization(discoveryResult, isBluetooth)

        /**
         * Differs from synchronizationAction only in the action it returns.
         */
        fun synchronizationNewAction(
            discoveryResult: HomeApplianceDiscoveryResult,
            isBluetooth: Boolean
        ): NavDirections = ActionToSynchronizationNew(discoveryResult, isBluetooth)
    }
}
