/*
 * Collects navigation functions in the companion object of a class whose private constructor
 * blocks instances, so callers use them statically, e.g.
 * CleaningRobotMapNavigation.toHomeDashboard(). No function builds anything itself: each passes
 * its arguments, in the same order, to one HomeNavDirections.Actions function and returns that
 * direction. The screen reached is set by the Actions function called, not by the local function
 * name, so read the right-hand side when changing a route.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobotmap

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Navigation directions reachable from the cleaning robot map, delegating to the global home graph actions.
 */
class CleaningRobotMapNavigation private constructor() {

    /**
     * Every function is an expression body whose return type comes from the Actions call, so
     * changing the target action also changes what callers receive.
     */
    companion object {
        fun toApplianceOverview(haIdentifier: String) = HomeNavDirections.Actions.toTaskPlanning(haIdentifier)
        /**
         * cameFromNotificationSettings defaults to false, so callers may omit it, and the value
         * goes straight into toNotificationCenter.
         */
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false) = HomeNavDirections.Actions.toNotificationCenter(cameFromNotificationSettings)
        fun toHomeDashboard() = HomeNavDirections.Actions.toHome()
        /**
         * All four parameters are optional, so a call with no arguments passes null, null, null
         * and false to toPairing.
         */
        fun toApplianceDiscovery(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String? = null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false) = HomeNavDirections.Actions.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)
        fun toAddAppliance() = HomeNavDirections.Actions.toPasswordChangeSetting()
        /**
         * profileSettingsType is a plain Int with no range check here, and whatever value arrives
         * is handed on to toProfileDetailedSettings.
         */
        fun toProfileSettings(profileSettingsType: Int, haIdentifier: String? = null, cameFromNotificationCenter: Boolean = false) = HomeNavDirections.Actions.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)
        fun toSettingsMain() = HomeNavDirections.Actions.toProfileSettings()
        fun toQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false, allowBtPairingPopup: Boolean = false, scanId: String? = null) = HomeNavDirections.Actions.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)
        fun toApplianceInfo(haIdentifier: String) = HomeNavDirections.Actions.toTaskCreation(haIdentifier)
        fun toApplianceSupport(haIdentifier: String) = HomeNavDirections.Actions.toApplianceHotline(haIdentifier)
        fun toApplianceDocuments(haIdentifier: String) = HomeNavDirections.Actions.toApplianceMedia(haIdentifier)
        fun toApplianceHelp(haIdentifier: String) = HomeNavDirections.Actions.toRefrigerationContent(haIdentifier)
        fun toDocumentDownloads(applianceDocumentsArray: Array<ApplianceDocumentRestData>) = HomeNavDirections.Actions.toApplianceDocuments(applianceDocumentsArray)
        fun toApplianceConnect(haIdentifier: String) = HomeNavDirections.Actions.toAdrsSetup(haIdentifier)
        /**
         * isSettings is the only flag in this object that defaults to true, so
         * toApplianceSetup(id) passes true to toAppliancesSettings.
         */
        fun toApplianceSetup(haIdentifier: String, isSettings: Boolean = true) = HomeNavDirections.Actions.toAppliancesSettings(haIdentifier, isSettings)
        fun toWelcome() = HomeNavDirections.Actions.toDiscover()
        fun toLegalInfo() = HomeNavDirections.Actions.toAppUpdate()
        fun toTeaser(teaserPlacement: String, title: String) = HomeNavDirections.Actions.toTeaserList(teaserPlacement, title)
        fun toApplianceMenu(haIdentifier: String) = HomeNavDirections.Actions.toMyButton(haIdentifier)
        fun toOnboarding() = HomeNavDirections.Actions.toOnboarding()
        /**
         * cameFromDash has no default and must always be given, while sectionId and favoriteId
         * fall back to null.
         */
        fun toApplianceSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null) = HomeNavDirections.Actions.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)
        fun toApplianceSelection(preselectedHomeApplianceId: String? = null) = HomeNavDirections.Actions.toApplianceDash(preselectedHomeApplianceId)
        fun toApplianceStatus(haIdentifier: String) = HomeNavDirections.Actions.toRemoteDiagnostics(haIdentifier)
        fun toApplianceFavorite(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null) = HomeNavDirections.Actions.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)
        fun toApplianceWarranty(haIdentifier: String) = HomeNavDirections.Actions.toEasyStart(haIdentifier)
        /**
         * cameFromDash is required here as in toApplianceSection and is forwarded to
         * toCoffeePlaylist.
         */
        fun toApplianceDashboard(haIdentifier: String, cameFromDash: Boolean) = HomeNavDirections.Actions.toCoffeePlaylist(haIdentifier, cameFromDash)
        fun toApplianceRemoteControl(haIdentifier: String) = HomeNavDirections.Actions.toCleaningRobotMap(haIdentifier)
        /**
         * This function and the next have the same signature but call different actions:
         * toFirmwareDownload here and toFirmwareUpdate below.
         */
        fun toApplianceProgram(haIdentifier: String, showStatusOnly: Boolean = false) = HomeNavDirections.Actions.toFirmwareDownload(haIdentifier, showStatusOnly)
        fun toApplianceOverviewStatus(haIdentifier: String, showStatusOnly: Boolean = false) = HomeNavDirections.Actions.toFirmwareUpdate(haIdentifier, showStatusOnly)
        fun toHelpCenter() = HomeNavDirections.Actions.toAssist()
        /**
         * Called as a bare toWebPage(), this passes false, false, null and false to
         * toInternalWebView.
         */
        fun toWebPage(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean = false, url: String? = null, openUntrustedUrlsInternal: Boolean = false) = HomeNavDirections.Actions.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)



    }

}
