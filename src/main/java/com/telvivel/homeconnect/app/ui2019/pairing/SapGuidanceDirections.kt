/*
 * Builds the single navigation action from the SAP guidance fallback screen to the change network
 * screen, packing an optional vib under the "vib" key.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

class SapGuidanceDirections private constructor() {

    private data class ActionSetupSAPGuidanceFallbackFragmentToSetupSAPChangeNetworkFragment(val vib: String? = null) : NavDirections {

        override fun getActionId(): Int {
            return R.id.action_setupSAPGuidanceFallbackFragment_to_setupSAPChangeNetworkFragment
        }

        /**
         * A null vib is still stored, so the receiver always finds the key.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            return result
        }
    }

    companion object {

        fun toChangeNetworkAction(vib: String? = null): NavDirections {
            return ActionSetupSAPGuidanceFallbackFragmentToSetupSAPChangeNetworkFragment(vib)
        }
    }

}
