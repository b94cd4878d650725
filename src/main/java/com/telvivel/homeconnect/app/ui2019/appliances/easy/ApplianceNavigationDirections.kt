/*
 * Builds NavDirections for app screens by passing each call on to a HomeNavDirections.Actions
 * factory. Arguments, including defaulted ones, are forwarded in the same order. The screen each
 * function reaches is set by the Actions factory it calls, not by the function's own name. For
 * example, toApplianceList returns toPasswordChangeSetting and toAbout returns toAppUpdate, so
 * check the called factory before changing a route. The class holds no state.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.easy

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor blocks instances, so only the companion functions are used.
 */
class ApplianceNavigationDirections private constructor() {
companion object {
        fun toApplianceDetails(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceMedia(haIdentifier)

        /**
         * With no argument, the default false is forwarded, which gives the same action as passing
         * false.
         */
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections = HomeNavDirections.Actions.toNotificationCenter(cameFromNotificationSettings)

        fun toApplianceList(): NavDirections = HomeNavDirections.Actions.toPasswordChangeSetting()

        /**
         * Every parameter has a default. Calling it with none yields a pairing action with null
         * discoveryResult, vib and pseudoVib, and skipDemoAppliances set to false.
         */
        fun toHomeApplianceDiscovery(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String? = null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false): NavDirections = HomeNavDirections.Actions.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun toHome(): NavDirections = HomeNavDirections.Actions.toHome()

        /**
         * Only profileSettingsType is required. haIdentifier defaults to null and
         * cameFromNotificationCenter to false.
         */
        fun toProfileSettings(profileSettingsType: Int, haIdentifier: String? = null, cameFromNotificationCenter: Boolean = false): NavDirections = HomeNavDirections.Actions.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

        fun toAddAppliance(): NavDirections = HomeNavDirections.Actions.toOnboarding()

        /**
         * Calling toQrScanner() with no arguments yields a scanner action with a null validator, a
         * null scanId, and sendResult and allowBtPairingPopup both false.
         */
        fun toQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false, allowBtPairingPopup: Boolean = false, scanId: String? = null): NavDirections = HomeNavDirections.Actions.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

        fun toApplianceWarnings(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toRemoteDiagnostics(haIdentifier)

        fun toApplianceFavorites(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toMyButton(haIdentifier)

        fun toApplianceStatus(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toTaskPlanning(haIdentifier)

        fun toApplianceInfo(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toTaskCreation(haIdentifier)

        /**
         * Takes the document array itself rather than an appliance identifier, and hands it on to
         * the action.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections = HomeNavDirections.Actions.toApplianceDocuments(applianceDocumentsArray)

        fun toApplianceSupport(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceHotline(haIdentifier)

        /**
         * isSettings defaults to true. The other defaulted Boolean parameters in this companion
         * default to false.
         */
        fun toApplianceSettingsFor(haIdentifier: String, isSettings: Boolean = true): NavDirections = HomeNavDirections.Actions.toAppliancesSettings(haIdentifier, isSettings)

        fun toAppliancesOverview(): NavDirections = HomeNavDirections.Actions.toDiscover()

        fun toProfile(): NavDirections = HomeNavDirections.Actions.toProfileSettings()

        fun toTeaser(teaserPlacement: String, title: String): NavDirections = HomeNavDirections.Actions.toTeaserList(teaserPlacement, title)

        fun toApplianceOnboarding(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toRefrigerationContent(haIdentifier)

        fun toAbout(): NavDirections = HomeNavDirections.Actions.toAppUpdate()

        /**
         * cameFromDash has no default and must be given. sectionId and favoriteId default to null.
         */
        fun toApplianceSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null): NavDirections = HomeNavDirections.Actions.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections = HomeNavDirections.Actions.toApplianceDash(preselectedHomeApplianceId)

        fun toApplianceConfig(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toEasyStart(haIdentifier)

        fun toApplianceFavoriteSection(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null): NavDirections = HomeNavDirections.Actions.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun toApplianceCommunity(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toCleaningRobotMap(haIdentifier)

        /**
         * As in toApplianceSection, cameFromDash must be supplied by the caller.
         */
        fun toApplianceDash(haIdentifier: String, cameFromDash: Boolean): NavDirections = HomeNavDirections.Actions.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun toApplianceHelp(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toAdrsSetup(haIdentifier)

        /**
         * This and toApplianceStatusOnlyDetail take the same parameters and differ only in the
         * action called. Both default showStatusOnly to false.
         */
        fun toApplianceStatusOnly(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.Actions.toFirmwareUpdate(haIdentifier, showStatusOnly)

        fun toApplianceStatusOnlyDetail(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.Actions.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun toSupport(): NavDirections = HomeNavDirections.Actions.toAssist()

        /**
         * All parameters have defaults. Calling it with no arguments yields a web view action with
         * a null url and all three flags false.
         */
        fun toWebPage(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean = false, url: String? = null, openUntrustedUrlsInternal: Boolean = false): NavDirections = HomeNavDirections.Actions.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)

}
}
