/*
 * Builds the navigation actions that lead from the pairing splash screen to each next setup
 * screen, for use with the AndroidX Navigation controller. Callers use only the companion factory
 * functions, which wrap their arguments in a private NavDirections class per destination. The
 * navigator later reads getActionId to pick the action and getArguments to get a Bundle whose keys
 * match the argument names. The classes share no state, and each getArguments call builds a fresh
 * Bundle from the stored values, writing object-typed arguments as Parcelable or Serializable
 * depending on which interface their class implements.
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
 * The private constructor means no instance is ever made; everything is reached through the
 * companion object.
 */
class PairingSplashFragmentDirections private constructor() {
    /**
     * Carries two optional strings. Both keys are always written, so a missing value arrives as a
     * null entry under its key rather than as an absent key.
     */
    private data class ActionPairingSplashFragmentToSetupBeforeStartGuideFragment(
        val vib: String? = null,
        val pseudoVib: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_pairingSplashFragment_to_setupBeforeStartGuideFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            result.putString("pseudoVib", this.pseudoVib)
            return result
        }
    }

    private data class ActionPairingSplashFragmentToSetupBTConnectToApplianceFragment(
        val vib: String? = null,
        val discoveryResult: HomeApplianceDiscoveryResult? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_pairingSplashFragment_to_setupBTConnectToApplianceFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            // The check looks at the declared class, not the value, so the same branch is taken on
            // every call. Parcelable is tried first, so a type implementing both interfaces is
            // stored with putParcelable. A null discoveryResult passes the nullable cast and is
            // stored as a null entry. If the class implements neither interface, no
            // discoveryResult key is written at all.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
            }
            return result
        }
    }

    /**
     * Here discoveryResult is required, so the type check ends in an else branch that throws
     * UnsupportedOperationException instead of leaving the key out. With a non-null value, the
     * non-nullable cast cannot fail once the class check has passed.
     */
    private data class ActionPairingSplashFragmentToSetupPairingSynchronizationFragment(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_pairingSplashFragment_to_setupPairingSynchronizationFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) -> {
                    result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
                }
                Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) -> {
                    result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
                }
                else -> throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            // isBluetooth has no default, so the receiver always finds this key with the value the
            // caller chose.
            result.putBoolean("isBluetooth", this.isBluetooth)
            return result
        }
    }

    /**
     * Same arguments, keys and serialization rules as the synchronization action above; only the
     * action id differs, so the caller picks the destination by picking the factory.
     */
    private data class ActionPairingSplashFragmentToSetupPairingSynchronizationNewFragment(
        val discoveryResult: HomeApplianceDiscoveryResult,
        val isBluetooth: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_pairingSplashFragment_to_setupPairingSynchronizationNewFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) -> {
                    result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
                }
                Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) -> {
                    result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
                }
                else -> throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            result.putBoolean("isBluetooth", this.isBluetooth)
            return result
        }
    }

    /**
     * Writes previousConnectedSSID and vib; either may be null, in which case the key holds a null
     * entry.
     */
    private data class ActionPairingSplashFragmentToSetupSAPConnectToHomeApplianceFragment(
        val previousConnectedSSID: String? = null,
        val vib: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_pairingSplashFragment_to_setupSAPConnectToHomeApplianceFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("previousConnectedSSID", this.previousConnectedSSID)
            result.putString("vib", this.vib)
            return result
        }
    }

    /**
     * Fields and keys match the previous action exactly; only the action id differs.
     */
    private data class ActionPairingSplashFragmentToSetupSAPConnectToHomeApplianceNewFragment(
        val previousConnectedSSID: String? = null,
        val vib: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_pairingSplashFragment_to_setupSAPConnectToHomeApplianceNewFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("previousConnectedSSID", this.previousConnectedSSID)
            result.putString("vib", this.vib)
            return result
        }
    }

    /**
     * The widest action: two required PairingSteps values plus optional strings, flags, an array
     * and two nullable objects. Because this is a data class, equality on instructionCategories
     * compares the array reference, not its elements.
     */
    private data class ActionPairingSplashFragmentToSetupLocationPermissionFragment(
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
        override fun getActionId(): Int = R.id.action_pairingSplashFragment_to_setupLocationPermissionFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            result.putString("pseudoVib", this.pseudoVib)
            // nextStepSuccess and nextStepFail are required, so each goes through its own when
            // block that throws if PairingSteps implements neither Parcelable nor Serializable.
            when {
                Parcelable::class.java.isAssignableFrom(PairingSteps::class.java) -> {
                    result.putParcelable("nextStepSuccess", this.nextStepSuccess as Parcelable)
                }
                Serializable::class.java.isAssignableFrom(PairingSteps::class.java) -> {
                    result.putSerializable("nextStepSuccess", this.nextStepSuccess as Serializable)
                }
                else -> throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            when {
                Parcelable::class.java.isAssignableFrom(PairingSteps::class.java) -> {
                    result.putParcelable("nextStepFail", this.nextStepFail as Parcelable)
                }
                Serializable::class.java.isAssignableFrom(PairingSteps::class.java) -> {
                    result.putSerializable("nextStepFail", this.nextStepFail as Serializable)
                }
                else -> throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            // Both flags keep their false defaults when the caller omits them, so these keys are
            // always present.
            result.putBoolean("enableSkip", this.enableSkip)
            result.putBoolean("followBluetooth", this.followBluetooth)
            // A null array is stored as a null entry under instructionCategories.
            result.putStringArray("instructionCategories", this.instructionCategories)
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
            }

            // pairingProgress follows the same nullable rule as discoveryResult: stored as
            // Parcelable first, else as Serializable, else left out of the Bundle.
            if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
            }

            return result
        }
    }

    /**
     * These functions are the only way to obtain the actions from outside. Each returns the plain
     * NavDirections type, so callers never depend on the private classes.
     */
    companion object {
        fun actionToSetupBeforeStartGuideFragment(
            vib: String? = null,
            pseudoVib: String? = null
        ): NavDirections = ActionPairingSplashFragmentToSetupBeforeStartGuideFragment(vib = vib, pseudoVib
            = pseudoVib)

        /**
         * Unlike the synchronization actions, discoveryResult is optional here and defaults to
         * null.
         */
        fun actionToSetupBTConnectToApplianceFragment(
            vib: String? = null,
            discoveryResult: HomeApplianceDiscoveryResult? = null
        ): NavDirections =
            ActionPairingSplashFragmentToSetupBTConnectToApplianceFragment(vib = vib, discoveryResult =
            discoveryResult)

        /**
         * This destination takes no arguments, so the library's ActionOnlyNavDirections is enough;
         * its arguments Bundle is empty.
         */
        fun actionToSetupDemoApplianceSelectionFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_pairingSplashFragment_to_setupDemoApplianceSelectionFragment)

        fun actionToSetupPairingSynchronizationFragment(
            discoveryResult: HomeApplianceDiscoveryResult,
            isBluetooth: Boolean
        ): NavDirections =
            ActionPairingSplashFragmentToSetupPairingSynchronizationFragment(discoveryResult = discoveryResult,
                isBluetooth = isBluetooth)

        fun actionToSetupPairingSynchronizationNewFragment(
            discoveryResult: HomeApplianceDiscoveryResult,
            isBluetooth: Boolean
        ): NavDirections =
            ActionPairingSplashFragmentToSetupPairingSynchronizationNewFragment(discoveryResult = discoveryResult,
                isBluetooth = isBluetooth)

        fun actionToSetupSAPConnectToHomeApplianceFragment(
            previousConnectedSSID: String? = null,
            vib: String? = null
        ): NavDirections =
            ActionPairingSplashFragmentToSetupSAPConnectToHomeApplianceFragment(previousConnectedSSID =
            previousConnectedSSID, vib = vib)

        fun actionToSetupSAPConnectToHomeApplianceNewFragment(
            previousConnectedSSID: String? = null,
            vib: String? = null
        ): NavDirections =
            ActionPairingSplashFragmentToSetupSAPConnectToHomeApplianceNewFragment(previousConnectedSSID =
            previousConnectedSSID, vib = vib)

        /**
         * nextStepSuccess and nextStepFail have no defaults and follow defaulted parameters, so
         * they must be passed by name when vib and pseudoVib are left out. For example, passing
         * only nextStepSuccess = success and nextStepFail = fail leaves enableSkip and
         * followBluetooth false and every nullable argument null.
         */
        fun actionToSetupLocationPermissionFragment(
            vib: String? = null,
            pseudoVib: String? = null,
            nextStepSuccess: PairingSteps,
            nextStepFail: PairingSteps,
            enableSkip: Boolean = false,
            followBluetooth: Boolean = false,
            instructionCategories: Array<String>? = null,
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            pairingProgress: PairingProgress? = null
        ): NavDirections = ActionPairingSplashFragmentToSetupLocationPermissionFragment(vib = vib, pseudoVib
            = pseudoVib,
            nextStepSuccess = nextStepSuccess, nextStepFail = nextStepFail, enableSkip = enableSkip, followBluetooth
            = followBluetooth, instructionCategories = instructionCategories, discoveryResult = discoveryResult,
            pairingProgress = pairingProgress)
    }
}
