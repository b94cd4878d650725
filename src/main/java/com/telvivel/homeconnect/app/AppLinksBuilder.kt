package com.telvivel.homeconnect.app

import androidx.navigation.NavDirections

/**
 * Links into the app's settings screens, for the account settings, the app bar and the action
 * handlers.
 */
object AppLinksBuilder {

    @JvmStatic
    fun changePasswordLink(): NavDirections = HomeNavDirections.toPasswordChangeSetting()

    /**
     * Opens the detailed profile settings of the given ProfileSettingsType ordinal.
     */
    @JvmStatic
    fun build(profileSettingsType: Int, haIdentifier: String?, cameFromNotificationCenter: Boolean): NavDirections =
        HomeNavDirections.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

    /**
     * A new NavDirections is built on each call, and nothing navigates until the caller uses it.
     */
    @JvmStatic
    fun toAppSettings(): NavDirections = HomeNavDirections.toProfileSettings()
}
