/*
 * Collects the navigation directions that the appliance control screen can take. The constructor
 * is private, so callers use the companion functions, each of which returns a NavDirections. Every
 * function except toApplianceMcpControl forwards its arguments unchanged to a HomeNavDirections
 * function, which supplies the action id and bundle. toApplianceMcpControl instead builds a
 * private data class whose action id comes from R.id and whose bundle carries haIdentifier and
 * mcpItemIdentifier. Default parameter values let callers omit optional arguments, which are then
 * passed onward as null or false.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

class ApplianceControlFragmentDirections private constructor() {
    /**
     * Local direction to the MCP control screen; as a data class, two instances with the same
     * identifiers compare equal.
     */
    private data class ActionApplianceControlFragmentToApplianceMcpControlFragment(
            val haIdentifier: String,
            val mcpItemIdentifier: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_applianceControlFragment_to_applianceMcpControlFragment

        /**
         * Builds a fresh bundle on each call, with keys matching the property names.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("haIdentifier", this.haIdentifier)
            result.putString("mcpItemIdentifier", this.mcpItemIdentifier)
            return result
        }
    }

    companion object {
        /**
         * Forwards to HomeNavDirections.toTaskPlanning, so the destination is whatever that
         * function defines, not one inferred from this function's name; the same holds for the
         * other forwarding functions below.
         */
        fun toApplianceSettings(haIdentifier: String): NavDirections =
                HomeNavDirections.toTaskPlanning(haIdentifier)

        /**
         * cameFromNotificationSettings defaults to false and is passed on as the notification
         * center flag.
         */
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections =
                HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)

        fun toHomeOverview(): NavDirections = HomeNavDirections.toHome()

        /**
         * All four arguments are optional; calling with none passes three nulls and
         * skipDemoAppliances false to the pairing direction.
         */
        fun toApplianceDiscovery(
                discoveryResult: HomeApplianceDiscoveryResult? = null,
                vib: String? = null,
                pseudoVib: String? = null,
                skipDemoAppliances: Boolean = false
        ): NavDirections = HomeNavDirections.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        /**
         * Takes no arguments and forwards to the password-change setting direction.
         */
        fun toAddAppliance(): NavDirections = HomeNavDirections.toPasswordChangeSetting()

        /**
         * profileSettingsType is required; haIdentifier and cameFromNotificationCenter default to
         * null and false.
         */
        fun toProfileSettings(
                profileSettingsType: Int,
                haIdentifier: String? = null,
                cameFromNotificationCenter: Boolean = false
        ): NavDirections = HomeNavDirections.toProfileDetailedSettings(profileSettingsType, haIdentifier,
                cameFromNotificationCenter)

        fun toSettingsOverview(): NavDirections = HomeNavDirections.toProfileSettings()

        /**
         * With all defaults, it passes no validator, no scan id and both flags false to the QR
         * scanner direction.
         */
        fun toQrScanner(
                qrScannerValidator: QrScannerValidator? = null,
                sendResult: Boolean = false,
                allowBtPairingPopup: Boolean = false,
                scanId: String? = null
        ): NavDirections = HomeNavDirections.toQrScanner(qrScannerValidator, sendResult,
                allowBtPairingPopup, scanId)

        fun toApplianceMaintenance(haIdentifier: String): NavDirections =
                HomeNavDirections.toTaskCreation(haIdentifier)

        fun toApplianceService(haIdentifier: String): NavDirections =
                HomeNavDirections.toApplianceHotline(haIdentifier)

        fun toApplianceEnergy(haIdentifier: String): NavDirections =
                HomeNavDirections.toApplianceMedia(haIdentifier)

        fun toApplianceHistory(haIdentifier: String): NavDirections =
                HomeNavDirections.toRefrigerationContent(haIdentifier)

        /**
         * This is the only direction here built from the local action class rather than from
         * HomeNavDirections.
         */
        fun toApplianceMcpControl(haIdentifier: String, mcpItemIdentifier: String): NavDirections =
                ActionApplianceControlFragmentToApplianceMcpControlFragment(haIdentifier, mcpItemIdentifier)

        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>):
                NavDirections = HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)

        fun toApplianceProgram(haIdentifier: String): NavDirections =
                HomeNavDirections.toEasyStart(haIdentifier)

        /**
         * isSettings defaults to true, unlike every other defaulted Boolean in this companion,
         * which defaults to false.
         */
        fun toApplianceSetup(haIdentifier: String, isSettings: Boolean = true):
                NavDirections = HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)

        fun toOnboarding(): NavDirections = HomeNavDirections.toOnboarding()

        fun toTermsAndConditions(): NavDirections = HomeNavDirections.toAssist()

        fun toTeaser(teaserPlacement: String, title: String): NavDirections =
                HomeNavDirections.toTeaserList(teaserPlacement, title)

        fun toApplianceInfo(haIdentifier: String): NavDirections =
                HomeNavDirections.toCleaningRobotMap(haIdentifier)

        fun toDiscoveryStart(): NavDirections = HomeNavDirections.toDiscover()

        /**
         * cameFromDash has no default and must be given; sectionId and favoriteId default to null,
         * matching the optional fields of ApplianceControlFragmentArgs.
         */
        fun toApplianceControl(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections =
            HomeNavDirections.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections =
                HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)

        fun toApplianceMonitoring(haIdentifier: String): NavDirections =
            HomeNavDirections.toRemoteDiagnostics(haIdentifier)

        /**
         * Takes the same optional sectionId and favoriteId as toApplianceControl, but without the
         * cameFromDash flag.
         */
        fun toApplianceSection(haIdentifier: String, sectionId: String? = null,
                               favoriteId: String? = null): NavDirections =
                HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun toApplianceSupport(haIdentifier: String): NavDirections =
                HomeNavDirections.toAdrsSetup(haIdentifier)

        fun toApplianceAlarm(haIdentifier: String, cameFromDash: Boolean): NavDirections =
            HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun toApplianceFeatures(haIdentifier: String): NavDirections =
                HomeNavDirections.toMyButton(haIdentifier)

        /**
         * showStatusOnly defaults to false; toApplianceStatusSummary below forwards the same pair
         * to the firmware download direction instead.
         */
        fun toApplianceStatus(haIdentifier: String, showStatusOnly: Boolean = false):
                NavDirections = HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)

        fun toApplianceStatusSummary(haIdentifier: String, showStatusOnly: Boolean = false):
                NavDirections = HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun toAppSettings(): NavDirections = HomeNavDirections.toAppUpdate()

        /**
         * All four parameters have defaults, so a call with no arguments passes false flags and a
         * null url to the internal web view direction.
         */
        fun toWebView(
                injectJsInterface: Boolean = false,
                navigationFooterHidden: Boolean = false,
                url: String? = null,
                openUntrustedUrlsInternal: Boolean = false
        ): NavDirections = HomeNavDirections.toInternalWebView(injectJsInterface,
                navigationFooterHidden, url, openUntrustedUrlsInternal)
    }
}
