/*
 * Builds the two navigation actions leaving the SAP change-network screen, one to the
 * connect-to-appliance screen and one to its New variant. Both carry the same optional previous
 * SSID and vib strings. Each companion factory wraps them in a private action type whose action id
 * selects the destination. Only the companion factories create these, since the constructors and
 * action types are private.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

class SetupSAPChangeNetworkFragmentDirections private constructor() {
  private data class ActionSetupSAPChangeNetworkFragmentToSetupSAPConnectToHomeApplianceFragment(
    val `previousConnectedSSID`: String? = null,
    val `vib`: String? = null
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_setupSAPChangeNetworkFragment_to_setupSAPConnectToHomeApplianceFragment

    override fun getArguments(): Bundle {
      val __result = Bundle()
      // Null values are still written, so both keys are always present in the bundle and hold null
      // when not given.
      __result.putString("previousConnectedSSID", this.previousConnectedSSID)
      __result.putString("vib", this.vib)
      return __result
    }
  }

  private data class ActionSetupSAPChangeNetworkFragmentToSetupSAPConnectToHomeApplianceNewFragment(
    val `previousConnectedSSID`: String? = null,
    val `vib`: String? = null
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_setupSAPChangeNetworkFragment_to_setupSAPConnectToHomeApplianceNewFragment

    override fun getArguments(): Bundle {
      val __result = Bundle()
      __result.putString("previousConnectedSSID", this.previousConnectedSSID)
      __result.putString("vib", this.vib)
      return __result
    }
  }

  companion object {
    fun actionToSetupSAPConnectToHomeAppliance(previousConnectedSSID: String? = null,
        vib: String? = null): NavDirections =
        ActionSetupSAPChangeNetworkFragmentToSetupSAPConnectToHomeApplianceFragment(previousConnectedSSID,
        vib)

    fun actionToSetupSAPConnectToHomeApplianceNew(previousConnectedSSID: String? = null,
        vib: String? = null): NavDirections =
        ActionSetupSAPChangeNetworkFragmentToSetupSAPConnectToHomeApplianceNewFragment(previousConnectedSSID,
        vib)
  }
}
