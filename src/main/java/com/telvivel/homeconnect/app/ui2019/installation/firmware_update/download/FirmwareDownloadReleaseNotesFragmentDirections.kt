/*
 * Builds the navigation action from the release-notes screen to the confirm screen and puts only
 * haIdentifier into the argument Bundle.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

class FirmwareDownloadReleaseNotesFragmentDirections private constructor() {
    /**
     * Callers see only the NavDirections interface, and as a data class its equality follows
     * haIdentifier.
     */
    private data class ActionFirmwareDownloadReleaseNotesFragmentToFirmwareDownloadConfirmFragment(val haIdentifier: String) :
        NavDirections {
        override fun getActionId(): Int =
            R.id.action_firmwareDownloadReleaseNotesFragment_to_firmwareDownloadConfirmFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("haIdentifier", this.haIdentifier)
            return result
        }
    }

    companion object {
        /**
         * The confirm screen receives no showStatusOnly from this action.
         */
        fun actionToConfirm(haIdentifier: String): NavDirections =
            ActionFirmwareDownloadReleaseNotesFragmentToFirmwareDownloadConfirmFragment(haIdentifier)
    }
}
