/*
 * Builds the navigation action from the final pairing screen to the first basic settings screen,
 * carrying the discovery result. The companion factory is the only way to create it, since both
 * the class constructor and the action type are private. The navigation component reads the action
 * id and the argument bundle from the returned object.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

class PairingFinalFragmentDirections private constructor() {
  private data class ActionSetupPairingFinalFragmentToSetupFirstBasicSettingsFragment(
    val `discoveryResult`: HomeApplianceDiscoveryResult
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupPairingFinalFragment_to_setupFirstBasicSettingsFragment

    override fun getArguments(): Bundle {
      val __result = Bundle()
      
      // Parcelable is checked first, so a type implementing both interfaces is stored as
      // Parcelable under the discoveryResult key.
      if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
        __result.putParcelable("discoveryResult", this.`discoveryResult` as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
        __result.putSerializable("discoveryResult", this.`discoveryResult` as Serializable)
      } else {
        throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return __result
    }
  }

  companion object {
    fun actionToSetupFirstBasicSettings(discoveryResult: HomeApplianceDiscoveryResult):
        NavDirections = ActionSetupPairingFinalFragmentToSetupFirstBasicSettingsFragment(discoveryResult)
  }
}
