/*
 * Builds the navigation action from the setup-success screen to the first-settings screen,
 * carrying haIdentifier as its only argument.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

class AdrsSetupSuccessFragmentDirections private constructor() {
    /**
     * Private, so callers obtain it only through actionToAdrsFirstSettings. getArguments builds a
     * fresh Bundle keyed "haIdentifier" on each call.
     */
    private data class ActionADRSSetupSuccessToADRSFirstSettings(
        val haIdentifier: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_ADRSSetupSuccess_to_ADRSFirstSettings
        override fun getArguments(): Bundle
            = Bundle().apply {
                putString("haIdentifier", this@ActionADRSSetupSuccessToADRSFirstSettings.haIdentifier)
            }
    }

    companion object {
        fun actionToAdrsFirstSettings(haIdentifier: String) : NavDirections = ActionADRSSetupSuccessToADRSFirstSettings(haIdentifier)
    }
}
