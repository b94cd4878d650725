/*
 * Builds the navigation action from the confirm screen to the running screen, packing haIdentifier
 * and showStatusOnly into the argument bundle under fixed keys. The private constructor leaves the
 * companion factory as the only way to create it.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

class FirmwareDownloadConfirmFragmentDirections private constructor() {
    private data class ActionFirmwareDownloadConfirmFragmentToFirmwareDownloadRunningFragment(
        val haIdentifier: String,
        val showStatusOnly: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_firmwareDownloadConfirmFragment_to_firmwareDownloadRunningFragment

        /**
         * Both keys are always written, so a caller that passes only haIdentifier sends
         * showStatusOnly as false.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("haIdentifier", haIdentifier)
            putBoolean("showStatusOnly", showStatusOnly)
        }
    }

    companion object {
        fun actionFirmwareDownloadConfirmFragmentToFirmwareDownloadRunningFragment(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections = ActionFirmwareDownloadConfirmFragmentToFirmwareDownloadRunningFragment(
            haIdentifier,
            showStatusOnly
        )
    }
}
