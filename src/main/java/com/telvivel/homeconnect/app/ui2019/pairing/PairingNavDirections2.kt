/*
 * Builds the navigation actions for the pairing setup screens: companion factories wrap their
 * arguments in private NavDirections classes, and the navigation controller later reads each
 * action's id and argument Bundle. The two LAN-guidance fallback actions write a discovery result
 * and a Bluetooth flag under the keys that SetupPairingSynchronizationNewFragmentArgs.fromBundle
 * reads back. The before-start guide action writes two nullable strings, and the invitation action
 * carries no arguments.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * Holds only factories, so the private constructor keeps it from being instantiated; callers get
 * plain NavDirections and never see the private action classes.
 *
 * The private constructor keeps this class uninstantiable, so the actions are built only through
 * the companion factories.
 */
class PairingNavDirections2 private constructor() {
    companion object {
        /**
         * Both LAN fallback factories take the same arguments and differ only in the action id of
         * the class they return.
         */
        fun actionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationFragment(discoveryResult: HomeApplianceDiscoveryResult, isBluetooth: Boolean): NavDirections = ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationFragment(discoveryResult, isBluetooth)
        fun actionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment(discoveryResult: HomeApplianceDiscoveryResult, isBluetooth: Boolean): NavDirections = ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment(discoveryResult, isBluetooth)

        /**
         * The defaults let callers pass neither, one or both strings; an omitted one still reaches
         * the Bundle as a null value under its key.
         */
        fun createBeforeStartGuideAction(vib: String? = null, pseudoVib: String? = null): NavDirections =
            ActionSetupDemoApplianceSelectionFragmentToSetupBeforeStartGuideFragment(
                vib,
                pseudoVib
            )

        /**
         * ActionOnlyNavDirections supplies an empty argument Bundle, which suits a destination
         * that takes no arguments.
         */
        fun createInvitationFromAnotherUserAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_firstRealOrDemoAddFragment_to_setupInvitationFromAnotherUserFragment)
    }
    /**
     * As a data class, two actions with equal discovery results and flags compare equal.
     */
    private data class ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationFragment(val discoveryResult: HomeApplianceDiscoveryResult, val isBluetooth: Boolean) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupLANGuidanceFallbackFragment_to_setupPairingSynchronizationFragment
        override fun getArguments(): Bundle = Bundle().apply {
            when {
                // The check is made on the declared class, not the instance, so the same branch
                // runs on every call; Parcelable is tried first, so a type implementing both
                // interfaces is stored as Parcelable.
                Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ->
                    putParcelable("discoveryResult", this@ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationFragment.discoveryResult as Parcelable)
                // If the type is neither Parcelable nor Serializable, the exception comes from
                // getArguments, not from the factory that built the action.
                Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ->
                    putSerializable("discoveryResult", this@ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationFragment.discoveryResult as Serializable)
                else -> throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // fromBundle requires this key through containsKey, so a missing flag fails there
            // rather than reading as false.
            putBoolean("isBluetooth", this@ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationFragment.isBluetooth)
        }
    }
    /**
     * Writes the same keys and value types as the class above; only the action id differs.
     */
    private data class ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment(val discoveryResult: HomeApplianceDiscoveryResult, val isBluetooth: Boolean) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupLANGuidanceFallbackFragment_to_setupPairingSynchronizationNewFragment
        override fun getArguments(): Bundle = Bundle().apply {
            when {
                Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ->
                    putParcelable("discoveryResult", this@ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment.discoveryResult as Parcelable)
                Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ->
                    putSerializable("discoveryResult", this@ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment.discoveryResult as Serializable)
                else -> throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            putBoolean("isBluetooth", this@ActionSetupLANGuidanceFallbackFragmentToSetupPairingSynchronizationNewFragment.isBluetooth)
        }
    }

    /**
     * The factory passes both values explicitly, so these defaults apply only to direct
     * construction.
     */
    private data class ActionSetupDemoApplianceSelectionFragmentToSetupBeforeStartGuideFragment(val vib: String? = null, val pseudoVib: String? = null): NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            with(bundle){
                // putString accepts null, so both keys are always present; containsKey on the
                // receiving side cannot tell a passed null from an omitted value.
                putString("vib", vib)
                putString("pseudoVib", pseudoVib)
            }
            return bundle
        }

        override fun getActionId(): Int {
            return R.id.action_setupDemoApplianceSelectionFragment_to_setupBeforeStartGuideFragment
        }
    }
}
