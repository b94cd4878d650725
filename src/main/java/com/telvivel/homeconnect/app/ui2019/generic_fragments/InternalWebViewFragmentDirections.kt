/*
 * Exposes the navigation actions available from the internal web view screen as static factory
 * functions. Each one forwards its arguments unchanged to a function on HomeNavDirections and
 * returns that NavDirections object. The class holds no state, and its private constructor means
 * it is used only through the companion. Several names here differ from the HomeNavDirections
 * function they call, so the destination is set by the called function, not by the name on this
 * side.
 */
package com.telvivel.homeconnect.app.ui2019.generic_fragments

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

class InternalWebViewFragmentDirections private constructor() {
  companion object {
    /**
     * Returns HomeNavDirections.toPasswordChangeSetting() rather than an action of its own.
     */
    fun toWelcome(): NavDirections = HomeNavDirections.toPasswordChangeSetting()

    fun toHomeOverview(): NavDirections = HomeNavDirections.toHome()

    fun toOnboarding(): NavDirections = HomeNavDirections.toOnboarding()

    fun toDashboard(): NavDirections = HomeNavDirections.toDiscover()

    /**
     * sectionId and favoriteId default to null and are passed to toApplianceControl together with
     * haIdentifier and cameFromDash.
     */
    fun toDashboardSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String? =
        null, favoriteId: String? = null): NavDirections = HomeNavDirections.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

    fun toFavoriteSection(haIdentifier: String, sectionId: String? = null, favoriteId: String? =
        null): NavDirections = HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

    /**
     * All four parameters are optional, so a caller can pass none of them. The discovery result
     * and both vib strings default to null, and skipDemoAppliances defaults to false.
     */
    fun toApplianceDiscovery(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String?
        = null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false): NavDirections = HomeNavDirections.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)

    fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections = HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)

    fun toApplianceStatus(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)

    fun toApplianceStatusDetails(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)

    fun toApplianceSetupStep(haIdentifier: String): NavDirections = HomeNavDirections.toTaskPlanning(haIdentifier)

    fun toApplianceConnection(haIdentifier: String): NavDirections = HomeNavDirections.toAdrsSetup(haIdentifier)

    fun toApplianceFirmware(haIdentifier: String): NavDirections = HomeNavDirections.toTaskCreation(haIdentifier)

    fun toApplianceDetails(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceMedia(haIdentifier)

    fun toApplianceDashboard(haIdentifier: String, cameFromDash: Boolean): NavDirections =
        HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)

    fun toApplianceSection(haIdentifier: String, isSettings: Boolean = true): NavDirections = HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)

    fun toApplianceSettingsForm(haIdentifier: String): NavDirections = HomeNavDirections.toRemoteDiagnostics(haIdentifier)

    /**
     * The parameter names and defaults match InternalWebViewFragmentArgs field for field.
     */
    fun toInternalWebView(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean =
        false, url: String? = null, openUntrustedUrlsInternal: Boolean = false): NavDirections = HomeNavDirections.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)

    fun toApplianceWebView(haIdentifier: String): NavDirections = HomeNavDirections.toRefrigerationContent(haIdentifier)

    fun toAppHome(): NavDirections = HomeNavDirections.toAssist()

    fun toAppSettings(): NavDirections = HomeNavDirections.toProfileSettings()

    fun toApplianceOverview(haIdentifier: String): NavDirections = HomeNavDirections.toMyButton(haIdentifier)

    /**
     * profileSettingsType is required and is passed through as a raw Int. Only haIdentifier and
     * cameFromNotificationCenter have defaults.
     */
    fun toProfileSettings(profileSettingsType: Int, haIdentifier: String? = null,
        cameFromNotificationCenter: Boolean = false): NavDirections = HomeNavDirections.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

    fun toApplianceRemoval(haIdentifier: String): NavDirections = HomeNavDirections.toEasyStart(haIdentifier)

    fun toSettingsHome(): NavDirections = HomeNavDirections.toAppUpdate()

    fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections =
        HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)

    /**
     * Every QR scanner parameter is optional: the validator and scanId default to null, and both
     * flags default to false.
     */
    fun toQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false,
        allowBtPairingPopup: Boolean = false, scanId: String? = null): NavDirections = HomeNavDirections.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

    fun toApplianceHelp(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceHotline(haIdentifier)

    fun toApplianceAnalytics(haIdentifier: String): NavDirections = HomeNavDirections.toCleaningRobotMap(haIdentifier)

    fun toTeaser(teaserPlacement: String, title: String): NavDirections = HomeNavDirections.toTeaserList(teaserPlacement, title)

    /**
     * The array is handed to HomeNavDirections as it is, with no copy made here.
     */
    fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections = HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)
  }
}
