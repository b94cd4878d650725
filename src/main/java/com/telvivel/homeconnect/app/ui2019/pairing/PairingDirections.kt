package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

/**
 * The private constructor means directions can only be built through createAction in the
 * companion.
 */
class PairingDirections private constructor() {
    private data class ActionSetupBeforeStartWiFiFragmentToSetupBeforeStartProximityFragment(
        val vib: String? = null,
        val pseudoVib: String? = null
    ) : NavDirections {
        override fun getActionId() = R.id.action_setupBeforeStartWiFiFragment_to_setupBeforeStartProximityFragment

        /**
         * Both keys are always written, even when null, so the destination receives an explicit
         * null rather than a missing key.
         */
        override fun getArguments() = Bundle().apply {
            putString("vib", this@ActionSetupBeforeStartWiFiFragmentToSetupBeforeStartProximityFragment.vib)
            putString("pseudoVib", this@ActionSetupBeforeStartWiFiFragmentToSetupBeforeStartProximityFragment.pseudoVib)
        }
    }

    companion object {
        /**
         * Both arguments default to null, so callers may pass neither, one or both.
         */
        fun createAction(vib: String? = null, pseudoVib: String? = null): NavDirections =
                ActionSetupBeforeStartWiFiFragmentToSetupBeforeStartProximityFragment(vib, pseudoVib)
    }
}
