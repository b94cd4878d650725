/*
 * Collects the navigation targets reachable from the appliance inventory list as functions on a
 * companion object. Each function forwards its arguments unchanged and in the same order to a
 * single HomeNavDirections factory and returns that NavDirections. The destination and how its
 * arguments are stored are therefore decided in HomeNavDirections, not here. Defaults declared on
 * these functions are applied before forwarding, so a caller that omits an argument gets the value
 * written here.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.inventory

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor leaves the companion as the only way to use this class.
 */
class ApplianceInventoryListFragmentDirections private constructor() {
    companion object {
        /**
         * Local function names differ from the HomeNavDirections functions they call, so the
         * destination reached is whatever the called function builds.
         */
        fun toApplianceDetails(haIdentifier: String): NavDirections = HomeNavDirections.toTaskPlanning(haIdentifier)

        /**
         * Omitting the flag forwards false.
         */
        fun toAddAppliance(cameFromNotificationSettings: Boolean = false): NavDirections = HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)

        fun toHome(): NavDirections = HomeNavDirections.toHome()

        /**
         * A call with no arguments forwards null for the discovery result and both identifier
         * strings, and false for skipping demo appliances; the return type is inferred from the
         * called function.
         */
        fun toApplianceDiscovery(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String? = null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false) = HomeNavDirections.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun toSearch(): NavDirections = HomeNavDirections.toDiscover()

        /**
         * profileSettingsType is passed through as a raw Int with no range check here;
         * haIdentifier defaults to null and the flag to false.
         */
        fun toProfileSettings(profileSettingsType: Int, haIdentifier: String? = null, cameFromNotificationCenter: Boolean = false): NavDirections = HomeNavDirections.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

        fun toNotifications(): NavDirections = HomeNavDirections.toProfileSettings()

        /**
         * All four parameters have defaults, so a bare call forwards null, false, false and null.
         */
        fun toQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false, allowBtPairingPopup: Boolean = false, scanId: String? = null) = HomeNavDirections.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

        fun toApplianceOverview(haIdentifier: String): NavDirections = HomeNavDirections.toTaskCreation(haIdentifier)

        fun toApplianceInstructions(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceMedia(haIdentifier)

        fun toApplianceErrors(haIdentifier: String): NavDirections = HomeNavDirections.toRefrigerationContent(haIdentifier)

        fun toApplianceStatus(haIdentifier: String): NavDirections = HomeNavDirections.toRemoteDiagnostics(haIdentifier)

        /**
         * The array reference itself is forwarded; nothing here copies or filters the documents.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>) = HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)

        fun toApplianceWarranty(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceHotline(haIdentifier)

        /**
         * isSettings defaults to true, the only boolean default in this class that is true.
         */
        fun toApplianceSettings(haIdentifier: String, isSettings: Boolean = true): NavDirections = HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)

        fun toSupport(): NavDirections = HomeNavDirections.toAssist()

        fun toAppliancesList(): NavDirections = HomeNavDirections.toPasswordChangeSetting()

        fun toTeaser(teaserPlacement: String, title: String): NavDirections = HomeNavDirections.toTeaserList(teaserPlacement, title)

        fun toApplianceInfo(haIdentifier: String): NavDirections = HomeNavDirections.toMyButton(haIdentifier)

        fun toApplianceOnboarding(): NavDirections = HomeNavDirections.toOnboarding()

        /**
         * cameFromDash has no default and must be given; sectionId and favoriteId default to null.
         */
        fun toFavorites(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null) = HomeNavDirections.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun toAppliancePreselection(preselectedHomeApplianceId: String? = null): NavDirections = HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)

        fun toApplianceCare(haIdentifier: String): NavDirections = HomeNavDirections.toCleaningRobotMap(haIdentifier)

        fun toApplianceSection(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null) = HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun toApplianceTutorial(haIdentifier: String): NavDirections = HomeNavDirections.toAdrsSetup(haIdentifier)

        /**
         * cameFromDash is required here as well.
         */
        fun toApplianceDashboard(haIdentifier: String, cameFromDash: Boolean) = HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun toApplianceProgram(haIdentifier: String): NavDirections = HomeNavDirections.toEasyStart(haIdentifier)

        /**
         * showStatusOnly defaults to false in this function and in the next one.
         */
        fun toApplianceWebView(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun toApplianceStatusOnly(haIdentifier: String, showStatusOnly: Boolean = false) = HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)

        fun toTerms(): NavDirections = HomeNavDirections.toAppUpdate()

        /**
         * A bare call forwards false for all three flags and a null url.
         */
        fun toWebView(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean = false, url: String? = null, openUntrustedUrlsInternal: Boolean = false) = HomeNavDirections.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
    }
}
