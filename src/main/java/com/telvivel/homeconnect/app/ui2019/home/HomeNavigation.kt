/*
 * Collects the NavDirections the home screen uses to reach other destinations. Every factory
 * except the profile-graph one delegates to a HomeNavDirections action and passes its arguments on
 * in the same order. The destination each call opens is therefore the one named by the
 * HomeNavDirections method it calls. No state is held, and callers hand the returned directions to
 * a navigation controller.
 */
package com.telvivel.homeconnect.app.ui2019.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor stops instances from being created, so the factories are reached only
 * through the companion object.
 */
class HomeNavigation private constructor() {

    companion object {
        fun toAddAppliance(): NavDirections = HomeNavDirections.toOnboarding()
        fun toAllAppliances(): NavDirections = HomeNavDirections.toDiscover()
        /**
         * Opens the task-planning destination for the given appliance identifier.
         */
        fun toAppliance(haIdentifier: String): NavDirections = HomeNavDirections.toTaskPlanning(haIdentifier)
        fun toApplianceCertificate(haIdentifier: String): NavDirections =
            HomeNavDirections.toTaskCreation(haIdentifier)

        /**
         * Every argument has a default, so discovery can be opened with no data. The defaults are
         * null values and a skipDemoAppliances of false.
         */
        fun toApplianceDiscovery(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections = HomeNavDirections.toPairing(
            discoveryResult, vib, pseudoVib, skipDemoAppliances
        )

        fun toApplianceHelp(haIdentifier: String): NavDirections = HomeNavDirections.toRemoteDiagnostics(haIdentifier)
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections =
            HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)

        /**
         * The cameFromDash flag is forwarded so the coffee-playlist destination can tell where it
         * was opened from.
         */
        fun toApplianceFromDash(haIdentifier: String, cameFromDash: Boolean): NavDirections =
            HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun toApplianceInfo(haIdentifier: String): NavDirections = HomeNavDirections.toRefrigerationContent(haIdentifier)
        fun toApplianceMaintenance(haIdentifier: String): NavDirections =
            HomeNavDirections.toMyButton(haIdentifier)

        /**
         * showStatusOnly defaults to false, and the call opens the firmware-download destination.
         */
        fun toApplianceProgram(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun toApplianceRename(haIdentifier: String): NavDirections = HomeNavDirections.toEasyStart(haIdentifier)
        /**
         * isSettings defaults to true here, while the other boolean flags in this object default
         * to false.
         */
        fun toApplianceSelection(haIdentifier: String, isSettings: Boolean = true): NavDirections =
            HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)

        fun toApplianceSetup(haIdentifier: String): NavDirections = HomeNavDirections.toAdrsSetup(haIdentifier)
        fun toApplianceSettings(haIdentifier: String): NavDirections =
            HomeNavDirections.toCleaningRobotMap(haIdentifier)

        /**
         * Opens the firmware-update destination, with showStatusOnly defaulting to false.
         */
        fun toApplianceStatus(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)

        fun toApplianceUsage(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceMedia(haIdentifier)
        fun toApplianceWarranty(haIdentifier: String): NavDirections =
            HomeNavDirections.toApplianceHotline(haIdentifier)

        /**
         * sectionId and favoriteId are optional, and null is forwarded when they are omitted.
         */
        fun toFavorite(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null): NavDirections =
            HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun toFavoriteFromDash(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections = HomeNavDirections.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun toHomeDashboard(): NavDirections = HomeNavDirections.toHome()
        /**
         * A null preselectedHomeApplianceId, the default, is passed on unchanged to the
         * appliance-dash action.
         */
        fun toHomeWithAppliance(preselectedHomeApplianceId: String? = null): NavDirections =
            HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)

        fun toLegalInfo(): NavDirections = HomeNavDirections.toAssist()
        fun toLicenses(): NavDirections = HomeNavDirections.toAppUpdate()
        fun toLogin(): NavDirections = HomeNavDirections.toPasswordChangeSetting()
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections =
            HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)

        fun toPrivacy(): NavDirections = HomeNavDirections.toProfileSettings()

        /**
         * This is the only factory that bypasses HomeNavDirections. It wraps a raw action id in
         * ActionOnlyNavDirections, so it carries no arguments. The action must be reachable from
         * the current destination when the controller navigates.
         */
        fun toProfileNavGraph(): NavDirections = ActionOnlyNavDirections(R.id.action_homeFragment_to_profile_nav_graph)
        /**
         * profileSettingsType is a bare Int that is forwarded without any check. The optional
         * identifier and flag default to null and false.
         */
        fun toProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections =
            HomeNavDirections.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

        /**
         * Every scanner option is optional. With no arguments, the scanner opens with a null
         * validator, a null scanId, and result sending and the Bluetooth pairing popup both off.
         */
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections = HomeNavDirections.toQrScanner(
            qrScannerValidator, sendResult, allowBtPairingPopup, scanId
        )

        fun toTeaser(teaserPlacement: String, title: String): NavDirections =
            HomeNavDirections.toTeaserList(teaserPlacement, title)

        /**
         * A null url, the default, is forwarded as is. The three flags default to false, which
         * keeps untrusted URLs from being opened internally unless the caller asks for it.
         */
        fun toWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections =
            HomeNavDirections.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
    }
}
