package com.telvivel.homeconnect.app.qrscanner

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Holds only static factories, so the private constructor keeps it from being instantiated.
 */
class QrScannerNavigation private constructor() {

    /**
     * Each function forwards unchanged to HomeNavDirections, keeping the scanner's destinations in
     * one place; defaults here must match the ones there, or callers that omit an argument get
     * different values than direct callers.
     */
    companion object {
        fun toApplianceDetails(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceDetails(haIdentifier)

        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections = HomeNavDirections.toNotificationSettings(cameFromNotificationSettings)

        fun toHomeAppliances(): NavDirections = HomeNavDirections.toHomeAppliances()

        /**
         * All arguments are optional, so a call with none opens discovery with no result, no vib
         * or pseudoVib, and demo appliances kept.
         */
        fun toApplianceDiscovery(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections = HomeNavDirections.toApplianceDiscovery(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun toPairingIntro(): NavDirections = HomeNavDirections.toPairingIntro()

        fun toProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections = HomeNavDirections.toProfileSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

        fun toHelp(): NavDirections = HomeNavDirections.toHelp()

        /**
         * These arguments match QrScannerFragmentArgs field for field; renaming or reordering one
         * must be done in both places, or the values arrive under the wrong keys.
         */
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections = HomeNavDirections.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

        fun toApplianceOverview(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceOverview(haIdentifier)

        fun toApplianceServices(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceServices(haIdentifier)

        fun toApplianceEdit(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceEdit(haIdentifier)

        fun toApplianceReport(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceReport(haIdentifier)

        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections = HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)

        fun toApplianceHelp(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceHelp(haIdentifier)

        /**
         * Unlike most targets here, isSettings defaults to true, so leaving it out opens the
         * settings variant.
         */
        fun toApplianceMaintenance(haIdentifier: String, isSettings: Boolean = true): NavDirections = HomeNavDirections.toApplianceMaintenance(haIdentifier, isSettings)

        fun toDashboard(): NavDirections = HomeNavDirections.toDashboard()

        fun toDemoMode(): NavDirections = HomeNavDirections.toDemoMode()

        fun toTeaser(teaserPlacement: String, title: String): NavDirections = HomeNavDirections.toTeaser(teaserPlacement, title)

        fun toApplianceSetup(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceSetup(haIdentifier)

        fun toSettingsHome(): NavDirections = HomeNavDirections.toSettingsHome()

        fun toSectionFavorite(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections = HomeNavDirections.toSectionFavorite(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections = HomeNavDirections.toPreselectedAppliance(preselectedHomeApplianceId)

        fun toApplianceStatus(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceStatus(haIdentifier)

        fun toFavoriteSection(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections = HomeNavDirections.toFavoriteSection(haIdentifier, sectionId, favoriteId)

        fun toApplianceConnection(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceConnection(haIdentifier)

        fun toApplianceDashboard(haIdentifier: String, cameFromDash: Boolean): NavDirections = HomeNavDirections.toApplianceDashboard(haIdentifier, cameFromDash)

        fun toApplianceUsage(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceUsage(haIdentifier)

        fun toApplianceInfo(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.toApplianceInfo(haIdentifier, showStatusOnly)

        fun toApplianceStatusOnly(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.toApplianceStatusOnly(haIdentifier, showStatusOnly)

        fun toAccount(): NavDirections = HomeNavDirections.toAccount()

        /**
         * With only defaults, the page opens with no url, no injected JavaScript interface, the
         * footer shown and untrusted urls not opened internally.
         */
        fun toWebPage(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections = HomeNavDirections.toWebPage(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
    }

}
