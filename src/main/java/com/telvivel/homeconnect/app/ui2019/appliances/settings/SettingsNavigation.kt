package com.telvivel.homeconnect.app.ui2019.appliances.settings

import androidx.navigation.NavDirections

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Only a holder for factory functions; the private constructor keeps it from being instantiated,
 * so call the companion members directly.
 */
class SettingsNavigation private constructor() {
    companion object {
        /**
         * Each function forwards unchanged to HomeNavDirections, so argument order here must match
         * the generated directions or values land in the wrong parameter.
         */
        fun openApplianceOverview(haIdentifier: String): NavDirections = HomeNavDirections.openApplianceOverview(haIdentifier)
        fun openSettingsHome(cameFromNotificationSettings: Boolean = false): NavDirections =
            HomeNavDirections.openSettingsHome(cameFromNotificationSettings)
        fun openAppSettings(): NavDirections = HomeNavDirections.openAppSettings()
        /**
         * All parameters default to null or false, so a call with no arguments opens setup with no
         * discovery result, no vib and no pseudo vib.
         */
        fun openApplianceSetup(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String? = null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false): NavDirections =
            HomeNavDirections.openApplianceSetup(discoveryResult, vib, pseudoVib, skipDemoAppliances)
        fun openHomeApplianceList(): NavDirections = HomeNavDirections.openHomeApplianceList()
        /**
         * profileSettingsType has no default and must always be passed; haIdentifier may stay
         * null.
         */
        fun openProfileSettings(profileSettingsType: Int, haIdentifier: String? = null, cameFromNotificationCenter: Boolean = false): NavDirections =
            HomeNavDirections.openProfileSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)
        fun openSupport(): NavDirections = HomeNavDirections.openSupport()
        /**
         * The trailing comma after scanId is allowed by Kotlin and does not add a parameter.
         */
        fun openQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false, allowBtPairingPopup: Boolean = false, scanId: String? = null, ): NavDirections =
            HomeNavDirections.openQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

        fun openApplianceDetail(haIdentifier: String): NavDirections = HomeNavDirections.openApplianceDetail(haIdentifier)
        fun openApplianceEditor(haIdentifier: String): NavDirections = HomeNavDirections.openApplianceEditor(haIdentifier)
        fun openApplianceStatus(haIdentifier: String): NavDirections = HomeNavDirections.openApplianceStatus(haIdentifier)
        fun openApplianceHelp(haIdentifier: String): NavDirections = HomeNavDirections.openApplianceHelp(haIdentifier)
        /**
         * Takes an array of documents rather than an appliance identifier, so the caller must
         * already hold the documents list.
         */
        fun openApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections = HomeNavDirections.openApplianceDocuments(applianceDocumentsArray)
        fun openApplianceManual(haIdentifier: String): NavDirections = HomeNavDirections.openApplianceManual(haIdentifier)
        /**
         * isSettings defaults to true; pass false to reuse the same destination in its other mode.
         */
        fun openApplianceSettings(haIdentifier: String, isSettings: Boolean = true): NavDirections = HomeNavDirections.openApplianceSettings(haIdentifier, isSettings)
        fun openDeviceList(): NavDirections = HomeNavDirections.openDeviceList()
        fun openDashboard(): NavDirections = HomeNavDirections.openDashboard()
        fun openTeaser(teaserPlacement: String, title: String): NavDirections = HomeNavDirections.openTeaser(teaserPlacement, title)

        fun openApplianceFeatures(haIdentifier: String): NavDirections = HomeNavDirections.openApplianceFeatures(haIdentifier)
        fun openNotifications(): NavDirections = HomeNavDirections.openNotifications()
        /**
         * cameFromDash has no default here, unlike sectionId and favoriteId, so every caller must
         * state where it came from.
         */
        fun openFavoriteSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null): NavDirections =
            HomeNavDirections.openFavoriteSection(haIdentifier, cameFromDash, sectionId, favoriteId)
        fun openApplianceSelection(preselectedHomeApplianceId: String? = null): NavDirections = HomeNavDirections.openApplianceSelection(preselectedHomeApplianceId)
        fun openApplianceSchedule(haIdentifier: String): NavDirections = HomeNavDirections.openApplianceSchedule(haIdentifier)
        fun openFavoriteDetail(haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null): NavDirections = HomeNavDirections.openFavoriteDetail(haIdentifier, sectionId, favoriteId)
        fun openApplianceInfo(haIdentifier: String): NavDirections = HomeNavDirections.openApplianceInfo(haIdentifier)
        fun openApplianceUsage(haIdentifier: String, cameFromDash: Boolean): NavDirections = HomeNavDirections.openApplianceUsage(haIdentifier, cameFromDash)
        fun openApplianceProgram(haIdentifier: String): NavDirections = HomeNavDirections.openApplianceProgram(haIdentifier)
        /**
         * showStatusOnly defaults to false, so by default the full statistics view is requested.
         */
        fun openApplianceStatistics(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.openApplianceStatistics(haIdentifier, showStatusOnly)
        fun openApplianceAlerts(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.openApplianceAlerts(haIdentifier, showStatusOnly)
        fun openWelcome(): NavDirections = HomeNavDirections.openWelcome()
        /**
         * All flags default to false and url to null, so untrusted urls are not opened internally
         * unless a caller asks for it.
         */
        fun openWebView(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean = false, url: String? = null, openUntrustedUrlsInternal: Boolean = false): NavDirections =
            HomeNavDirections.openWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
    }
}
