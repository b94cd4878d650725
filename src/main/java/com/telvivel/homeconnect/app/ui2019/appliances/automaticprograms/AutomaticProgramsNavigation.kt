package com.telvivel.homeconnect.app.ui2019.appliances.automaticprograms

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Holds no state; the private constructor and companion object make this a namespace of factories,
 * each forwarding unchanged to HomeNavDirections.
 */
class AutomaticProgramsNavigation private constructor() {

    /**
     * Each default below mirrors a default of the same name on HomeNavDirections, so callers in
     * this screen can omit arguments; changing one here changes only calls routed through this
     * class.
     */
    companion object {
        fun openApplianceSettingsFromId(haIdentifier: String) =
            HomeNavDirections.openApplianceSettingsFromId(haIdentifier)

        fun openSettingsFromNotifications(cameFromNotificationSettings: Boolean = false) =
            HomeNavDirections.openSettingsFromNotifications(cameFromNotificationSettings)


        fun openDashboard() = HomeNavDirections.openDashboard()

        /**
         * Every argument is optional, so a bare call opens discovery with no result, no vib and
         * demo appliances included.
         */
        fun openApplianceDiscovery(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ) = HomeNavDirections.openApplianceDiscovery(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun openAddAppliance() = HomeNavDirections.openAddAppliance()

        fun openProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ) = HomeNavDirections.openProfileSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

        fun openWelcome() = HomeNavDirections.openWelcome()

        /**
         * With no validator and sendResult false, the scanner opens without validating or
         * returning a scan; scanId stays null unless given.
         */
        fun openQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ) = HomeNavDirections.openQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

        /**
         * These functions declare NavDirections explicitly, while the ones without a declared type
         * take whatever HomeNavDirections returns.
         */
        fun openApplianceSettings(haIdentifier: String): NavDirections =
            HomeNavDirections.openApplianceSettings(haIdentifier)

        fun openApplianceOverview(haIdentifier: String): NavDirections =
            HomeNavDirections.openApplianceOverview(haIdentifier)

        fun openApplianceInfo(haIdentifier: String): NavDirections =
            HomeNavDirections.openApplianceInfo(haIdentifier)

        fun openApplianceError(haIdentifier: String): NavDirections =
            HomeNavDirections.openApplianceError(haIdentifier)

        fun openApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections =
            HomeNavDirections.openApplianceDocuments(applianceDocumentsArray)

        fun openApplianceDetails(haIdentifier: String): NavDirections =
            HomeNavDirections.openApplianceDetails(haIdentifier)

        /**
         * isSettings defaults to true, unlike the other Boolean flags here, which default to
         * false.
         */
        fun openApplianceStart(haIdentifier: String, isSettings: Boolean = true): NavDirections =
            HomeNavDirections.openApplianceStart(haIdentifier, isSettings)

        fun openHomeScreen(): NavDirections =
            HomeNavDirections.openHomeScreen()

        fun openSupport() =
            HomeNavDirections.openSupport()

        fun openTeaser(teaserPlacement: String, title: String) =
            HomeNavDirections.openTeaser(teaserPlacement, title)

        fun openProgramSelection(haIdentifier: String): NavDirections =
            HomeNavDirections.openProgramSelection(haIdentifier)

        fun openTermsOfUse() =
            HomeNavDirections.openTermsOfUse()

        fun openFavoriteSection(
            haIdentifier: String, cameFromDash: Boolean,
            sectionId: String? = null, favoriteId: String? = null
        ) =
            HomeNavDirections.openFavoriteSection(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun openAddApplianceWizard(preselectedHomeApplianceId: String? = null) =
            HomeNavDirections.openAddApplianceWizard(preselectedHomeApplianceId)

        fun openApplianceHistory(haIdentifier: String) =
            HomeNavDirections.openApplianceHistory(haIdentifier)

        fun openSectionFavorite(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ) =
            HomeNavDirections.openSectionFavorite(haIdentifier, sectionId, favoriteId)

        fun openRemoteStart(haIdentifier: String) =
            HomeNavDirections.openRemoteStart(haIdentifier)

        fun openApplianceFromDash(haIdentifier: String, cameFromDash: Boolean) =
            HomeNavDirections.openApplianceFromDash(haIdentifier, cameFromDash)

        fun openApplianceStatus(haIdentifier: String) =
            HomeNavDirections.openApplianceStatus(haIdentifier)

        fun openApplianceDetailsView(haIdentifier: String, showStatusOnly: Boolean = false) =
            HomeNavDirections.openApplianceDetailsView(haIdentifier, showStatusOnly)

        fun openApplianceView(haIdentifier: String, showStatusOnly: Boolean = false) =
            HomeNavDirections.openApplianceView(haIdentifier, showStatusOnly)

        fun openDeviceSettings() =
            HomeNavDirections.openDeviceSettings()

        /**
         * All four arguments default to off or null, so openWebView() with no arguments passes no
         * url and injects no JS interface.
         */
        fun openWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ) = HomeNavDirections.openWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
    }
}
