package com.telvivel.homeconnect.app.ui2019.appliances.applianceinformation

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Holder for navigation directions used from the appliance information screens; the private
 * constructor keeps it from being instantiated, so only the companion functions are used.
 */
class ApplianceInformationNavigation private constructor() {
    /**
     * Every function only forwards its arguments unchanged to the shared HomeNavDirections
     * actions, so argument order and defaults here must match those actions.
     */
    companion object {


        /**
         * Most destinations are keyed by the appliance identifier string, which is passed through
         * as given without any check for empty values.
         */
        fun toApplianceDetails(haIdentifier: String): NavDirections = HomeNavDirections.actions.toApplianceDetails(haIdentifier)
        /**
         * Defaults to false so callers outside notification settings can navigate without passing
         * a flag.
         */
        fun toDashboard(cameFromNotificationSettings: Boolean = false): NavDirections =
            HomeNavDirections.actions.toDashboard(cameFromNotificationSettings)
        fun toAddAppliance(): NavDirections = HomeNavDirections.actions.toAddAppliance()
        /**
         * All arguments are optional; with the defaults the destination receives null discovery
         * data, null identifiers and demo appliances are not skipped.
         */
        fun toDiscoveryResult(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections = HomeNavDirections.actions.toDiscoveryResult(discoveryResult, vib, pseudoVib, skipDemoAppliances)
        fun toHelp(): NavDirections = HomeNavDirections.actions.toHelp()
        /**
         * The settings type is an Int whose meaning is decided by the destination; the identifier
         * and flag are optional extras.
         */
        fun toProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections =
            HomeNavDirections.actions.toProfileSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)
        fun toNotifications(): NavDirections = HomeNavDirections.actions.toNotifications()
        /**
         * With the defaults no validator is set, no result is sent back and the pairing popup is
         * not allowed.
         */
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections =
            HomeNavDirections.actions.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)
        fun toFirmwareUpdate(haIdentifier: String): NavDirections = HomeNavDirections.actions.toFirmwareUpdate(haIdentifier)
        fun toTroubleshooting(haIdentifier: String): NavDirections = HomeNavDirections.actions.toTroubleshooting(haIdentifier)
        fun toManualDocuments(haIdentifier: String): NavDirections = HomeNavDirections.actions.toManualDocuments(haIdentifier)
        fun toWarranty(haIdentifier: String): NavDirections = HomeNavDirections.actions.toWarranty(haIdentifier)
        /**
         * The array is handed over as is; an empty array is forwarded too.
         */
        fun toDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections = HomeNavDirections.actions.toDocuments(applianceDocumentsArray)
        fun toApplianceInfo(haIdentifier: String): NavDirections = HomeNavDirections.actions.toApplianceInfo(haIdentifier)
        /**
         * Defaults to true, so callers that omit the flag open the settings form of the page.
         */
        fun toApplianceSettingsPage(
            haIdentifier: String,
            isSettings: Boolean = true
        ): NavDirections = HomeNavDirections.actions.toApplianceSettingsPage(haIdentifier, isSettings)
        fun toConnectionHelp(): NavDirections = HomeNavDirections.actions.toConnectionHelp()
        fun toPrivacy(): NavDirections = HomeNavDirections.actions.toPrivacy()
        fun toTeaser(teaserPlacement: String, title: String): NavDirections =
            HomeNavDirections.actions.toTeaser(teaserPlacement, title)
        fun toHaDetails(haIdentifier: String): NavDirections = HomeNavDirections.actions.toHaDetails(haIdentifier)
        fun toSupport(): NavDirections = HomeNavDirections.actions.toSupport()
        /**
         * Unlike toFavorite, the caller must state whether navigation started from the dashboard.
         */
        fun toSection(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections = HomeNavDirections.actions.toSection(haIdentifier, cameFromDash, sectionId, favoriteId)
        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections =
            HomeNavDirections.actions.toPreselectedAppliance(preselectedHomeApplianceId)
        fun toLabels(haIdentifier: String): NavDirections = HomeNavDirections.actions.toLabels(haIdentifier)
        fun toFavorite(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections = HomeNavDirections.actions.toFavorite(haIdentifier, sectionId, favoriteId)
        fun toEnergy(haIdentifier: String): NavDirections = HomeNavDirections.actions.toEnergy(haIdentifier)
        fun toDashFavorite(haIdentifier: String, cameFromDash: Boolean): NavDirections =
            HomeNavDirections.actions.toDashFavorite(haIdentifier, cameFromDash)
        fun toCareInfo(haIdentifier: String): NavDirections = HomeNavDirections.actions.toCareInfo(haIdentifier)
        fun toStatus(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.actions.toStatus(haIdentifier, showStatusOnly)
        fun toStatusDetails(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.actions.toStatusDetails(haIdentifier, showStatusOnly)
        fun toAbout(): NavDirections = HomeNavDirections.actions.toAbout()
        /**
         * Every argument has a default, so a bare call opens the web view with a null url and all
         * flags off.
         */
        fun toWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections =
            HomeNavDirections.actions.toWebView(
                injectJsInterface,
                navigationFooterHidden,
                url,
                openUntrustedUrlsInternal
            )
    }
}
