/*
 * Maps global navigation actions onto factories in HomeNavDirections.Actions. Each companion
 * function forwards its arguments unchanged, in the same order, to one Actions function and
 * returns the NavDirections it gives back. The private constructor leaves the companion as the
 * only way in, so callers write AssistNavDirections.actionGlobalX(...) and keep no instance or
 * state. The destination is set by the Actions function called, not by the name of the function
 * here, so check the called action before relying on a name.
 */
package com.telvivel.homeconnect.app.ui2019.assist

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

class AssistNavDirections private constructor() {
    companion object {
        /**
         * cameFromNotificationSettings defaults to false and is passed through unchanged, like
         * every argument in this companion.
         */
        fun actionGlobalNotificationPermissions(cameFromNotificationSettings: Boolean = false): NavDirections =
            HomeNavDirections.Actions.toNotificationCenter(cameFromNotificationSettings)

        /**
         * With no argument, null is forwarded as the preselected appliance id.
         */
        fun actionGlobalApplianceSelection(preselectedHomeApplianceId: String? = null): NavDirections =
            HomeNavDirections.Actions.toApplianceDash(preselectedHomeApplianceId)

        fun actionGlobalHome(): NavDirections = HomeNavDirections.Actions.toHome()

        fun actionGlobalFeedback(): NavDirections = HomeNavDirections.Actions.toDiscover()

        fun actionGlobalApplianceMaintenance(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toTaskPlanning(haIdentifier)

        /**
         * isSettings is the one flag in this companion that defaults to true.
         */
        fun actionGlobalApplianceSettings(haIdentifier: String, isSettings: Boolean = true): NavDirections =
            HomeNavDirections.Actions.toAppliancesSettings(haIdentifier, isSettings)

        /**
         * profileSettingsType is an Int handed on without any range check; haIdentifier and
         * cameFromNotificationCenter may be left at null and false.
         */
        fun actionGlobalProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections =
            HomeNavDirections.Actions.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

        fun actionGlobalApplianceRemoteControl(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toRemoteDiagnostics(haIdentifier)

        /**
         * cameFromDash has no default here, so every caller must state it.
         */
        fun actionGlobalApplianceDashboard(haIdentifier: String, cameFromDash: Boolean): NavDirections =
            HomeNavDirections.Actions.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun actionGlobalApplianceEnergy(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toApplianceMedia(haIdentifier)

        /**
         * showStatusOnly defaults to false, as it does in actionGlobalApplianceMonitoring.
         */
        fun actionGlobalApplianceStatus(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.Actions.toFirmwareUpdate(haIdentifier, showStatusOnly)

        fun actionGlobalApplianceDetail(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toTaskCreation(haIdentifier)

        fun actionGlobalApplianceNotifications(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toRefrigerationContent(haIdentifier)

        fun actionGlobalApplianceTroubleshooting(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toMyButton(haIdentifier)

        fun actionGlobalApplianceNetwork(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toCleaningRobotMap(haIdentifier)

        fun actionGlobalAppliancePrograms(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toEasyStart(haIdentifier)

        fun actionGlobalApplianceMonitoring(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.Actions.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun actionGlobalApplianceSoftwareUpdate(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toApplianceHotline(haIdentifier)

        fun actionGlobalTeasers(teaserPlacement: String, title: String): NavDirections =
            HomeNavDirections.Actions.toTeaserList(teaserPlacement, title)

        /**
         * Called with no arguments, this forwards three false flags and a null url.
         */
        fun actionGlobalWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections = HomeNavDirections.Actions.toInternalWebView(
            injectJsInterface,
            navigationFooterHidden,
            url,
            openUntrustedUrlsInternal
        )

        /**
         * sectionId and favoriteId are optional and are forwarded as null when omitted.
         */
        fun actionGlobalApplianceSection(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections = HomeNavDirections.Actions.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun actionGlobalApplianceInfo(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toAdrsSetup(haIdentifier)

        fun actionGlobalAddAppliance(): NavDirections = HomeNavDirections.Actions.toOnboarding()

        fun actionGlobalAccount(): NavDirections = HomeNavDirections.Actions.toPasswordChangeSetting()

        /**
         * Takes the same optional section and favorite ids as actionGlobalApplianceSection, plus a
         * required cameFromDash that goes second in the forwarded call.
         */
        fun actionGlobalApplianceFavorite(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections =
            HomeNavDirections.Actions.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

        /**
         * The array reference itself is forwarded; nothing here checks it, and an empty array is
         * passed on as is.
         */
        fun actionGlobalApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections =
            HomeNavDirections.Actions.toApplianceDocuments(applianceDocumentsArray)

        /**
         * All four arguments are optional; a bare call forwards a null validator, two false flags
         * and a null scanId.
         */
        fun actionGlobalQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections = HomeNavDirections.Actions.toQrScanner(
            qrScannerValidator,
            sendResult,
            allowBtPairingPopup,
            scanId
        )

        /**
         * No return type is declared, so the result has whatever type toAssist returns rather than
         * being widened to NavDirections.
         */
        fun actionGlobalLegal() = HomeNavDirections.Actions.toAssist()

        /**
         * Every pairing input is optional, so the action can be built with no discovery result or
         * identifiers at all.
         */
        fun actionGlobalPairing(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections =
            HomeNavDirections.Actions.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun actionGlobalNotificationCenter(): NavDirections = HomeNavDirections.Actions.toProfileSettings()

        fun actionGlobalProfile(): NavDirections = HomeNavDirections.Actions.toAppUpdate()
    }
}
