/*
 * Builds NavDirections values by passing each function's arguments unchanged to one generated
 * HomeNavDirections factory function. Every function is a stateless one-line mapping. Nothing is
 * navigated here: a caller hands the returned NavDirections to a navigation controller. Default
 * arguments let callers leave out optional flags and identifiers. Function names and the
 * destinations they build do not always match, so read the HomeNavDirections call to see the real
 * target.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.coffeeplaylist

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor blocks instances, so these functions are reached only as companion calls
 * such as CoffeePlaylistNavigator.openHome().
 */
class CoffeePlaylistNavigator private constructor() {
    companion object {
        /**
         * Builds the task-planning direction for this appliance identifier.
         */
        fun openApplianceDetails(haIdentifier: String): NavDirections =
            HomeNavDirections.toTaskPlanning(haIdentifier)

        /**
         * The flag defaults to false and goes to the notification-center direction.
         */
        fun openApplianceList(cameFromNotificationSettings: Boolean = false): NavDirections =
            HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)

        /**
         * Takes no arguments and builds the password-change-setting direction.
         */
        fun openHome(): NavDirections =
            HomeNavDirections.toPasswordChangeSetting()

        /**
         * All four arguments are optional, so calling this with none builds a pairing direction
         * with two nulls, a third null and false.
         */
        fun openApplianceDiscovery(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String? = null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false): NavDirections =
            HomeNavDirections.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun openAppliancesOverview(): NavDirections =
            HomeNavDirections.toHome()

        /**
         * The Int profileSettingsType is passed through unchecked; only the destination gives it
         * meaning.
         */
        fun openProfileSettings(profileSettingsType: Int, haIdentifier: String? = null, cameFromNotificationCenter: Boolean = false): NavDirections =
            HomeNavDirections.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

        fun openAddAppliance(): NavDirections =
            HomeNavDirections.toDiscover()

        /**
         * The validator, both flags and scanId all go to the QR-scanner direction; with no
         * arguments it gets null, false, false and null.
         */
        fun openQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false, allowBtPairingPopup: Boolean = false, scanId: String? = null): NavDirections =
            HomeNavDirections.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

        fun openApplianceSettingsPage(haIdentifier: String): NavDirections =
            HomeNavDirections.toTaskCreation(haIdentifier)

        fun openApplianceTutorial(haIdentifier: String): NavDirections =
            HomeNavDirections.toApplianceMedia(haIdentifier)

        fun openApplianceHelp(haIdentifier: String): NavDirections =
            HomeNavDirections.toApplianceHotline(haIdentifier)

        fun openApplianceWebView(haIdentifier: String): NavDirections =
            HomeNavDirections.toRefrigerationContent(haIdentifier)

        /**
         * The documents array is passed directly as the destination argument.
         */
        fun openApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections =
            HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)

        fun openApplianceManual(haIdentifier: String): NavDirections =
            HomeNavDirections.toMyButton(haIdentifier)

        /**
         * Unlike the other optional flags here, isSettings defaults to true.
         */
        fun openApplianceConfiguration(haIdentifier: String, isSettings: Boolean = true): NavDirections =
            HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)

        /**
         * Builds the profile-settings direction.
         */
        fun openNotifications(): NavDirections =
            HomeNavDirections.toProfileSettings()

        /**
         * Builds the assist direction.
         */
        fun openSettings(): NavDirections =
            HomeNavDirections.toAssist()

        fun openTeaser(teaserPlacement: String, title: String): NavDirections =
            HomeNavDirections.toTeaserList(teaserPlacement, title)

        fun openApplianceDashboard(haIdentifier: String): NavDirections =
            HomeNavDirections.toCleaningRobotMap(haIdentifier)

        fun openWelcome(): NavDirections =
            HomeNavDirections.toOnboarding()

        /**
         * cameFromDash is required here, while the section and favorite identifiers default to
         * null.
         */
        fun openFavoriteSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null): NavDirections =
            HomeNavDirections.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun openApplianceSelection(preselectedHomeApplianceId: String? = null): NavDirections =
            HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)

        fun openApplianceStatus(haIdentifier: String): NavDirections =
            HomeNavDirections.toRemoteDiagnostics(haIdentifier)

        fun openFavoriteAppliance(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null): NavDirections =
            HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun openApplianceProgram(haIdentifier: String): NavDirections =
            HomeNavDirections.toEasyStart(haIdentifier)

        /**
         * This is the function that builds the coffee-playlist direction, with the caller's
         * cameFromDash flag.
         */
        fun openApplianceDetailsFromDash(haIdentifier: String, cameFromDash: Boolean): NavDirections =
            HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun openApplianceCoffeeSettings(haIdentifier: String): NavDirections =
            HomeNavDirections.toAdrsSetup(haIdentifier)

        /**
         * Builds the firmware-update direction; showStatusOnly defaults to false.
         */
        fun openApplianceStatusView(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)

        /**
         * Builds the firmware-download direction with the same default of false for
         * showStatusOnly.
         */
        fun openApplianceInfo(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun openAppliancesList(): NavDirections =
            HomeNavDirections.toAppUpdate()

        /**
         * With no arguments, both display flags and openUntrustedUrlsInternal are false and url is
         * null.
         */
        fun openWebPage(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean = false, url: String? = null, openUntrustedUrlsInternal: Boolean = false): NavDirections =
            HomeNavDirections.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
    }
}
