/*
 * Gathers the navigation targets reachable from the profile detail settings screen as static
 * factory functions. Each one forwards its arguments unchanged and in the same order to a single
 * HomeNavDirections.Actions factory and returns what that call returns. The private constructor
 * leaves the companion as the only entry point. In most cases the wrapper name and the called
 * action name differ; for example, toHomeScreen calls toPasswordChangeSetting. The called factory,
 * not the wrapper name, decides where navigation goes.
 */
package com.telvivel.homeconnect.app.ui2019.profile.details

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

class ProfileDetailSettingsFragmentDirections private constructor() {
    companion object {
        fun toApplianceDetails(haIdentifier: String) = HomeNavDirections.Actions.toApplianceMedia(
            haIdentifier
        )

        /**
         * The default of false is applied here, so a call without an argument always sends false
         * to toNotificationCenter.
         */
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false) =
            HomeNavDirections.Actions.toNotificationCenter(cameFromNotificationSettings)

        fun toHomeScreen() = HomeNavDirections.Actions.toPasswordChangeSetting()

        /**
         * All four parameters are optional, so a bare call sends null, null, null and false.
         */
        fun toDiscoveryResult(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ) = HomeNavDirections.Actions.toPairing(
            discoveryResult,
            vib,
            pseudoVib,
            skipDemoAppliances
        )

        fun toAddAppliance() = HomeNavDirections.Actions.toDiscover()

        /**
         * The defaults match ProfileDetailSettingsFragmentArgs: a null identifier and false. For
         * example, toProfileDetailSettings(2) sends 2, null and false.
         */
        fun toProfileDetailSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ) =
            HomeNavDirections.Actions.toProfileDetailedSettings(
                profileSettingsType,
                haIdentifier,
                cameFromNotificationCenter
            )

        fun toAppliancePairing() = HomeNavDirections.Actions.toAssist()

        /**
         * Every parameter is optional. A bare call sends a null validator, false for both flags
         * and a null scan id.
         */
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ) =
            HomeNavDirections.Actions.toQrScanner(
                qrScannerValidator,
                sendResult,
                allowBtPairingPopup,
                scanId
            )

        fun toApplianceSettings(haIdentifier: String) = HomeNavDirections.Actions.toTaskPlanning(
            haIdentifier
        )

        fun toApplianceOverview(haIdentifier: String) = HomeNavDirections.Actions.toTaskCreation(
            haIdentifier
        )

        fun toApplianceStatus(haIdentifier: String) = HomeNavDirections.Actions.toRemoteDiagnostics(
            haIdentifier
        )

        fun toAppliancePrograms(haIdentifier: String) = HomeNavDirections.Actions.toEasyStart(
            haIdentifier
        )

        /**
         * The array is passed on as the same reference, so later changes to it by the caller are
         * not isolated.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>) =
            HomeNavDirections.Actions.toApplianceDocuments(applianceDocumentsArray)

        fun toApplianceInfo(haIdentifier: String) = HomeNavDirections.Actions.toRefrigerationContent(
            haIdentifier
        )

        /**
         * isSettings defaults to true, unlike the other boolean flags in this object, which
         * default to false.
         */
        fun toApplianceSetup(haIdentifier: String, isSettings: Boolean = true) =
            HomeNavDirections.Actions.toAppliancesSettings(haIdentifier, isSettings)

        fun toAppliancesList() = HomeNavDirections.Actions.toAppUpdate()

        fun toAppliancesOverview() = HomeNavDirections.Actions.toHome()

        fun toTeaser(teaserPlacement: String, title: String) =
            HomeNavDirections.Actions.toTeaserList(teaserPlacement, title)

        fun toApplianceSearch(haIdentifier: String) = HomeNavDirections.Actions.toMyButton(
            haIdentifier
        )

        fun toWelcome() = HomeNavDirections.Actions.toOnboarding()

        /**
         * cameFromDash has no default and must always be supplied. sectionId and favoriteId
         * default to null.
         */
        fun toFavoriteSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null) =
            HomeNavDirections.Actions.toApplianceControl(
                haIdentifier,
                cameFromDash,
                sectionId,
                favoriteId
            )

        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null) =
            HomeNavDirections.Actions.toApplianceDash(preselectedHomeApplianceId)

        fun toApplianceSelection(haIdentifier: String) = HomeNavDirections.Actions.toCleaningRobotMap(
            haIdentifier
        )

        /**
         * Same argument order as toFavoriteSection but without the dash flag. Both optional ids
         * default to null.
         */
        fun toSectionFavorites(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null) =
            HomeNavDirections.Actions.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun toApplianceDashboard(haIdentifier: String) = HomeNavDirections.Actions.toApplianceHotline(
            haIdentifier
        )

        /**
         * cameFromDash is required here, with no default.
         */
        fun toApplianceDashboardFromDash(haIdentifier: String, cameFromDash: Boolean) =
            HomeNavDirections.Actions.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun toApplianceDetailsOverlay(haIdentifier: String) =
            HomeNavDirections.Actions.toAdrsSetup(haIdentifier)

        /**
         * showStatusOnly defaults to false. The same pattern is used by the next function for a
         * different action.
         */
        fun toApplianceStatusOnly(haIdentifier: String, showStatusOnly: Boolean = false) =
            HomeNavDirections.Actions.toFirmwareUpdate(haIdentifier, showStatusOnly)

        fun toApplianceProgramsStatusOnly(haIdentifier: String, showStatusOnly: Boolean = false) =
            HomeNavDirections.Actions.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun toAppSettings() = HomeNavDirections.Actions.toProfileSettings()

        /**
         * A bare call opens the action with a null url and all three flags false. Order matters
         * because url sits third between the booleans.
         */
        fun toWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ) =
            HomeNavDirections.Actions.toInternalWebView(
                injectJsInterface,
                navigationFooterHidden,
                url,
                openUntrustedUrlsInternal
            )
    }
}
