/*
 * Builds the navigation actions that lead away from the firmware update splash screen, one per
 * target screen: release notes, installing, confirm and not possible. Each private action class
 * pairs an action id with a Bundle that carries the appliance identifier under the key
 * "haIdentifier". The companion's functions are the only way to create these actions, and they
 * hand them out as plain NavDirections.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

/**
 * The private constructor means the class itself is never instantiated; callers use only the
 * companion functions.
 */
class FirmwareUpdateSplashFragmentDirections private constructor() {
    /**
     * As a data class, two actions holding the same identifier compare equal and share a hash
     * code.
     */
    private data class ActionFirmwareUpdateSplashFragmentToFirmwareUpdateNotesFragment(
        val haIdentifier: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_firmwareUpdateSplashFragment_to_firmwareUpdateNotesFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // A fresh Bundle is built on every call, so changing a returned Bundle does not affect
            // later calls for the same action.
            result.putString("haIdentifier", this.haIdentifier)
            return result
        }
    }

    private data class ActionFirmwareUpdateSplashFragmentToFirmwareUpdateInstallingFragment(
        val haIdentifier: String
    ) : NavDirections {
        override fun getActionId(): Int =
                R.id.action_firmwareUpdateSplashFragment_to_firmwareUpdateInstallingFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("haIdentifier", this.haIdentifier)
            return result
        }
    }

    private data class ActionFirmwareUpdateSplashFragmentToFirmwareUpdateConfirmFragment(
        val haIdentifier: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_firmwareUpdateSplashFragment_to_firmwareUpdateConfirmFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("haIdentifier", this.haIdentifier)
            return result
        }
    }

    private data class ActionFirmwareUpdateSplashFragmentToFirmwareUpdateNotPossibleFragment(
        val haIdentifier: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_firmwareUpdateSplashFragment_to_firmwareUpdateNotPossibleFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("haIdentifier", this.haIdentifier)
            return result
        }
    }

    /**
     * Declaring the return type as NavDirections hides the private action classes, so callers can
     * read only the action id and arguments.
     */
    companion object {
        fun toNotesAction(haIdentifier: String): NavDirections =
                ActionFirmwareUpdateSplashFragmentToFirmwareUpdateNotesFragment(haIdentifier)

        fun toInstallingAction(haIdentifier: String): NavDirections =
                ActionFirmwareUpdateSplashFragmentToFirmwareUpdateInstallingFragment(haIdentifier)

        fun toConfirmAction(haIdentifier: String): NavDirections =
                ActionFirmwareUpdateSplashFragmentToFirmwareUpdateConfirmFragment(haIdentifier)

        fun toNotPossibleAction(haIdentifier: String): NavDirections =
                ActionFirmwareUpdateSplashFragmentToFirmwareUpdateNotPossibleFragment(haIdentifier)
    }
}
