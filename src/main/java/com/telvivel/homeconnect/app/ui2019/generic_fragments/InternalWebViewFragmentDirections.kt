package com.telvivel.homeconnect.app.ui2019.generic_fragments

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Navigation actions available from the web view screen; each delegates to HomeNavDirections with
 * the same arguments, so the destinations are shared rather than defined here.
 */
class InternalWebViewFragmentDirections private constructor() {
  companion object {
    fun toWelcome(): NavDirections = HomeNavDirections.toWelcome()

    fun toHomeOverview(): NavDirections = HomeNavDirections.toHomeOverview()

    fun toOnboarding(): NavDirections = HomeNavDirections.toOnboarding()

    fun toDashboard(): NavDirections = HomeNavDirections.toDashboard()

    /**
     * sectionId and favoriteId are optional and default to null.
     */
    fun toDashboardSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String? =
        null, favoriteId: String? = null): NavDirections = HomeNavDirections.toDashboardSection(haIdentifier, cameFromDash, sectionId, favoriteId)

    fun toFavoriteSection(haIdentifier: String, sectionId: String? = null, favoriteId: String? =
        null): NavDirections = HomeNavDirections.toFavoriteSection(haIdentifier, sectionId, favoriteId)

    /**
     * Every discovery argument is optional; skipDemoAppliances defaults to false.
     */
    fun toApplianceDiscovery(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String?
        = null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false): NavDirections = HomeNavDirections.toApplianceDiscovery(discoveryResult, vib, pseudoVib, skipDemoAppliances)

    fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections = HomeNavDirections.toPreselectedAppliance(preselectedHomeApplianceId)

    fun toApplianceStatus(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.toApplianceStatus(haIdentifier, showStatusOnly)

    fun toApplianceStatusDetails(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.toApplianceStatusDetails(haIdentifier, showStatusOnly)

    fun toApplianceSetupStep(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceSetupStep(haIdentifier)

    fun toApplianceConnection(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceConnection(haIdentifier)

    fun toApplianceFirmware(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceFirmware(haIdentifier)

    fun toApplianceDetails(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceDetails(haIdentifier)

    fun toApplianceDashboard(haIdentifier: String, cameFromDash: Boolean): NavDirections =
        HomeNavDirections.toApplianceDashboard(haIdentifier, cameFromDash)

    /**
     * isSettings defaults to true, unlike the other boolean options here, which default to false.
     */
    fun toApplianceSection(haIdentifier: String, isSettings: Boolean = true): NavDirections = HomeNavDirections.toApplianceSection(haIdentifier, isSettings)

    fun toApplianceSettingsForm(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceSettingsForm(haIdentifier)

    /**
     * Opens another web view screen; the parameters map one to one onto
     * InternalWebViewFragmentArgs with the same defaults.
     */
    fun toInternalWebView(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean =
        false, url: String? = null, openUntrustedUrlsInternal: Boolean = false): NavDirections = HomeNavDirections.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)

    fun toApplianceWebView(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceWebView(haIdentifier)

    fun toAppHome(): NavDirections = HomeNavDirections.toAppHome()

    fun toAppSettings(): NavDirections = HomeNavDirections.toAppSettings()

    fun toApplianceOverview(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceOverview(haIdentifier)

    /**
     * profileSettingsType is a required Int; the appliance identifier is optional.
     */
    fun toProfileSettings(profileSettingsType: Int, haIdentifier: String? = null,
        cameFromNotificationCenter: Boolean = false): NavDirections = HomeNavDirections.toProfileSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

    fun toApplianceRemoval(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceRemoval(haIdentifier)

    fun toSettingsHome(): NavDirections = HomeNavDirections.toSettingsHome()

    fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections =
        HomeNavDirections.toNotificationSettings(cameFromNotificationSettings)

    /**
     * The validator and scanId default to null, and both flags are off unless passed.
     */
    fun toQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false,
        allowBtPairingPopup: Boolean = false, scanId: String? = null): NavDirections = HomeNavDirections.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

    fun toApplianceHelp(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceHelp(haIdentifier)

    fun toApplianceAnalytics(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceAnalytics(haIdentifier)

    fun toTeaser(teaserPlacement: String, title: String): NavDirections = HomeNavDirections.toTeaser(teaserPlacement, title)

    /**
     * The document array is passed on as given.
     */
    fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections = HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)
  }
}
