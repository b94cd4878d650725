package com.telvivel.homeconnect.app.ui2019.profile.details

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Every target delegates to HomeNavDirections, so these are the app-wide destinations reachable
 * from this screen, with the same argument order and defaults as there.
 */
class ProfileDetailSettingsFragmentDirections private constructor() {
    companion object {
        fun toApplianceDetails(haIdentifier: String) = HomeNavDirections.Companion.toApplianceDetails(
            haIdentifier
        )

        /**
         * The parameter is named cameFromNotificationSettings, while
         * ProfileDetailSettingsFragmentArgs uses cameFromNotificationCenter for its own flag.
         */
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false) =
            HomeNavDirections.Companion.toNotificationSettings(cameFromNotificationSettings)

        fun toHomeScreen() = HomeNavDirections.Companion.toHomeScreen()

        /**
         * All discovery arguments are optional, so the screen can be opened with no result, with
         * only a vib, or with only a pseudoVib.
         */
        fun toDiscoveryResult(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ) = HomeNavDirections.Companion.toDiscoveryResult(
            discoveryResult,
            vib,
            pseudoVib,
            skipDemoAppliances
        )

        fun toAddAppliance() = HomeNavDirections.Companion.toAddAppliance()

        /**
         * This lets the screen open another instance of itself with a different
         * profileSettingsType; the arguments match ProfileDetailSettingsFragmentArgs and are read
         * back through fromBundle.
         */
        fun toProfileDetailSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ) =
            HomeNavDirections.Companion.toProfileDetailSettings(
                profileSettingsType,
                haIdentifier,
                cameFromNotificationCenter
            )

        fun toAppliancePairing() = HomeNavDirections.Companion.toAppliancePairing()

        /**
         * With no validator and sendResult false, the scanner is opened with no validation and no
         * result is sent back.
         */
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ) =
            HomeNavDirections.Companion.toQrScanner(
                qrScannerValidator,
                sendResult,
                allowBtPairingPopup,
                scanId
            )

        fun toApplianceSettings(haIdentifier: String) = HomeNavDirections.Companion.toApplianceSettings(
            haIdentifier
        )

        fun toApplianceOverview(haIdentifier: String) = HomeNavDirections.Companion.toApplianceOverview(
            haIdentifier
        )

        fun toApplianceStatus(haIdentifier: String) = HomeNavDirections.Companion.toApplianceStatus(
            haIdentifier
        )

        fun toAppliancePrograms(haIdentifier: String) = HomeNavDirections.Companion.toAppliancePrograms(
            haIdentifier
        )

        /**
         * The documents are passed as an array rather than an identifier, so the caller must
         * already hold the loaded document data.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>) =
            HomeNavDirections.Companion.toApplianceDocuments(applianceDocumentsArray)

        fun toApplianceInfo(haIdentifier: String) = HomeNavDirections.Companion.toApplianceInfo(
            haIdentifier
        )

        /**
         * isSettings defaults to true, so callers get the settings variant of setup unless they
         * pass false.
         */
        fun toApplianceSetup(haIdentifier: String, isSettings: Boolean = true) =
            HomeNavDirections.Companion.toApplianceSetup(haIdentifier, isSettings)

        fun toAppliancesList() = HomeNavDirections.Companion.toAppliancesList()

        fun toAppliancesOverview() = HomeNavDirections.Companion.toAppliancesOverview()

        fun toTeaser(teaserPlacement: String, title: String) =
            HomeNavDirections.Companion.toTeaser(teaserPlacement, title)

        fun toApplianceSearch(haIdentifier: String) = HomeNavDirections.Companion.toApplianceSearch(
            haIdentifier
        )

        fun toWelcome() = HomeNavDirections.Companion.toWelcome()

        /**
         * sectionId and favoriteId are optional and may be left null.
         */
        fun toFavoriteSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null) =
            HomeNavDirections.Companion.toFavoriteSection(
                haIdentifier,
                cameFromDash,
                sectionId,
                favoriteId
            )

        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null) =
            HomeNavDirections.Companion.toPreselectedAppliance(preselectedHomeApplianceId)

        fun toApplianceSelection(haIdentifier: String) = HomeNavDirections.Companion.toApplianceSelection(
            haIdentifier
        )

        fun toSectionFavorites(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null) =
            HomeNavDirections.Companion.toSectionFavorites(haIdentifier, sectionId, favoriteId)

        fun toApplianceDashboard(haIdentifier: String) = HomeNavDirections.Companion.toApplianceDashboard(
            haIdentifier
        )

        fun toApplianceDashboardFromDash(haIdentifier: String, cameFromDash: Boolean) =
            HomeNavDirections.Companion.toApplianceDashboardFromDash(haIdentifier, cameFromDash)

        fun toApplianceDetailsOverlay(haIdentifier: String) =
            HomeNavDirections.Companion.toApplianceDetailsOverlay(haIdentifier)

        /**
         * showStatusOnly defaults to false, so the full view is shown unless the caller asks for
         * status only.
         */
        fun toApplianceStatusOnly(haIdentifier: String, showStatusOnly: Boolean = false) =
            HomeNavDirections.Companion.toApplianceStatusOnly(haIdentifier, showStatusOnly)

        fun toApplianceProgramsStatusOnly(haIdentifier: String, showStatusOnly: Boolean = false) =
            HomeNavDirections.Companion.toApplianceProgramsStatusOnly(haIdentifier, showStatusOnly)

        fun toAppSettings() = HomeNavDirections.Companion.toAppSettings()

        /**
         * Every argument is optional; injectJsInterface and openUntrustedUrlsInternal are off
         * unless the caller enables them.
         */
        fun toWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ) =
            HomeNavDirections.Companion.toWebView(
                injectJsInterface,
                navigationFooterHidden,
                url,
                openUntrustedUrlsInternal
            )
    }
}
