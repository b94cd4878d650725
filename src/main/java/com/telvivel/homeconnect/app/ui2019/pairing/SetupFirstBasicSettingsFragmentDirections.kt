/*
 * Provides the only navigation action from the first basic settings screen to the partner screen,
 * and it carries a non-null discoveryResult. actionToSetupPartner wraps the value in a private
 * NavDirections data class, and getArguments writes it under the "discoveryResult" key.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

class SetupFirstBasicSettingsFragmentDirections private constructor() {
    private data class ActionSetupFirstBasicSettingsFragmentToSetupPartnerFragment(val discoveryResult: HomeApplianceDiscoveryResult) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Unlike the Bluetooth turn-on action, a type that implements neither Parcelable nor
            // Serializable throws here instead of giving a Bundle without the value.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
            } else {
                throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override fun getActionId(): Int {
            return R.id.action_setupFirstBasicSettingsFragment_to_setupPartnerFragment
        }
    }

    companion object {
        fun actionToSetupPartner(discoveryResult: HomeApplianceDiscoveryResult): NavDirections {
            return ActionSetupFirstBasicSettingsFragmentToSetupPartnerFragment(discoveryResult)
        }
    }
}
