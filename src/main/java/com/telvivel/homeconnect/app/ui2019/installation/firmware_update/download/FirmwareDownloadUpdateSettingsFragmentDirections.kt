/*
 * Builds the two navigation actions that leave the update settings screen, one toward release
 * notes and one toward the running download, each a NavDirections with a generated action id and a
 * Bundle. Both write "haIdentifier" and "showStatusOnly", the same keys the splash directions use.
 * The target screens therefore receive identical arguments whichever screen they are reached from.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

/**
 * The private constructor keeps this class a holder for the companion factories only.
 */
class FirmwareDownloadUpdateSettingsFragmentDirections private constructor() {
    private data class UpdateSettingsToReleaseNotesAction(val haIdentifier: String, val showStatusOnly: Boolean = false) : NavDirections {
        override fun getActionId() = R.id.action_firmwareDownloadUpdateSettingsFragment_to_firmwareDownloadReleaseNotesFragment

        /**
         * showStatusOnly is always written, even when false, so the receiving screen always finds
         * the key present.
         */
        override fun getArguments() = Bundle().apply {
            putString("haIdentifier", this@UpdateSettingsToReleaseNotesAction.haIdentifier)
            putBoolean("showStatusOnly", this@UpdateSettingsToReleaseNotesAction.showStatusOnly)
        }

        override fun toString() =
            "ActionFirmwareDownloadUpdateSettingsFragmentToFirmwareDownloadReleaseNotesFragment(haIdentifier=$haIdentifier, showStatusOnly=$showStatusOnly)"
    }

    private data class UpdateSettingsToRunningAction(val haIdentifier: String, val showStatusOnly: Boolean = false) : NavDirections {
        override fun getActionId() = R.id.action_firmwareDownloadUpdateSettingsFragment_to_firmwareDownloadRunningFragment

        override fun getArguments() = Bundle().apply {
            putString("haIdentifier", this@UpdateSettingsToRunningAction.haIdentifier)
            putBoolean("showStatusOnly", this@UpdateSettingsToRunningAction.showStatusOnly)
        }

        override fun toString() =
            "ActionFirmwareDownloadUpdateSettingsFragmentToFirmwareDownloadRunningFragment(haIdentifier=$haIdentifier, showStatusOnly=$showStatusOnly)"
    }

    /**
     * When showStatusOnly is omitted, both factories pass false, which matches the data class
     * defaults.
     */
    companion object {
        fun releaseNotesAction(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = UpdateSettingsToReleaseNotesAction(haIdentifier, showStatusOnly)
        fun runningAction(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = UpdateSettingsToRunningAction(haIdentifier, showStatusOnly)
    }
}
