/*
 * Maps each screen that the password change settings screen can lead to onto a NavDirections
 * object for the Navigation library. Almost every function forwards its arguments, in the same
 * order, to a shared action in HomeNavDirections.Actions, so the target and the argument names are
 * set there. The exception is toProfileDetailedSettings, which builds a local action with its own
 * action id and fills its own Bundle. Defaults on the parameters let callers leave out optional
 * arguments.
 */
package com.telvivel.homeconnect.app.ui2019.profile.settings

import android.os.Bundle

import androidx.navigation.NavDirections

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor keeps the class from being instantiated from outside, so callers go
 * through the companion.
 */
class ProfileSettingsDirections private constructor() {
    /**
     * The companion is named, so Java callers reach these functions as
     * ProfileSettingsDirections.ProfileSettingsDirectionsFactory rather than Companion.
     */
    companion object ProfileSettingsDirectionsFactory {
        /**
         * Returns the shared toProfileSettings action, which takes no arguments.
         */
        fun toProfileOverview(): NavDirections {
            return HomeNavDirections.Actions.toProfileSettings()
        }

        /**
         * Uses the shared toProfileDetailedSettings action. Compare toProfileDetailedSettings
         * below, which takes the same three arguments but yields a local action id instead.
         */
        fun toProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections {
            return HomeNavDirections.Actions.toProfileDetailedSettings(
                profileSettingsType,
                haIdentifier,
                cameFromNotificationCenter
            )
        }

        /**
         * All four parameters have defaults, so toWebView() with no arguments passes false, false,
         * null and false.
         */
        fun toWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections {
            return HomeNavDirections.Actions.toInternalWebView(
                injectJsInterface,
                navigationFooterHidden,
                url,
                openUntrustedUrlsInternal
            )
        }

        /**
         * A null discoveryResult, vib or pseudoVib is forwarded as null, and skipDemoAppliances
         * defaults to false.
         */
        fun toApplianceDiscovery(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections {
            return HomeNavDirections.Actions.toPairing(
                discoveryResult,
                vib,
                pseudoVib,
                skipDemoAppliances
            )
        }

        /**
         * From here on, each single-identifier function wraps one shared action whose name differs
         * from the function's. This one yields toTaskPlanning for haIdentifier.
         */
        fun toApplianceSetup(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toTaskPlanning(haIdentifier)
        }

        fun toApplianceDeletion(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toTaskCreation(haIdentifier)
        }

        fun toApplianceRename(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toRefrigerationContent(haIdentifier)
        }

        fun toApplianceInfo(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toMyButton(haIdentifier)
        }

        fun toApplianceConnectionHelp(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toAdrsSetup(haIdentifier)
        }

        fun toApplianceDiagnostics(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toRemoteDiagnostics(haIdentifier)
        }

        fun toApplianceTips(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toEasyStart(haIdentifier)
        }

        fun toApplianceFirmwareUpdate(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toCleaningRobotMap(haIdentifier)
        }

        fun toAppSettings(): NavDirections {
            return HomeNavDirections.Actions.toPasswordChangeSetting()
        }

        fun toHomeDashboard(): NavDirections {
            return HomeNavDirections.Actions.toHome()
        }

        fun toTeaser(teaserPlacement: String, title: String): NavDirections {
            return HomeNavDirections.Actions.toTeaserList(teaserPlacement, title)
        }

        /**
         * cameFromDash has no default and must be supplied. sectionId and favoriteId default to
         * null and are forwarded in that order to toApplianceControl.
         */
        fun toDashboardSection(
            haIdentifier: String, cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.Actions.toApplianceControl(
                haIdentifier,
                cameFromDash,
                sectionId,
                favoriteId
            )
        }

        /**
         * Takes the same arguments as toDashboardSection without the cameFromDash flag, but
         * targets toApplianceZoneControl.
         */
        fun toFavoriteSection(
            haIdentifier: String, sectionId: String? = null, favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.Actions.toApplianceZoneControl(
                haIdentifier, sectionId, favoriteId
            )
        }

        fun toOnboarding(): NavDirections {
            return HomeNavDirections.Actions.toOnboarding()
        }

        /**
         * Called with no arguments, it passes a null validator, false, false and a null scanId.
         */
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections {
            return HomeNavDirections.Actions.toQrScanner(
                qrScannerValidator,
                sendResult,
                allowBtPairingPopup,
                scanId
            )
        }

        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections {
            return HomeNavDirections.Actions.toNotificationCenter(cameFromNotificationSettings)
        }

        fun toHomeApplianceSelection(preselectedHomeApplianceId: String? = null): NavDirections {
            return HomeNavDirections.Actions.toApplianceDash(preselectedHomeApplianceId)
        }

        fun toHelp(): NavDirections {
            return HomeNavDirections.Actions.toAssist()

        }

        fun toLegalNotices(): NavDirections {
            return HomeNavDirections.Actions.toDiscover()
        }

        fun toAboutApp(): NavDirections {
            return HomeNavDirections.Actions.toAppUpdate()
        }

        /**
         * Both arguments are required here, unlike the optional flags elsewhere.
         */
        fun toApplianceStatus(haIdentifier: String, cameFromDash: Boolean): NavDirections {
            return HomeNavDirections.Actions.toCoffeePlaylist(haIdentifier, cameFromDash)
        }

        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections {
            return HomeNavDirections.Actions.toApplianceDocuments(applianceDocumentsArray)
        }

        /**
         * This function and toApplianceUsage share a signature, but they go to toFirmwareUpdate
         * and toFirmwareDownload respectively.
         */
        fun toApplianceStatusView(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections {
            return HomeNavDirections.Actions.toFirmwareUpdate(haIdentifier, showStatusOnly)
        }

        fun toApplianceUsage(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections {
            return HomeNavDirections.Actions.toFirmwareDownload(haIdentifier, showStatusOnly)
        }

        /**
         * isSettings defaults to true, while every other defaulted boolean parameter in this
         * companion defaults to false.
         */
        fun toApplianceOverview(haIdentifier: String, isSettings: Boolean = true): NavDirections {
            return HomeNavDirections.Actions.toAppliancesSettings(haIdentifier, isSettings)
        }

        fun toApplianceWarranty(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toApplianceHotline(haIdentifier)
        }

        fun toApplianceDetails(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toApplianceMedia(haIdentifier)
        }

        /**
         * Unlike toProfileSettings, this returns the private action below, so navigation uses
         * R.id.action_passwordChangeSettingFragment_to_profileDetailedSettings. That id resolves
         * only where the current destination or its graph declares that action.
         */
        fun toProfileDetailedSettings(
            profileSettingsType: Int, haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections {
            return PasswordChangeSettingToProfileDetailedSettingsAction(
                profileSettingsType,
                haIdentifier,
                cameFromNotificationCenter
            )
        }
    }

    /**
     * Being a private data class, it gets equals and hashCode over the three arguments, and only
     * code inside ProfileSettingsDirections can create it.
     */
    private data class PasswordChangeSettingToProfileDetailedSettingsAction internal constructor(
        val profileSettingsType: Int,
        val haIdentifier: String? = null,
        val cameFromNotificationCenter: Boolean = false
    ) : NavDirections {
        /**
         * Builds a new Bundle on each call. The destination reads its arguments by these key
         * strings, so they must match the argument names it declares.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("profileSettingsType", this.profileSettingsType)
            // A null haIdentifier is stored as a null entry under the key, not left out.
            result.putString("haIdentifier", this.haIdentifier)
            result.putBoolean("cameFromNotificationCenter", this.cameFromNotificationCenter)
            return result
        }

        /**
         * The id comes from the generated R class and is resolved against the actions available
         * from the current destination.
         */
        override fun getActionId(): Int {
            return R.id.action_passwordChangeSettingFragment_to_profileDetailedSettings
        }

        /**
         * Overrides the data class default so that logs show the action name rather than the
         * private class name.
         */
        override fun toString(): String {
            return "ActionPasswordChangeSettingFragmentToProfileDetailedSettings(profileSettingsType=$profileSettingsType, haIdentifier=$haIdentifier, cameFromNotificationCenter=$cameFromNotificationCenter)"
        }
    }
}
