/*
 * Builds Navigation-component NavDirections by handing every call to a HomeNavDirections.Actions
 * factory, with the arguments passed straight through. Nothing here navigates; the caller passes
 * the returned NavDirections to a NavController. The private constructor leaves the companion
 * object as the only entry point. Which destination a call reaches is set by the Actions factory
 * it calls, which often differs from the wrapper's own name.
 */
package com.telvivel.homeconnect.app.ui2019.installation.remote_diagnostics

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

// Navigation directions for this screen; each one forwards to the app-wide graph actions.
class RemoteDiagnosticsNavigation private constructor() {
    companion object {
        fun toApplianceSettingsForHa(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toTaskPlanning(haIdentifier)
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections = HomeNavDirections.Actions.toNotificationCenter(cameFromNotificationSettings)
        /**
         * The returned action is toPasswordChangeSetting, so go by that call, not by this
         * function's name, when tracing where it leads.
         */
        fun toDiagnosticsStart(): NavDirections = HomeNavDirections.Actions.toPasswordChangeSetting()
        /**
         * All four arguments are optional, so toApplianceDiscovery() yields the pairing action
         * with a null result, null vib and pseudoVib, and skipDemoAppliances false.
         */
        fun toApplianceDiscovery(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String? = null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false): NavDirections = HomeNavDirections.Actions.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)
        fun toAccessModeSelection(): NavDirections = HomeNavDirections.Actions.toOnboarding()
        /**
         * profileSettingsType has no default and is forwarded as given; haIdentifier may be null
         * here, unlike the haIdentifier parameters of most other functions in this object.
         */
        fun toProfileSettings(profileSettingsType: Int, haIdentifier: String? = null, cameFromNotificationCenter: Boolean = false): NavDirections = HomeNavDirections.Actions.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)
        fun toAboutAppliance(): NavDirections = HomeNavDirections.Actions.toAppUpdate()
        fun toQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false, allowBtPairingPopup: Boolean = false, scanId: String? = null): NavDirections = HomeNavDirections.Actions.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)
        fun toApplianceHelp(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toTaskCreation(haIdentifier)
        fun toApplianceOverview(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toRefrigerationContent(haIdentifier)
        fun toApplianceSupport(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceHotline(haIdentifier)
        fun toApplianceWarranty(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toEasyStart(haIdentifier)
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections = HomeNavDirections.Actions.toApplianceDocuments(applianceDocumentsArray)
        fun toApplianceManual(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceMedia(haIdentifier)
        /**
         * isSettings defaults to true, while every other Boolean default in this object is false.
         */
        fun toApplianceDetails(haIdentifier: String, isSettings: Boolean = true): NavDirections = HomeNavDirections.Actions.toAppliancesSettings(haIdentifier, isSettings)
        fun toHomeOverview(): NavDirections = HomeNavDirections.Actions.toHome()
        fun toDashboard(): NavDirections = HomeNavDirections.Actions.toDiscover()
        fun toTeaser(teaserPlacement: String, title: String): NavDirections = HomeNavDirections.Actions.toTeaserList(teaserPlacement, title)
        /**
         * This is the one wrapper that returns the toRemoteDiagnostics action itself, keyed by the
         * given haIdentifier.
         */
        fun toApplianceStatus(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toRemoteDiagnostics(haIdentifier)
        fun toApplianceList(): NavDirections = HomeNavDirections.Actions.toAssist()
        /**
         * cameFromDash has no default here or in toApplianceProgram, so each caller must state it;
         * sectionId and favoriteId default to null, as in toApplianceFavorite.
         */
        fun toApplianceFromDash(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null): NavDirections = HomeNavDirections.Actions.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)
        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections = HomeNavDirections.Actions.toApplianceDash(preselectedHomeApplianceId)
        fun toApplianceConnection(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toAdrsSetup(haIdentifier)
        fun toApplianceFavorite(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null): NavDirections = HomeNavDirections.Actions.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)
        fun toApplianceFeatures(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toMyButton(haIdentifier)
        fun toApplianceProgram(haIdentifier: String, cameFromDash: Boolean): NavDirections = HomeNavDirections.Actions.toCoffeePlaylist(haIdentifier, cameFromDash)
        fun toApplianceErrors(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toCleaningRobotMap(haIdentifier)
        /**
         * This function and the next take the same parameters but return the firmware download and
         * firmware update actions respectively; showStatusOnly is false unless given.
         */
        fun toApplianceSettings(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.Actions.toFirmwareDownload(haIdentifier, showStatusOnly)
        fun toApplianceStatusDetails(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.Actions.toFirmwareUpdate(haIdentifier, showStatusOnly)
        fun toAppSettings(): NavDirections = HomeNavDirections.Actions.toProfileSettings()
        /**
         * The four arguments are forwarded in the same order to toInternalWebView; a null url is
         * passed on unchanged, and what happens with it is decided by that destination.
         */
        fun toWebView(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean = false, url: String? = null, openUntrustedUrlsInternal: Boolean = false): NavDirections = HomeNavDirections.Actions.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
    }
}
