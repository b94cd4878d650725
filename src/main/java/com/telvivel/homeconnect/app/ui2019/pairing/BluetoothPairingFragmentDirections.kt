package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.pairing.error.Reason
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HotlineContactData
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * Builds NavDirections for every action leaving the Bluetooth connect-to-appliance screen; the
 * private constructor allows access only through the companion factory.
 */
class BluetoothPairingFragmentDirections private constructor() {
    companion object ActionFactory {
        /**
         * Every argument has a default, so a bare call leads to the fallback screen with the
         * wrong-firmware reason and no vib or discovery result.
         */
        fun connectionFallbackAction(
            reason: Reason = Reason.REASON_WRONG_FIRMWARE,
            vib: String? = null,
            discoveryResult: HomeApplianceDiscoveryResult? = null
        ): NavDirections = ConnectionFallbackAction(reason, vib, discoveryResult)

        /**
         * The discovery result and the Bluetooth flag are required; the SSID is optional.
         */
        fun networkCredentialsInputAction(
            discoveryResult: HomeApplianceDiscoveryResult,
            isBluetooth: Boolean,
            previousConnectedSSID: String? = null
        ): NavDirections = NetworkCredentialsInputAction(discoveryResult, isBluetooth,
            previousConnectedSSID)

        /**
         * Both values may be null; the Bundle still holds a key for each supported type.
         */
        fun noInstallationManualAction(
            hotlineContactData: HotlineContactData? = null,
            pairingProgress: PairingProgress? = null
        ): NavDirections = NoInstallationManualAction(hotlineContactData, pairingProgress)

        /**
         * The argument rules match pairingSynchronizationNewAction; only the destination action id
         * differs.
         */
        fun pairingSynchronizationAction(
            discoveryResult: HomeApplianceDiscoveryResult,
            isBluetooth: Boolean
        ): NavDirections = PairingSynchronizationAction(discoveryResult, isBluetooth)

        fun pairingSynchronizationNewAction(
            discoveryResult: HomeApplianceDiscoveryResult,
            isBluetooth: Boolean
        ): NavDirections = PairingSynchronizationNewAction(discoveryResult, isBluetooth)
    }

    /**
     * Data class equality lets two directions with the same arguments compare equal.
     */
    private data class ConnectionFallbackAction(
        val reason: Reason = Reason.REASON_WRONG_FIRMWARE,
        val vib: String? = null,
        val discoveryResult: HomeApplianceDiscoveryResult? = null
    ) : NavDirections {
        override fun getActionId(): Int =
                R.id.action_setupBTConnectToApplianceFragment_to_setupBTConnectionFallbackFragment

        /**
         * The argument keys must match the names the destination fragment reads; renaming a key
         * here without renaming it there breaks the lookup.
         */
        override fun getArguments(): Bundle = Bundle().apply {
                // Reason is checked for Parcelable first, then Serializable; if it is neither, no
                // "reason" key is written and no error is raised, unlike the actions with a
                // required discovery result, which throw.
                if (Parcelable::class.java.isAssignableFrom(Reason::class.java)) {
                    putParcelable("reason", this@ConnectionFallbackAction.reason as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Reason::class.java)) {
                    putSerializable("reason", this@ConnectionFallbackAction.reason as Serializable)
                }
                putString("vib", this@ConnectionFallbackAction.vib)
                // The nullable discovery result is written even when null, so the key is always
                // present when the type is Parcelable or Serializable; the receiver must accept a
                // null value under "discoveryResult".
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    putParcelable("discoveryResult",
                            this@ConnectionFallbackAction.discoveryResult as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    putSerializable("discoveryResult",
                            this@ConnectionFallbackAction.discoveryResult as Serializable?)
                }
            }
    }

    private data class NoInstallationManualAction(
        val hotlineContactData: HotlineContactData? = null,
        val pairingProgress: PairingProgress? = null
    ) : NavDirections {
        override fun getActionId(): Int =
                R.id.action_setupBTConnectToApplianceFragment_to_setupNoInstallationManualFragment

        override fun getArguments(): Bundle = Bundle().apply {
                // Neither branch throws, so hotline data is omitted from the Bundle if its type is
                // neither Parcelable nor Serializable.
                if (Parcelable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                    putParcelable("hotlineContactData",
                            this@NoInstallationManualAction.hotlineContactData as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                    putSerializable("hotlineContactData",
                            this@NoInstallationManualAction.hotlineContactData as Serializable?)
                }
                // Same rule as hotline data: a null progress is still stored under its key, and an
                // unsupported type leaves the key out.
                if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                    putParcelable("pairingProgress",
                            this@NoInstallationManualAction.pairingProgress as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                    putSerializable("pairingProgress",
                            this@NoInstallationManualAction.pairingProgress as Serializable?)
                }
            }
    }

    private data class PairingSynchronizationAction(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getActionId(): Int =
                R.id.action_setupBTConnectToApplianceFragment_to_setupPairingSynchronizationFragment

        /**
         * The type check runs on each call; a type that supports both forms is always written as
         * Parcelable, because that branch is tried first.
         */
        override fun getArguments(): Bundle = Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    putParcelable("discoveryResult",
                            this@PairingSynchronizationAction.discoveryResult as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    putSerializable("discoveryResult",
                            this@PairingSynchronizationAction.discoveryResult as Serializable)
                } else {
                    // A required discovery result must reach the destination, so a type that fits
                    // neither Bundle form fails here at navigation time instead of being dropped
                    // without notice.
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::
                            class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A Boolean is written as a primitive, so it needs no type check.
                putBoolean("isBluetooth", this@PairingSynchronizationAction.isBluetooth)
            }
    }

    private data class PairingSynchronizationNewAction(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getActionId(): Int =
                R.id.action_setupBTConnectToApplianceFragment_to_setupPairingSynchronizationNewFragment

        override fun getArguments(): Bundle = Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    putParcelable("discoveryResult",
                            this@PairingSynchronizationNewAction.discoveryResult as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    putSerializable("discoveryResult",
                            this@PairingSynchronizationNewAction.discoveryResult as Serializable)
                } else {
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::
                            class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                putBoolean("isBluetooth", this@PairingSynchronizationNewAction.isBluetooth)
            }
    }

    private data class NetworkCredentialsInputAction(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean,
        val previousConnectedSSID: String? = null
    ) : NavDirections {
        override fun getActionId(): Int =
                R.id.action_setupBTConnectToApplianceFragment_to_setupNetworkCredentialsInputFragment

        /**
         * The discovery result is written first with the same type rules as the synchronization
         * actions; the flag and the SSID follow.
         */
        override fun getArguments(): Bundle = Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    putParcelable("discoveryResult",
                            this@NetworkCredentialsInputAction.discoveryResult as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    putSerializable("discoveryResult",
                            this@NetworkCredentialsInputAction.discoveryResult as Serializable)
                } else {
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::
                            class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                putBoolean("isBluetooth", this@NetworkCredentialsInputAction.isBluetooth)
                // A null SSID is stored as a null string rather than leaving the key out, so the
                // destination sees the key either way.
                putString("previousConnectedSSID", this@NetworkCredentialsInputAction.previousConnectedSSID)
            }
    }
}
