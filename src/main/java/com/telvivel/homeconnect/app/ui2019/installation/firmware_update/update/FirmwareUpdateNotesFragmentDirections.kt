/*
 * Builds the navigation requests that leave the firmware update notes screen for one of three
 * destinations: installing, confirm or not possible. Callers can only use the companion functions,
 * because the class has a private constructor and every action type is private. Each function
 * wraps the appliance identifier in a data class. That class's action id picks the graph action,
 * and its arguments bundle carries the identifier under the key "haIdentifier". Since these are
 * data classes, two requests for the same action and identifier compare equal.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

class FirmwareUpdateNotesFragmentDirections private constructor() {
  private data class ActionFirmwareUpdateNotesFragmentToFirmwareUpdateInstallingFragment(
    val haIdentifier: String
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_firmwareUpdateNotesFragment_to_firmwareUpdateInstallingFragment

    /**
     * Builds a new Bundle on every call, so changing the returned bundle never touches this
     * request; the key has to match the argument name declared for the target destination.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("haIdentifier", this.haIdentifier)
      return result
    }

    override fun toString(): String {
      return "ActionFirmwareUpdateNotesFragmentToFirmwareUpdateInstallingFragment(haIdentifier=$haIdentifier)"
    }
  }

  private data class ActionFirmwareUpdateNotesFragmentToFirmwareUpdateConfirmFragment(
    val haIdentifier: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_firmwareUpdateNotesFragment_to_firmwareUpdateConfirmFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("haIdentifier", this.haIdentifier)
      return result
    }

    override fun toString(): String {
      return "ActionFirmwareUpdateNotesFragmentToFirmwareUpdateConfirmFragment(haIdentifier=$haIdentifier)"
    }
  }

  private data class ActionFirmwareUpdateNotesFragmentToFirmwareUpdateNotPossibleFragment(
    val haIdentifier: String
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_firmwareUpdateNotesFragment_to_firmwareUpdateNotPossibleFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("haIdentifier", this.haIdentifier)
      return result
    }

    override fun toString(): String {
      return "ActionFirmwareUpdateNotesFragmentToFirmwareUpdateNotPossibleFragment(haIdentifier=$haIdentifier)"
    }
  }

  companion object {
    /**
     * Each call returns a new request whose identifier is passed through unchanged, so "abc" ends
     * up as the "haIdentifier" string in the bundle.
     */
    fun toFirmwareUpdateInstalling(haIdentifier: String): NavDirections =
        ActionFirmwareUpdateNotesFragmentToFirmwareUpdateInstallingFragment(haIdentifier)

    fun toFirmwareUpdateConfirm(haIdentifier: String): NavDirections =
        ActionFirmwareUpdateNotesFragmentToFirmwareUpdateConfirmFragment(haIdentifier)

    fun toFirmwareUpdateNotPossible(haIdentifier: String): NavDirections =
        ActionFirmwareUpdateNotesFragmentToFirmwareUpdateNotPossibleFragment(haIdentifier)
  }
}
