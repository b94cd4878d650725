/*
 * Builds the navigation action that carries an identifier string and a status-only flag to its
 * destination, packing both into a Bundle under fixed keys. The class and its action type are
 * private, so callers can only obtain the action through the companion factory, which returns it
 * as a plain NavDirections.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

class FirmwareDownloadDirections private constructor() {
    private data class ActionFirmwareDownloadRunningFragmentToFirmwareDownloadReleaseNotesFragment(val haIdentifier: String, val showStatusOnly: Boolean = false) : NavDirections {
        override fun getActionId(): Int = R.id.action_firmwareDownloadRunningFragment_to_firmwareDownloadReleaseNotesFragment

        /**
         * A fresh Bundle is built on each call. Its keys match the ones the fromBundle methods in
         * this package read back, so renaming either key makes the destination's fromBundle throw
         * for a missing haIdentifier.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("haIdentifier", this.haIdentifier)
            result.putBoolean("showStatusOnly", this.showStatusOnly)
            return result
        }
    }

    companion object {
        /**
         * When the flag is omitted it is false, the same default the argument classes use when the
         * key is absent.
         */
        fun actionToReleaseNotesFragment(haIdentifier: String, showStatusOnly: Boolean = false):
                NavDirections = ActionFirmwareDownloadRunningFragmentToFirmwareDownloadReleaseNotesFragment(haIdentifier, showStatusOnly)
    }
}
