/*
 * Builds the three navigation actions that leave the account-connection screen: failed, skipped
 * and successful setup, each carrying the appliance identifier. Callers get them only through the
 * companion factories, which return the NavDirections interface, so the concrete data classes stay
 * private. Each action pairs its own resource ID with a Bundle holding "haIdentifier", the same
 * key that AdrsConnectAccountFragmentArgs.fromBundle reads.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

/**
 * The private constructor leaves the class only as a namespace for its companion factories.
 */
class AdrsConnectAccountFragmentDirections private constructor() {
    private data class ActionADRSConnectAccountToADRSSetupFailed(val haIdentifier: String) :
        NavDirections {
        /**
         * A fresh Bundle is built on each call, so changes to a returned bundle do not affect the
         * action.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("haIdentifier", this.haIdentifier)
            return result
        }

        override fun getActionId(): Int {
            return R.id.action_ADRSConnectAccount_to_ADRSSetupFailed
        }
    }

    private data class ActionADRSConnectAccountToADRSSetupSkipped(val haIdentifier: String) :
        NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("haIdentifier", this.haIdentifier)
            return result
        }

        override fun getActionId(): Int {
            return R.id.action_ADRSConnectAccount_to_ADRSSetupSkipped
        }
    }

    private data class ActionADRSConnectAccountToADRSSetupSuccess(val haIdentifier: String) :
        NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("haIdentifier", this.haIdentifier)
            return result
        }

        override fun getActionId(): Int {
            return R.id.action_ADRSConnectAccount_to_ADRSSetupSuccess
        }
    }


    companion object {
        fun actionADRSConnectAccountToADRSSetupFailed(haIdentifier: String): NavDirections =
            ActionADRSConnectAccountToADRSSetupFailed(haIdentifier)

        fun actionADRSConnectAccountToADRSSetupSkipped(haIdentifier: String): NavDirections =
            ActionADRSConnectAccountToADRSSetupSkipped(haIdentifier)

        fun actionADRSConnectAccountToADRSSetupSuccess(haIdentifier: String): NavDirections =
            ActionADRSConnectAccountToADRSSetupSuccess(haIdentifier)
    }
}
