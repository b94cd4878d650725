package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

/**
 * The private constructor keeps this class uninstantiable, so the actions are built only through
 * the companion factories.
 */
class PairingNavDirections2 private constructor() {

    private data class ActionSetupDemoApplianceSelectionFragmentToSetupBeforeStartGuideFragment(val vib: String? = null, val pseudoVib: String? = null): NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            with(bundle){
                // Null values are still written under their keys, so the destination receives the
                // arguments even when they are absent.
                putString("vib", vib)
                putString("pseudoVib", pseudoVib)
            }
            return bundle
        }

        override fun getActionId(): Int {
            return R.id.action_setupDemoApplianceSelectionFragment_to_setupBeforeStartGuideFragment
        }
    }

    companion object {

        /**
         * Both arguments are optional and default to null. The destination must therefore accept
         * missing values.
         */
        fun createBeforeStartGuideAction(vib: String? = null, pseudoVib: String? = null): NavDirections =
            ActionSetupDemoApplianceSelectionFragmentToSetupBeforeStartGuideFragment(
                vib,
                pseudoVib
            )

        fun createInvitationFromAnotherUserAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_firstRealOrDemoAddFragment_to_setupInvitationFromAnotherUserFragment)
    }
}
