/*
 * Turns navigation requests from the MCP control screens into HomeNavDirections objects without
 * keeping any state. The private constructor and empty class body mean callers only use the
 * companion functions. Each function passes its parameters through in the same order. Optional
 * parameters get defaults here, so a caller that leaves them out sends false for flags and null
 * for identifiers. The exception is openApplianceStatus, whose flag defaults to true.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Navigation directions used by the appliance MCP control screens.
 * Each call delegates to the matching direction in [HomeNavDirections].
 */
class ApplianceMcpNavigation private constructor() {

    /**
     * These functions build directions and return them without navigating, so the caller decides
     * where to apply them.
     */
    companion object {

        fun openApplianceDashboard(haIdentifier: String) = HomeNavDirections.toTaskPlanning(haIdentifier)

        /**
         * When called with no argument, this sends false, so the target is told the request did
         * not come from notification settings.
         */
        fun openNotificationSettings(cameFromNotificationSettings: Boolean = false) =
            HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)

        fun openHomeDashboard() = HomeNavDirections.toHome()

        /**
         * Every argument is optional, so a bare call passes null for the discovery result and both
         * identifiers and false for skipDemoAppliances.
         */
        fun openApplianceDiscovery(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false,
        ) = HomeNavDirections.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun openAddAppliance() = HomeNavDirections.toProfileSettings()

        /**
         * profileSettingsType is forwarded as a raw Int without validation, so its allowed values
         * are defined by the receiving destination.
         */
        fun openProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false,
        ) = HomeNavDirections.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

        fun openSupport() = HomeNavDirections.toAssist()

        /**
         * A call with no arguments opens the scanner with no validator and no scan id, and with
         * both sendResult and allowBtPairingPopup set to false.
         */
        fun openQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null,
        ) =
            HomeNavDirections.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

        fun openApplianceSettings(haIdentifier: String) = HomeNavDirections.toTaskCreation(haIdentifier)

        fun openApplianceManual(haIdentifier: String) = HomeNavDirections.toApplianceMedia(haIdentifier)

        fun openApplianceErrors(haIdentifier: String) = HomeNavDirections.toRefrigerationContent(haIdentifier)

        fun openApplianceHelp(haIdentifier: String) = HomeNavDirections.toApplianceHotline(haIdentifier)

        fun openApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>) =
            HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)

        fun openApplianceInfo(haIdentifier: String) = HomeNavDirections.toMyButton(haIdentifier)

        /**
         * Unlike the other flags in this class, isSettings defaults to true, so omitting it still
         * requests the settings variant.
         */
        fun openApplianceStatus(
            haIdentifier: String,
            isSettings: Boolean = true,
        ) = HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)

        fun openCustomerService() = HomeNavDirections.toDiscover()

        fun openAccount() = HomeNavDirections.toPasswordChangeSetting()

        fun openTeaser(
            teaserPlacement: String,
            title: String,
        ) = HomeNavDirections.toTeaserList(teaserPlacement, title)

        fun openApplianceTroubleshooting(haIdentifier: String) =
            HomeNavDirections.toRemoteDiagnostics(haIdentifier)

        fun openHomeScreen() = HomeNavDirections.toAppUpdate()

        /**
         * cameFromDash has no default and must always be given, while sectionId and favoriteId may
         * be left null to open without a preselected section or favorite.
         */
        fun openApplianceSection(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null,
        ) =
            HomeNavDirections.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun openAddApplianceWizard(preselectedHomeApplianceId: String? = null) =
            HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)

        fun openApplianceOverview(haIdentifier: String) = HomeNavDirections.toEasyStart(haIdentifier)

        /**
         * This takes the same optional section and favorite ids as openApplianceSection but has no
         * cameFromDash flag.
         */
        fun openApplianceFavorite(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null,
        ) =
            HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun openApplianceRemoteControl(haIdentifier: String) =
            HomeNavDirections.toCleaningRobotMap(haIdentifier)

        fun openApplianceDetailsFromDash(
            haIdentifier: String,
            cameFromDash: Boolean,
        ) = HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun openApplianceWebView(haIdentifier: String) = HomeNavDirections.toAdrsSetup(haIdentifier)

        /**
         * This has the same signature and default as openApplianceControl, but the two build
         * different directions, so swapping the calls changes the destination.
         */
        fun openApplianceStatusOnly(haIdentifier: String, showStatusOnly: Boolean = false) =
            HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)

        fun openApplianceControl(haIdentifier: String, showStatusOnly: Boolean = false) =
            HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun openOnboarding() = HomeNavDirections.toOnboarding()

        /**
         * With all defaults, no JS interface is injected, the footer stays visible, the URL is
         * null and untrusted URLs are not opened internally.
         */
        fun openWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false,
        ) =
            HomeNavDirections.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
    }

}
