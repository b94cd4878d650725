/*
 * Gives the teaser list screen a fixed set of navigation actions, each a one-line function that
 * forwards its arguments unchanged to a HomeNavDirections function and returns the resulting
 * NavDirections. No state is kept and no call order matters, and the private constructor leaves
 * the companion functions as the only way in. The destination is whatever the called
 * HomeNavDirections function builds, and its name often differs from the wrapper's
 * (toApplianceDetails forwards to toApplianceMedia). When changing a route, check the target
 * rather than the wrapper name.
 */
package com.telvivel.homeconnect.app.ui2019.discover.teaserlist

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * These suppressions silence the duplicated-code, shadowed-lambda-parameter and
 * local-variable-naming inspections for this class only.
 */
@Suppress("DuplicatedCode", "NestedLambdaShadowedImplicitParameter", "LocalVariableName")
class TeaserListFragmentDirections private constructor() {
    companion object {
        fun toApplianceDetails(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceMedia(haIdentifier)
        /**
         * Kotlin evaluates this default here, so a caller that omits the argument always forwards
         * false, whatever default HomeNavDirections may declare.
         */
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections = HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)
        fun toAppliancesOverview(): NavDirections = HomeNavDirections.toHome()
        /**
         * All four parameters are optional, so toApplianceDiscovery() with no arguments forwards
         * null, null, null and false to toPairing.
         */
        fun toApplianceDiscovery(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String? = null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false): NavDirections = HomeNavDirections.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)
        fun toAddAppliance(): NavDirections = HomeNavDirections.toDiscover()
        /**
         * profileSettingsType is a raw Int passed through with no range check in this wrapper.
         */
        fun toProfileSettings(profileSettingsType: Int, haIdentifier: String? = null, cameFromNotificationCenter: Boolean = false): NavDirections = HomeNavDirections.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)
        fun toHomeDashboard(): NavDirections = HomeNavDirections.toAssist()
        fun toQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false, allowBtPairingPopup: Boolean = false, scanId: String? = null): NavDirections = HomeNavDirections.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)
        fun toApplianceSettings(haIdentifier: String): NavDirections = HomeNavDirections.toTaskPlanning(haIdentifier)
        fun toApplianceInformation(haIdentifier: String): NavDirections = HomeNavDirections.toTaskCreation(haIdentifier)
        fun toApplianceConnection(haIdentifier: String): NavDirections = HomeNavDirections.toAdrsSetup(haIdentifier)
        fun toApplianceRepair(haIdentifier: String): NavDirections = HomeNavDirections.toRemoteDiagnostics(haIdentifier)
        /**
         * The array reference is handed straight on, and no copy is made in this function.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections = HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)
        fun toApplianceFirmware(haIdentifier: String): NavDirections = HomeNavDirections.toRefrigerationContent(haIdentifier)
        /**
         * isSettings defaults to true, unlike every other defaulted Boolean in this class, each of
         * which defaults to false.
         */
        fun toApplianceWizard(haIdentifier: String, isSettings: Boolean = true): NavDirections = HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)
        fun toHomeConnectIntro(): NavDirections = HomeNavDirections.toAppUpdate()
        fun toLogin(): NavDirections = HomeNavDirections.toPasswordChangeSetting()
        /**
         * Both parameters are non-null Strings, matching the two keys that
         * TeaserListFragmentArgs.fromBundle requires to be present and non-null.
         */
        fun toTeaserList(teaserPlacement: String, title: String): NavDirections = HomeNavDirections.toTeaserList(teaserPlacement, title)
        fun toApplianceHistory(haIdentifier: String): NavDirections = HomeNavDirections.toMyButton(haIdentifier)
        fun toWelcome(): NavDirections = HomeNavDirections.toOnboarding()
        /**
         * cameFromDash has no default, so every caller must state it, while sectionId and
         * favoriteId may be omitted and then forward as null.
         */
        fun toDashSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null): NavDirections = HomeNavDirections.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)
        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections = HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)
        fun toApplianceUsage(haIdentifier: String): NavDirections = HomeNavDirections.toEasyStart(haIdentifier)
        fun toApplianceFavorite(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null): NavDirections = HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)
        fun toApplianceStatus(haIdentifier: String): NavDirections = HomeNavDirections.toCleaningRobotMap(haIdentifier)
        fun toApplianceOptions(haIdentifier: String, cameFromDash: Boolean): NavDirections = HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)
        fun toApplianceError(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceHotline(haIdentifier)
        fun toApplianceStatusView(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)
        fun toApplianceControl(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)
        fun toAccountSettings(): NavDirections = HomeNavDirections.toProfileSettings()
        /**
         * Called with no arguments, this forwards false, false, null and false, in that order, to
         * toInternalWebView.
         */
        fun toWebView(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean = false, url: String? = null, openUntrustedUrlsInternal: Boolean = false): NavDirections = HomeNavDirections.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
    }
}
