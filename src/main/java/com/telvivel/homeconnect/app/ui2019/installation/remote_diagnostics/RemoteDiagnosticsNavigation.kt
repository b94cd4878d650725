package com.telvivel.homeconnect.app.ui2019.installation.remote_diagnostics

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

// Navigation directions for this screen; each one forwards to the app-wide graph actions.
class RemoteDiagnosticsNavigation private constructor() {
    /**
     * The constructor is private, so these directions are reached only through the companion,
     * never through an instance.
     */
    companion object {
        fun toApplianceSettingsForHa(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceSettingsForHa(haIdentifier)
        /**
         * Defaults to false, so a plain call behaves as if the user did not arrive from
         * notification settings.
         */
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections = HomeNavDirections.Actions.toNotificationSettings(cameFromNotificationSettings)
        fun toDiagnosticsStart(): NavDirections = HomeNavDirections.Actions.toDiagnosticsStart()
        /**
         * Every argument defaults to null or false, so a bare call opens discovery with no preset
         * result or identifier and with demo appliances still offered.
         */
        fun toApplianceDiscovery(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String? = null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false): NavDirections = HomeNavDirections.Actions.toApplianceDiscovery(discoveryResult, vib, pseudoVib, skipDemoAppliances)
        fun toAccessModeSelection(): NavDirections = HomeNavDirections.Actions.toAccessModeSelection()
        fun toProfileSettings(profileSettingsType: Int, haIdentifier: String? = null, cameFromNotificationCenter: Boolean = false): NavDirections = HomeNavDirections.Actions.toProfileSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)
        fun toAboutAppliance(): NavDirections = HomeNavDirections.Actions.toAboutAppliance()
        /**
         * With all defaults there is no validator, no result is sent back, the Bluetooth pairing
         * popup is not allowed and no scan id is attached.
         */
        fun toQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false, allowBtPairingPopup: Boolean = false, scanId: String? = null): NavDirections = HomeNavDirections.Actions.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)
        fun toApplianceHelp(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceHelp(haIdentifier)
        fun toApplianceOverview(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceOverview(haIdentifier)
        fun toApplianceSupport(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceSupport(haIdentifier)
        fun toApplianceWarranty(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceWarranty(haIdentifier)
        /**
         * The document array is passed on as it is; an empty array is forwarded unchanged.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections = HomeNavDirections.Actions.toApplianceDocuments(applianceDocumentsArray)
        fun toApplianceManual(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceManual(haIdentifier)
        /**
         * isSettings defaults to true here, unlike the other boolean flags in this file, which
         * default to false.
         */
        fun toApplianceDetails(haIdentifier: String, isSettings: Boolean = true): NavDirections = HomeNavDirections.Actions.toApplianceDetails(haIdentifier, isSettings)
        fun toHomeOverview(): NavDirections = HomeNavDirections.Actions.toHomeOverview()
        fun toDashboard(): NavDirections = HomeNavDirections.Actions.toDashboard()
        fun toTeaser(teaserPlacement: String, title: String): NavDirections = HomeNavDirections.Actions.toTeaser(teaserPlacement, title)
        fun toApplianceStatus(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceStatus(haIdentifier)
        fun toApplianceList(): NavDirections = HomeNavDirections.Actions.toApplianceList()
        /**
         * Unlike toApplianceFavorite, cameFromDash has no default, so a dashboard caller must
         * state it outright.
         */
        fun toApplianceFromDash(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null): NavDirections = HomeNavDirections.Actions.toApplianceFromDash(haIdentifier, cameFromDash, sectionId, favoriteId)
        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections = HomeNavDirections.Actions.toPreselectedAppliance(preselectedHomeApplianceId)
        fun toApplianceConnection(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceConnection(haIdentifier)
        fun toApplianceFavorite(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null): NavDirections = HomeNavDirections.Actions.toApplianceFavorite(haIdentifier, sectionId, favoriteId)
        fun toApplianceFeatures(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceFeatures(haIdentifier)
        /**
         * cameFromDash has no default here either, so every caller must choose it.
         */
        fun toApplianceProgram(haIdentifier: String, cameFromDash: Boolean): NavDirections = HomeNavDirections.Actions.toApplianceProgram(haIdentifier, cameFromDash)
        fun toApplianceErrors(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceErrors(haIdentifier)
        fun toApplianceSettings(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.Actions.toApplianceSettings(haIdentifier, showStatusOnly)
        fun toApplianceStatusDetails(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.Actions.toApplianceStatusDetails(haIdentifier, showStatusOnly)
        fun toAppSettings(): NavDirections = HomeNavDirections.Actions.toAppSettings()
        /**
         * With all defaults the url is null, no JS interface is injected, the footer stays visible
         * and the untrusted-url flag is false; a caller that needs a page must pass the url.
         */
        fun toWebView(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean = false, url: String? = null, openUntrustedUrlsInternal: Boolean = false): NavDirections = HomeNavDirections.Actions.toWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
    }
}
