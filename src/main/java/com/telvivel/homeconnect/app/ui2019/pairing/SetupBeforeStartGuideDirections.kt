/*
 * Builds navigation directions for the action from the setup guide to the Wi-Fi setup screen,
 * carrying the optional vib and pseudoVib strings. The private constructor and private action
 * class leave toWiFiDirections as the only way in.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

class SetupBeforeStartGuideDirections private constructor() {
    /**
     * Being a data class gives two directions with equal arguments equal equality and hash codes.
     */
    private data class ActionSetupBeforeStartGuideFragmentToSetupBeforeStartWiFiFragment(
        val vib: String? = null,
        val pseudoVib: String? = null
    ) : NavDirections {
        override fun getActionId() = R.id.action_setupBeforeStartGuideFragment_to_setupBeforeStartWiFiFragment

        /**
         * A fresh Bundle is built on each call, and a null value is still stored under its key.
         */
        override fun getArguments() = Bundle().apply {
            putString("vib", this@ActionSetupBeforeStartGuideFragmentToSetupBeforeStartWiFiFragment.vib)
            putString("pseudoVib", this@ActionSetupBeforeStartGuideFragmentToSetupBeforeStartWiFiFragment.pseudoVib)
        }
    }

    companion object {
        fun toWiFiDirections(
            vib: String? = null,
            pseudoVib: String? = null
        ): NavDirections = ActionSetupBeforeStartGuideFragmentToSetupBeforeStartWiFiFragment(vib, pseudoVib)
    }
}
