/*
 * Collects navigation targets as companion functions. Each function wraps one HomeNavDirections
 * call and returns NavDirections, which can be passed to NavController.navigate. Arguments pass
 * straight through in the same order, and the defaults set here let callers omit them. The private
 * constructor leaves the companion as the only way in. The destination is set by the
 * HomeNavDirections function that is called, not by the wrapper's name; for example,
 * openApplianceManual builds toCleaningRobotMap.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.settings

import androidx.navigation.NavDirections

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

class SettingsNavigation private constructor() {
    companion object {
        /**
         * Takes only the appliance id and builds toRefrigerationContent with it.
         */
        fun openApplianceOverview(haIdentifier: String): NavDirections = HomeNavDirections.toRefrigerationContent(haIdentifier)
        /**
         * cameFromNotificationSettings defaults to false, so openSettingsHome() forwards false to
         * toNotificationCenter.
         */
        fun openSettingsHome(cameFromNotificationSettings: Boolean = false): NavDirections =
            HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)
        /**
         * Takes no arguments and always returns the toPasswordChangeSetting direction.
         */
        fun openAppSettings(): NavDirections = HomeNavDirections.toPasswordChangeSetting()
        /**
         * Every argument has a default, so a bare call forwards null, null, null and false to
         * toPairing.
         */
        fun openApplianceSetup(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String? = null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false): NavDirections =
            HomeNavDirections.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)
        /**
         * Returns the toAppUpdate direction.
         */
        fun openHomeApplianceList(): NavDirections = HomeNavDirections.toAppUpdate()
        /**
         * profileSettingsType is the only required argument; haIdentifier defaults to null and
         * cameFromNotificationCenter to false.
         */
        fun openProfileSettings(profileSettingsType: Int, haIdentifier: String? = null, cameFromNotificationCenter: Boolean = false): NavDirections =
            HomeNavDirections.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)
        fun openSupport(): NavDirections = HomeNavDirections.toAssist()
        /**
         * Kotlin allows the trailing comma after scanId; since every argument has a default,
         * openQrScanner() is a valid call.
         */
        fun openQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false, allowBtPairingPopup: Boolean = false, scanId: String? = null, ): NavDirections =
            HomeNavDirections.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

        /**
         * From here to openTeaser, each wrapper forwards its arguments without changing them.
         */
        fun openApplianceDetail(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceMedia(haIdentifier)
        fun openApplianceEditor(haIdentifier: String): NavDirections = HomeNavDirections.toTaskCreation(haIdentifier)
        fun openApplianceStatus(haIdentifier: String): NavDirections = HomeNavDirections.toRemoteDiagnostics(haIdentifier)
        fun openApplianceHelp(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceHotline(haIdentifier)
        /**
         * The array is passed as given, including an empty one; nothing here filters it.
         */
        fun openApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections = HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)
        fun openApplianceManual(haIdentifier: String): NavDirections = HomeNavDirections.toCleaningRobotMap(haIdentifier)
        /**
         * isSettings defaults to true here, while every other Boolean default in this object is
         * false.
         */
        fun openApplianceSettings(haIdentifier: String, isSettings: Boolean = true): NavDirections = HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)
        fun openDeviceList(): NavDirections = HomeNavDirections.toDiscover()
        fun openDashboard(): NavDirections = HomeNavDirections.toHome()
        /**
         * Both teaserPlacement and title are required, with no defaults.
         */
        fun openTeaser(teaserPlacement: String, title: String): NavDirections = HomeNavDirections.toTeaserList(teaserPlacement, title)

        fun openApplianceFeatures(haIdentifier: String): NavDirections = HomeNavDirections.toMyButton(haIdentifier)
        fun openNotifications(): NavDirections = HomeNavDirections.toProfileSettings()
        /**
         * cameFromDash must be given; sectionId and favoriteId default to null, so
         * openFavoriteSection(id, true) forwards id, true, null, null.
         */
        fun openFavoriteSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null): NavDirections =
            HomeNavDirections.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)
        /**
         * The default null is forwarded as is, so no appliance id reaches toApplianceDash.
         */
        fun openApplianceSelection(preselectedHomeApplianceId: String? = null): NavDirections = HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)
        fun openApplianceSchedule(haIdentifier: String): NavDirections = HomeNavDirections.toTaskPlanning(haIdentifier)
        /**
         * Takes the same optional sectionId and favoriteId as openFavoriteSection but has no
         * cameFromDash, and it targets toApplianceZoneControl.
         */
        fun openFavoriteDetail(haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null): NavDirections = HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)
        fun openApplianceInfo(haIdentifier: String): NavDirections = HomeNavDirections.toAdrsSetup(haIdentifier)
        /**
         * cameFromDash is required here as well and is forwarded to toCoffeePlaylist.
         */
        fun openApplianceUsage(haIdentifier: String, cameFromDash: Boolean): NavDirections = HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)
        fun openApplianceProgram(haIdentifier: String): NavDirections = HomeNavDirections.toEasyStart(haIdentifier)
        /**
         * This function and openApplianceAlerts share a showStatusOnly flag that defaults to
         * false, but they build toFirmwareUpdate and toFirmwareDownload respectively.
         */
        fun openApplianceStatistics(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)
        fun openApplianceAlerts(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)
        fun openWelcome(): NavDirections = HomeNavDirections.toOnboarding()
        /**
         * With all defaults, this forwards false, false, a null url and false to
         * toInternalWebView.
         */
        fun openWebView(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean = false, url: String? = null, openUntrustedUrlsInternal: Boolean = false): NavDirections =
            HomeNavDirections.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
    }
}
