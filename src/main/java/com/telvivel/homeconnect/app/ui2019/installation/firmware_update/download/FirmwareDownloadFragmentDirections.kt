/*
 * Builds the navigation actions that leave the firmware download splash screen, each as a
 * NavDirections value pairing a generated action id with an argument Bundle. Callers use only the
 * three companion factories, and the private data classes carry the arguments. Those classes write
 * them under the keys "haIdentifier" and, for release notes and running, "showStatusOnly", which
 * the receiving screens must read back by the same names.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

/**
 * The private constructor keeps this class a holder for its companion factories, so it is never
 * instantiated.
 */
class FirmwareDownloadFragmentDirections private constructor() {
    private data class SplashToUpdateSettingsAction(val haIdentifier: String) : NavDirections {
        override fun getActionId() = R.id.action_firmwareDownloadSplashFragment_to_firmwareDownloadUpdateSettingsFragment

        /**
         * A new Bundle is built on every call, so changing a returned Bundle does not affect later
         * calls or the action itself.
         */
        override fun getArguments() = Bundle().apply {
            putString("haIdentifier", this@SplashToUpdateSettingsAction.haIdentifier)
        }

        override fun toString() =
            "ActionFirmwareDownloadSplashFragmentToFirmwareDownloadUpdateSettingsFragment(haIdentifier=$haIdentifier)"
    }

    /**
     * Being a data class, two actions with equal haIdentifier and showStatusOnly compare equal and
     * share a hashCode.
     */
    private data class SplashToReleaseNotesAction(val haIdentifier: String, val showStatusOnly: Boolean = false) : NavDirections {
        override fun getActionId() = R.id.action_firmwareDownloadSplashFragment_to_firmwareDownloadReleaseNotesFragment

        override fun getArguments() = Bundle().apply {
            putString("haIdentifier", this@SplashToReleaseNotesAction.haIdentifier)
            putBoolean("showStatusOnly", this@SplashToReleaseNotesAction.showStatusOnly)
        }

        override fun toString() =
            "ActionFirmwareDownloadSplashFragmentToFirmwareDownloadReleaseNotesFragment(haIdentifier=$haIdentifier, showStatusOnly=$showStatusOnly)"
    }

    private data class SplashToRunningAction(val haIdentifier: String, val showStatusOnly: Boolean = false) : NavDirections {
        override fun getActionId() = R.id.action_firmwareDownloadSplashFragment_to_firmwareDownloadRunningFragment

        override fun getArguments() = Bundle().apply {
            putString("haIdentifier", this@SplashToRunningAction.haIdentifier)
            putBoolean("showStatusOnly", this@SplashToRunningAction.showStatusOnly)
        }

        override fun toString() =
            "ActionFirmwareDownloadSplashFragmentToFirmwareDownloadRunningFragment(haIdentifier=$haIdentifier, showStatusOnly=$showStatusOnly)"
    }

    /**
     * The factories return the NavDirections interface, so callers never depend on the private
     * classes; an omitted showStatusOnly becomes false.
     */
    companion object {
        fun updateSettingsAction(haIdentifier: String): NavDirections = SplashToUpdateSettingsAction(haIdentifier)
        fun releaseNotesAction(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = SplashToReleaseNotesAction(haIdentifier, showStatusOnly)
        fun runningAction(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = SplashToRunningAction(haIdentifier, showStatusOnly)
    }
}
