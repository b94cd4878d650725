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
     * Every function only forwards to the matching HomeNavDirections action, so argument order and
     * defaults must be kept in step with that action.
     */
    companion object {
        fun toApplianceOverview(haIdentifier: String) = HomeNavDirections.actions.toApplianceOverview(haIdentifier)
        /**
         * Defaults to false, meaning the caller did not arrive from the notification settings
         * screen.
         */
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false) = HomeNavDirections.actions.toNotificationSettings(cameFromNotificationSettings)
        fun toHomeDashboard() = HomeNavDirections.actions.toHomeDashboard()
        /**
         * All arguments are optional; with no discovery result or identifiers the discovery flow
         * starts without a preselected appliance.
         */
        fun toApplianceDiscovery(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String? = null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false) = HomeNavDirections.actions.toApplianceDiscovery(discoveryResult, vib, pseudoVib, skipDemoAppliances)
        fun toAddAppliance() = HomeNavDirections.actions.toAddAppliance()
        fun toProfileSettings(profileSettingsType: Int, haIdentifier: String? = null, cameFromNotificationCenter: Boolean = false) = HomeNavDirections.actions.toProfileSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)
        fun toSettingsMain() = HomeNavDirections.actions.toSettingsMain()
        /**
         * With sendResult false the scanner is opened without asking it to send a result, and with
         * a null validator none is passed on.
         */
        fun toQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false, allowBtPairingPopup: Boolean = false, scanId: String? = null) = HomeNavDirections.actions.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)
        fun toApplianceInfo(haIdentifier: String) = HomeNavDirections.actions.toApplianceInfo(haIdentifier)
        fun toApplianceSupport(haIdentifier: String) = HomeNavDirections.actions.toApplianceSupport(haIdentifier)
        fun toApplianceDocuments(haIdentifier: String) = HomeNavDirections.actions.toApplianceDocuments(haIdentifier)
        fun toApplianceHelp(haIdentifier: String) = HomeNavDirections.actions.toApplianceHelp(haIdentifier)
        fun toDocumentDownloads(applianceDocumentsArray: Array<ApplianceDocumentRestData>) = HomeNavDirections.actions.toDocumentDownloads(applianceDocumentsArray)
        fun toApplianceConnect(haIdentifier: String) = HomeNavDirections.actions.toApplianceConnect(haIdentifier)
        /**
         * isSettings defaults to true, unlike most flags here, so a plain call opens setup in its
         * settings variant.
         */
        fun toApplianceSetup(haIdentifier: String, isSettings: Boolean = true) = HomeNavDirections.actions.toApplianceSetup(haIdentifier, isSettings)
        fun toWelcome() = HomeNavDirections.actions.toWelcome()
        fun toLegalInfo() = HomeNavDirections.actions.toLegalInfo()
        fun toTeaser(teaserPlacement: String, title: String) = HomeNavDirections.actions.toTeaser(teaserPlacement, title)
        fun toApplianceMenu(haIdentifier: String) = HomeNavDirections.actions.toApplianceMenu(haIdentifier)
        fun toOnboarding() = HomeNavDirections.actions.toOnboarding()
        /**
         * cameFromDash has no default and must be supplied by every caller; section and favorite
         * ids are optional.
         */
        fun toApplianceSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null) = HomeNavDirections.actions.toApplianceSection(haIdentifier, cameFromDash, sectionId, favoriteId)
        fun toApplianceSelection(preselectedHomeApplianceId: String? = null) = HomeNavDirections.actions.toApplianceSelection(preselectedHomeApplianceId)
        fun toApplianceStatus(haIdentifier: String) = HomeNavDirections.actions.toApplianceStatus(haIdentifier)
        fun toApplianceFavorite(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null) = HomeNavDirections.actions.toApplianceFavorite(haIdentifier, sectionId, favoriteId)
        fun toApplianceWarranty(haIdentifier: String) = HomeNavDirections.actions.toApplianceWarranty(haIdentifier)
        fun toApplianceDashboard(haIdentifier: String, cameFromDash: Boolean) = HomeNavDirections.actions.toApplianceDashboard(haIdentifier, cameFromDash)
        fun toApplianceRemoteControl(haIdentifier: String) = HomeNavDirections.actions.toApplianceRemoteControl(haIdentifier)
        fun toApplianceProgram(haIdentifier: String, showStatusOnly: Boolean = false) = HomeNavDirections.actions.toApplianceProgram(haIdentifier, showStatusOnly)
        fun toApplianceOverviewStatus(haIdentifier: String, showStatusOnly: Boolean = false) = HomeNavDirections.actions.toApplianceOverviewStatus(haIdentifier, showStatusOnly)
        fun toHelpCenter() = HomeNavDirections.actions.toHelpCenter()
        /**
         * openUntrustedUrlsInternal defaults to false and url may be null; both are passed
         * unchanged to the web page action.
         */
        fun toWebPage(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean = false, url: String? = null, openUntrustedUrlsInternal: Boolean = false) = HomeNavDirections.actions.toWebPage(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)



    }

}
