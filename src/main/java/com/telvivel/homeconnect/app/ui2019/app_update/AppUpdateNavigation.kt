/*
 * Collects the destinations reachable from the app-update area as static functions. Each one
 * forwards its arguments unchanged, and in the same order, to one HomeNavDirections factory and
 * returns the NavDirections it builds. No state is kept and no call order is required. Several
 * functions call a HomeNavDirections entry whose name differs from their own, so the target call,
 * not the function name, decides where navigation goes.
 */
package com.telvivel.homeconnect.app.ui2019.app_update

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor blocks instances, so the functions are reached only through the
 * companion, as in AppUpdateNavigation.toHome().
 */
class AppUpdateNavigation private constructor() {
    companion object {
        /**
         * Builds the task-planning direction, with haIdentifier passed through as its only
         * argument.
         */
        fun toApplianceInfo(haIdentifier: String): NavDirections {
            return HomeNavDirections.toTaskPlanning(haIdentifier)
        }

        /**
         * The flag defaults to false, so a plain toNotificationSettings() call yields the
         * notification-center direction with false.
         */
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections {
            return HomeNavDirections.toNotificationCenter(
                cameFromNotificationSettings
            )
        }

        fun toHome(): NavDirections {
            return HomeNavDirections.toHome()
        }

        /**
         * All four arguments are optional; with none given, the pairing direction receives null,
         * null, null and false, in that order.
         */
        fun toApplianceDiscovery(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toPairing(
                discoveryResult,
                vib,
                pseudoVib,
                skipDemoAppliances
            )
        }

        /**
         * Takes no arguments and returns the password-change-setting direction.
         */
        fun toAddAppliance(): NavDirections {
            return HomeNavDirections.toPasswordChangeSetting()
        }

        /**
         * profileSettingsType is required and is not checked here, so any Int reaches the
         * detailed-settings direction as given.
         */
        fun toProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toProfileDetailedSettings(
                profileSettingsType,
                haIdentifier,
                cameFromNotificationCenter
            )
        }

        fun toDashboard(): NavDirections {
            return HomeNavDirections.toDiscover()
        }

        /**
         * Arguments keep their positions when forwarded, so a validator, result flag, popup flag
         * and scan id given by name land in the matching toQrScanner slots.
         */
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections {
            return HomeNavDirections.toQrScanner(
                qrScannerValidator,
                sendResult,
                allowBtPairingPopup,
                scanId
            )
        }

        /**
         * Maps an appliance identifier onto the task-creation direction.
         */
        fun toApplianceSettings(haIdentifier: String): NavDirections {
            return HomeNavDirections.toTaskCreation(haIdentifier)
        }

        fun toApplianceMaintenance(haIdentifier: String): NavDirections {
            return HomeNavDirections.toRefrigerationContent(haIdentifier)
        }

        /**
         * This function and its single-identifier neighbours differ only in which
         * HomeNavDirections factory receives haIdentifier; here it is remote diagnostics.
         */
        fun toApplianceWarnings(haIdentifier: String): NavDirections {
            return HomeNavDirections.toRemoteDiagnostics(haIdentifier)
        }

        fun toApplianceErrors(haIdentifier: String): NavDirections {
            return HomeNavDirections.toMyButton(haIdentifier)
        }

        /**
         * The array is handed on as is, with no copy or size check here, so an empty array reaches
         * the documents direction empty.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections {
            return HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)
        }

        fun toApplianceHelp(haIdentifier: String): NavDirections {
            return HomeNavDirections.toApplianceHotline(haIdentifier)
        }

        /**
         * isSettings defaults to true, while the other Boolean parameters in this object default
         * to false or have no default.
         */
        fun toApplianceConfig(
            haIdentifier: String,
            isSettings: Boolean = true
        ): NavDirections {
            return HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)
        }

        /**
         * Returns the app-update direction, which takes no arguments.
         */
        fun toTermsOfUse(): NavDirections {
            return HomeNavDirections.toAppUpdate()
        }

        /**
         * Returns the argument-free profile-settings direction, not the toProfileDetailedSettings
         * one used by toProfileSettings.
         */
        fun toPrivacy(): NavDirections {
            return HomeNavDirections.toProfileSettings()
        }

        fun toTeaser(teaserPlacement: String, title: String): NavDirections {
            return HomeNavDirections.toTeaserList(teaserPlacement, title)
        }

        fun toApplianceStatus(haIdentifier: String): NavDirections {
            return HomeNavDirections.toEasyStart(haIdentifier)
        }

        fun toSupport(): NavDirections {
            return HomeNavDirections.toAssist()
        }

        /**
         * cameFromDash has no default and must be given, while sectionId and favoriteId fall back
         * to null; for example, toFavoriteSection(id, true) forwards (id, true, null, null).
         */
        fun toFavoriteSection(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.toApplianceControl(
                haIdentifier,
                cameFromDash,
                sectionId,
                favoriteId
            )
        }

        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections {
            return HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)
        }

        fun toApplianceConnection(haIdentifier: String): NavDirections {
            return HomeNavDirections.toAdrsSetup(haIdentifier)
        }

        /**
         * Has the same shape as toFavoriteSection without the dash flag, and routes to the
         * zone-control direction.
         */
        fun toSectionFavorite(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.toApplianceZoneControl(
                haIdentifier,
                sectionId,
                favoriteId
            )
        }

        fun toApplianceUsage(haIdentifier: String): NavDirections {
            return HomeNavDirections.toCleaningRobotMap(haIdentifier)
        }

        fun toApplianceDashboard(
            haIdentifier: String,
            cameFromDash: Boolean
        ): NavDirections {
            return HomeNavDirections.toCoffeePlaylist(
                haIdentifier,
                cameFromDash
            )
        }

        fun toApplianceInstructions(haIdentifier: String): NavDirections {
            return HomeNavDirections.toApplianceMedia(haIdentifier)
        }

        /**
         * Takes the same arguments as toApplianceSummary; only the target differs, firmware update
         * here and firmware download there.
         */
        fun toApplianceStatusOnly(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)
        }

        fun toApplianceSummary(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)
        }

        fun toWelcome(): NavDirections {
            return HomeNavDirections.toOnboarding()
        }

        /**
         * Every argument is optional, so toWebView() forwards (false, false, null, false), with a
         * null url passed on as null.
         */
        fun toWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toInternalWebView(
                injectJsInterface,
                navigationFooterHidden,
                url,
                openUntrustedUrlsInternal
            )
        }
    }
}
