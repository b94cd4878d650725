/*
 * Builds the navigation action from the confirm screen to the not-possible screen, carrying the
 * appliance identifier as a string argument.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

class FirmwareUpdateConfirmDirections private constructor() {
  companion object {
    fun actionFirmwareUpdateConfirmFragmentToFirmwareUpdateNotPossibleFragment(haIdentifier: String):
        NavDirections = ActionFirmwareUpdateConfirmFragmentToFirmwareUpdateNotPossibleFragment(haIdentifier)
  }

  private data class ActionFirmwareUpdateConfirmFragmentToFirmwareUpdateNotPossibleFragment(
    val haIdentifier: String
  ) : NavDirections {
    override fun getActionId(): Int
      = R.id.action_firmwareUpdateConfirmFragment_to_firmwareUpdateNotPossibleFragment

    /**
     * The bundle key "haIdentifier" must match the key the destination reads its argument from, or
     * that screen will not find it.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        return result
      }
  }
}
