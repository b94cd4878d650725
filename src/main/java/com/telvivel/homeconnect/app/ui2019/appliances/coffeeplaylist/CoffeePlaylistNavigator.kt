package com.telvivel.homeconnect.app.ui2019.appliances.coffeeplaylist

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Holds only static factories that wrap HomeNavDirections, so screens in this package can navigate
 * without referring to the shared graph directly; the private constructor means it is never
 * instantiated.
 */
class CoffeePlaylistNavigator private constructor() {
    /**
     * Every function returns a NavDirections and performs no navigation itself; the caller passes
     * the result to a NavController.
     */
    companion object {
        fun openApplianceDetails(haIdentifier: String): NavDirections =
            HomeNavDirections.openApplianceDetails(haIdentifier)

        /**
         * cameFromNotificationSettings defaults to false for ordinary list navigation.
         */
        fun openApplianceList(cameFromNotificationSettings: Boolean = false): NavDirections =
            HomeNavDirections.openApplianceList(cameFromNotificationSettings)

        fun openHome(): NavDirections =
            HomeNavDirections.openHome()

        /**
         * Every parameter is optional, so openApplianceDiscovery() with no arguments starts a
         * plain discovery with demo appliances included.
         */
        fun openApplianceDiscovery(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String? = null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false): NavDirections =
            HomeNavDirections.openApplianceDiscovery(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun openAppliancesOverview(): NavDirections =
            HomeNavDirections.openAppliancesOverview()

        /**
         * profileSettingsType is forwarded unchecked, so its range is whatever the destination
         * accepts.
         */
        fun openProfileSettings(profileSettingsType: Int, haIdentifier: String? = null, cameFromNotificationCenter: Boolean = false): NavDirections =
            HomeNavDirections.openProfileSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

        fun openAddAppliance(): NavDirections =
            HomeNavDirections.openAddAppliance()

        /**
         * With all defaults the scanner opens with no validator, returns no result and allows no
         * Bluetooth pairing popup.
         */
        fun openQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false, allowBtPairingPopup: Boolean = false, scanId: String? = null): NavDirections =
            HomeNavDirections.openQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

        fun openApplianceSettingsPage(haIdentifier: String): NavDirections =
            HomeNavDirections.openApplianceSettingsPage(haIdentifier)

        fun openApplianceTutorial(haIdentifier: String): NavDirections =
            HomeNavDirections.openApplianceTutorial(haIdentifier)

        fun openApplianceHelp(haIdentifier: String): NavDirections =
            HomeNavDirections.openApplianceHelp(haIdentifier)

        fun openApplianceWebView(haIdentifier: String): NavDirections =
            HomeNavDirections.openApplianceWebView(haIdentifier)

        fun openApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections =
            HomeNavDirections.openApplianceDocuments(applianceDocumentsArray)

        fun openApplianceManual(haIdentifier: String): NavDirections =
            HomeNavDirections.openApplianceManual(haIdentifier)

        /**
         * isSettings defaults to true, unlike the other flags here, so a call without it opens the
         * configuration in its settings form.
         */
        fun openApplianceConfiguration(haIdentifier: String, isSettings: Boolean = true): NavDirections =
            HomeNavDirections.openApplianceConfiguration(haIdentifier, isSettings)

        fun openNotifications(): NavDirections =
            HomeNavDirections.openNotifications()

        fun openSettings(): NavDirections =
            HomeNavDirections.openSettings()

        fun openTeaser(teaserPlacement: String, title: String): NavDirections =
            HomeNavDirections.openTeaser(teaserPlacement, title)

        fun openApplianceDashboard(haIdentifier: String): NavDirections =
            HomeNavDirections.openApplianceDashboard(haIdentifier)

        fun openWelcome(): NavDirections =
            HomeNavDirections.openWelcome()

        /**
         * cameFromDash has no default here, while openFavoriteAppliance omits it, so the two
         * routes stay separate.
         */
        fun openFavoriteSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null): NavDirections =
            HomeNavDirections.openFavoriteSection(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun openApplianceSelection(preselectedHomeApplianceId: String? = null): NavDirections =
            HomeNavDirections.openApplianceSelection(preselectedHomeApplianceId)

        fun openApplianceStatus(haIdentifier: String): NavDirections =
            HomeNavDirections.openApplianceStatus(haIdentifier)

        fun openFavoriteAppliance(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null): NavDirections =
            HomeNavDirections.openFavoriteAppliance(haIdentifier, sectionId, favoriteId)

        fun openApplianceProgram(haIdentifier: String): NavDirections =
            HomeNavDirections.openApplianceProgram(haIdentifier)

        fun openApplianceDetailsFromDash(haIdentifier: String, cameFromDash: Boolean): NavDirections =
            HomeNavDirections.openApplianceDetailsFromDash(haIdentifier, cameFromDash)

        fun openApplianceCoffeeSettings(haIdentifier: String): NavDirections =
            HomeNavDirections.openApplianceCoffeeSettings(haIdentifier)

        fun openApplianceStatusView(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.openApplianceStatusView(haIdentifier, showStatusOnly)

        fun openApplianceInfo(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.openApplianceInfo(haIdentifier, showStatusOnly)

        fun openAppliancesList(): NavDirections =
            HomeNavDirections.openAppliancesList()

        /**
         * url may be null; whether untrusted links stay in the app is decided only by
         * openUntrustedUrlsInternal, which defaults to false.
         */
        fun openWebPage(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean = false, url: String? = null, openUntrustedUrlsInternal: Boolean = false): NavDirections =
            HomeNavDirections.openWebPage(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
    }
}
