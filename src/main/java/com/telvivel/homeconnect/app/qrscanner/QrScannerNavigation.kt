/*
 * Collects outgoing navigation targets for the QR scanner package as one-line factories that
 * return NavDirections. Each function forwards its arguments unchanged and in the same order to
 * the HomeNavDirections function it calls. That function decides the destination and how the
 * arguments are handled; the names here are only entry points. Defaults declared here are applied
 * before HomeNavDirections receives the values.
 */
package com.telvivel.homeconnect.app.qrscanner

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor, together with members that live only in the companion, means the class
 * is never instantiated; callers use calls such as QrScannerNavigation.toHelp().
 */
class QrScannerNavigation private constructor() {

    companion object {
        fun toApplianceDetails(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceMedia(haIdentifier)

        /**
         * Defaults to false, so a plain call passes false to toNotificationCenter.
         */
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections = HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)

        fun toHomeAppliances(): NavDirections = HomeNavDirections.toHome()

        /**
         * All four parameters are optional, so a call with no arguments forwards null, null, null
         * and false.
         */
        fun toApplianceDiscovery(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections = HomeNavDirections.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun toPairingIntro(): NavDirections = HomeNavDirections.toOnboarding()

        /**
         * profileSettingsType is required and passed as a raw Int. haIdentifier defaults to null
         * and cameFromNotificationCenter to false.
         */
        fun toProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections = HomeNavDirections.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

        fun toHelp(): NavDirections = HomeNavDirections.toAssist()

        /**
         * Parameters and defaults mirror QrScannerFragmentArgs field by field, so a call with no
         * arguments forwards null, false, false and null.
         */
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections = HomeNavDirections.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

        fun toApplianceOverview(haIdentifier: String): NavDirections = HomeNavDirections.toTaskPlanning(haIdentifier)

        fun toApplianceServices(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceHotline(haIdentifier)

        fun toApplianceEdit(haIdentifier: String): NavDirections = HomeNavDirections.toTaskCreation(haIdentifier)

        fun toApplianceReport(haIdentifier: String): NavDirections = HomeNavDirections.toRemoteDiagnostics(haIdentifier)

        /**
         * Takes an Array rather than a List and passes the same array reference through unchanged.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections = HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)

        fun toApplianceHelp(haIdentifier: String): NavDirections = HomeNavDirections.toRefrigerationContent(haIdentifier)

        /**
         * Unlike every other defaulted boolean in this object, isSettings defaults to true.
         */
        fun toApplianceMaintenance(haIdentifier: String, isSettings: Boolean = true): NavDirections = HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)

        fun toDashboard(): NavDirections = HomeNavDirections.toDiscover()

        fun toDemoMode(): NavDirections = HomeNavDirections.toAppUpdate()

        fun toTeaser(teaserPlacement: String, title: String): NavDirections = HomeNavDirections.toTeaserList(teaserPlacement, title)

        fun toApplianceSetup(haIdentifier: String): NavDirections = HomeNavDirections.toMyButton(haIdentifier)

        fun toSettingsHome(): NavDirections = HomeNavDirections.toProfileSettings()

        /**
         * cameFromDash has no default and must be given, while sectionId and favoriteId default to
         * null. For example, toSectionFavorite(id, true) forwards (id, true, null, null).
         */
        fun toSectionFavorite(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections = HomeNavDirections.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections = HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)

        fun toApplianceStatus(haIdentifier: String): NavDirections = HomeNavDirections.toEasyStart(haIdentifier)

        /**
         * Takes the same identifiers as toSectionFavorite but has no cameFromDash flag.
         */
        fun toFavoriteSection(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections = HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun toApplianceConnection(haIdentifier: String): NavDirections = HomeNavDirections.toAdrsSetup(haIdentifier)

        fun toApplianceDashboard(haIdentifier: String, cameFromDash: Boolean): NavDirections = HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun toApplianceUsage(haIdentifier: String): NavDirections = HomeNavDirections.toCleaningRobotMap(haIdentifier)

        /**
         * toApplianceInfo and toApplianceStatusOnly have the same signature and default but
         * forward to different HomeNavDirections functions.
         */
        fun toApplianceInfo(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun toApplianceStatusOnly(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)

        fun toAccount(): NavDirections = HomeNavDirections.toPasswordChangeSetting()

        /**
         * Every parameter is optional, so toWebPage() forwards false, false, null and false, and
         * url can reach the destination as null.
         */
        fun toWebPage(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections = HomeNavDirections.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
    }

}
