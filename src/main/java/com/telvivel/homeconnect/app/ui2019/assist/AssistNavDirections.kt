package com.telvivel.homeconnect.app.ui2019.assist

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Thin forwarders to the global actions in HomeNavDirections, so assist screens can build global
 * navigation without referencing that class directly. The private constructor means it is only
 * used through its companion.
 */
class AssistNavDirections private constructor() {
    companion object {
        /**
         * Defaults to false, so callers that do not come from notification settings can omit the
         * flag.
         */
        fun actionGlobalNotificationPermissions(cameFromNotificationSettings: Boolean = false): NavDirections =
            HomeNavDirections.actions.actionGlobalNotificationPermissions(cameFromNotificationSettings)

        /**
         * A null id means no appliance is preselected in the selection screen.
         */
        fun actionGlobalApplianceSelection(preselectedHomeApplianceId: String? = null): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceSelection(preselectedHomeApplianceId)

        fun actionGlobalHome(): NavDirections = HomeNavDirections.actions.actionGlobalHome()

        fun actionGlobalFeedback(): NavDirections = HomeNavDirections.actions.actionGlobalFeedback()

        fun actionGlobalApplianceMaintenance(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceMaintenance(haIdentifier)

        /**
         * isSettings defaults to true, so callers only pass it to open the same destination in its
         * non-settings mode.
         */
        fun actionGlobalApplianceSettings(haIdentifier: String, isSettings: Boolean = true): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceSettings(haIdentifier, isSettings)

        /**
         * profileSettingsType is passed through unchanged. haIdentifier may be null when the
         * profile settings are not tied to one appliance.
         */
        fun actionGlobalProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections =
            HomeNavDirections.actions.actionGlobalProfileSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

        fun actionGlobalApplianceRemoteControl(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceRemoteControl(haIdentifier)

        /**
         * cameFromDash has no default, so every caller must state where the navigation started.
         */
        fun actionGlobalApplianceDashboard(haIdentifier: String, cameFromDash: Boolean): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceDashboard(haIdentifier, cameFromDash)

        fun actionGlobalApplianceEnergy(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceEnergy(haIdentifier)

        /**
         * showStatusOnly defaults to false. The monitoring action below uses the same default.
         */
        fun actionGlobalApplianceStatus(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceStatus(haIdentifier, showStatusOnly)

        fun actionGlobalApplianceDetail(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceDetail(haIdentifier)

        fun actionGlobalApplianceNotifications(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceNotifications(haIdentifier)

        fun actionGlobalApplianceTroubleshooting(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceTroubleshooting(haIdentifier)

        fun actionGlobalApplianceNetwork(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceNetwork(haIdentifier)

        fun actionGlobalAppliancePrograms(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.actionGlobalAppliancePrograms(haIdentifier)

        fun actionGlobalApplianceMonitoring(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceMonitoring(haIdentifier, showStatusOnly)

        fun actionGlobalApplianceSoftwareUpdate(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceSoftwareUpdate(haIdentifier)

        fun actionGlobalTeasers(teaserPlacement: String, title: String): NavDirections =
            HomeNavDirections.actions.actionGlobalTeasers(teaserPlacement, title)

        /**
         * Every argument is optional. With all defaults, no JS interface is injected, the footer
         * is shown, no url is set and untrusted urls are not opened internally.
         */
        fun actionGlobalWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections = HomeNavDirections.actions.actionGlobalWebView(
            injectJsInterface,
            navigationFooterHidden,
            url,
            openUntrustedUrlsInternal
        )

        /**
         * sectionId and favoriteId are optional and forwarded as null when absent.
         */
        fun actionGlobalApplianceSection(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections = HomeNavDirections.actions.actionGlobalApplianceSection(haIdentifier, sectionId, favoriteId)

        fun actionGlobalApplianceInfo(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceInfo(haIdentifier)

        fun actionGlobalAddAppliance(): NavDirections = HomeNavDirections.actions.actionGlobalAddAppliance()

        fun actionGlobalAccount(): NavDirections = HomeNavDirections.actions.actionGlobalAccount()

        /**
         * Same optional section and favorite ids as the section action, plus a required
         * cameFromDash flag.
         */
        fun actionGlobalApplianceFavorite(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceFavorite(haIdentifier, cameFromDash, sectionId, favoriteId)

        /**
         * The document array is handed over as is. An empty array is not rejected here.
         */
        fun actionGlobalApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections =
            HomeNavDirections.actions.actionGlobalApplianceDocuments(applianceDocumentsArray)

        /**
         * With the defaults there is no validator, no result is sent back, the Bluetooth pairing
         * popup is not allowed and no scan id is set.
         */
        fun actionGlobalQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections = HomeNavDirections.actions.actionGlobalQrScanner(
            qrScannerValidator,
            sendResult,
            allowBtPairingPopup,
            scanId
        )

        /**
         * The return type is inferred from HomeNavDirections rather than declared as NavDirections
         * like the others.
         */
        fun actionGlobalLegal() = HomeNavDirections.actions.actionGlobalLegal()

        /**
         * Every pairing input is optional. Demo appliances are skipped only when
         * skipDemoAppliances is true.
         */
        fun actionGlobalPairing(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections =
            HomeNavDirections.actions.actionGlobalPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun actionGlobalNotificationCenter(): NavDirections = HomeNavDirections.actions.actionGlobalNotificationCenter()

        fun actionGlobalProfile(): NavDirections = HomeNavDirections.actions.actionGlobalProfile()
    }
}
