/*
 * Builds NavDirections for leaving the appliance media screen. Every companion function except
 * toApplianceVideoPlayer hands its arguments, in the same order, to a HomeNavDirections.Actions
 * factory and returns that result. The destination is therefore set by the called factory, whose
 * name often differs from the function's own. Only the video player route builds a local action, a
 * private data class that supplies the action id and packs the appliance identifier and URI path
 * into a Bundle.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor means no instance is ever made, so the companion is the only way in.
 */
class ApplianceMediaNavDirections private constructor() {

    /**
     * Naming the companion Actions lets callers write either
     * ApplianceMediaNavDirections.Actions.toX() or ApplianceMediaNavDirections.toX().
     */
    companion object Actions {
        /**
         * Returns the HomeNavDirections appliance media action for the given identifier.
         */
        fun toApplianceDetails(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toApplianceMedia(haIdentifier)

        /**
         * The flag defaults to false and is passed through unchanged to the notification center
         * action.
         */
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections =
            HomeNavDirections.Actions.toNotificationCenter(cameFromNotificationSettings)

        /**
         * Takes no arguments and returns the HomeNavDirections password change setting action.
         */
        fun toHomeOverview(): NavDirections = HomeNavDirections.Actions.toPasswordChangeSetting()

        /**
         * All four parameters have defaults, so a bare call yields the pairing action with a null
         * discovery result, null vib and pseudoVib, and skipDemoAppliances false.
         */
        fun toDiscoveredAppliance(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections =
            HomeNavDirections.Actions.toPairing(
                discoveryResult,
                vib,
                pseudoVib,
                skipDemoAppliances
            )

        fun toAddApplianceIntro(): NavDirections = HomeNavDirections.Actions.toOnboarding()

        /**
         * Only profileSettingsType is required. The identifier defaults to null and the
         * notification center flag to false.
         */
        fun toProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections =
            HomeNavDirections.Actions.toProfileDetailedSettings(
                profileSettingsType,
                haIdentifier,
                cameFromNotificationCenter
            )

        fun toTroubleshooting(): NavDirections = HomeNavDirections.Actions.toDiscover()

        /**
         * Every parameter is optional. They are forwarded positionally, so their order here has to
         * stay in step with HomeNavDirections.Actions.toQrScanner.
         */
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections =
            HomeNavDirections.Actions.toQrScanner(
                qrScannerValidator,
                sendResult,
                allowBtPairingPopup,
                scanId
            )

        fun toApplianceInfo(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toTaskPlanning(haIdentifier)

        fun toApplianceSupport(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toApplianceHotline(haIdentifier)

        fun toApplianceStatus(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toRemoteDiagnostics(haIdentifier)

        fun toApplianceHelp(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toTaskCreation(haIdentifier)

        /**
         * This is the only route built locally instead of through HomeNavDirections. Both values
         * end up as Bundle arguments of ActionApplianceMediaToVideoPlayer.
         */
        fun toApplianceVideoPlayer(haIdentifier: String, uriPath: String): NavDirections =
            ActionApplianceMediaToVideoPlayer(
                haIdentifier,
                uriPath
            )

        /**
         * The array is forwarded as-is to the documents action, with no copying or filtering here.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections =
            HomeNavDirections.Actions.toApplianceDocuments(applianceDocumentsArray)

        fun toApplianceManual(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toRefrigerationContent(haIdentifier)

        /**
         * isSettings defaults to true, unlike every other boolean default in this object, which is
         * false.
         */
        fun toApplianceMedia(haIdentifier: String, isSettings: Boolean = true): NavDirections =
            HomeNavDirections.Actions.toAppliancesSettings(haIdentifier, isSettings)

        fun toAppliancesList(): NavDirections = HomeNavDirections.Actions.toHome()

        fun toSettings(): NavDirections = HomeNavDirections.Actions.toProfileSettings()

        fun toTeaser(teaserPlacement: String, title: String): NavDirections =
            HomeNavDirections.Actions.toTeaserList(teaserPlacement, title)

        fun toApplianceProgram(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toEasyStart(haIdentifier)

        fun toHelp(): NavDirections = HomeNavDirections.Actions.toAssist()

        /**
         * cameFromDash must always be given, while the section and favorite ids default to null.
         */
        fun toDashboardSection(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections =
            HomeNavDirections.Actions.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections =
            HomeNavDirections.Actions.toApplianceDash(preselectedHomeApplianceId)

        fun toApplianceWarranty(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toMyButton(haIdentifier)

        fun toFavorites(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections =
            HomeNavDirections.Actions.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun toApplianceErrors(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toCleaningRobotMap(haIdentifier)

        fun toApplianceOverview(haIdentifier: String, cameFromDash: Boolean): NavDirections =
            HomeNavDirections.Actions.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun toApplianceCare(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toAdrsSetup(haIdentifier)

        /**
         * showStatusOnly defaults to false and is forwarded to the firmware update action.
         */
        fun toApplianceProgramStatus(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.Actions.toFirmwareUpdate(haIdentifier, showStatusOnly)

        /**
         * This takes the same arguments as toApplianceProgramStatus but targets the firmware
         * download action.
         */
        fun toApplianceStatusPage(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.Actions.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun toWebView(): NavDirections = HomeNavDirections.Actions.toAppUpdate()

        /**
         * All four options default to off or null, so a bare call produces the internal web view
         * action with no URL.
         */
        fun toWebViewWithOptions(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections =
            HomeNavDirections.Actions.toInternalWebView(
                injectJsInterface,
                navigationFooterHidden,
                url,
                openUntrustedUrlsInternal
            )
    }

    /**
     * Being a data class gives value equality over haIdentifier and uriPath, so two actions with
     * the same pair compare equal.
     */
    private data class ActionApplianceMediaToVideoPlayer(
        val haIdentifier: String,
        val uriPath: String
    ) : NavDirections {
        /**
         * The action id comes from the generated R class of the release resources package imported
         * above.
         */
        override fun getActionId(): Int = R.id.action_applianceMediaFragment_to_applianceVideoPlayerFragment

        /**
         * Each call builds a new Bundle. The values sit under the literal keys haIdentifier and
         * uriPath, so whatever reads these arguments has to use the same keys.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("haIdentifier", this.haIdentifier)
            result.putString("uriPath", this.uriPath)
            return result
        }

        /**
         * This overrides the generated data class toString and reports the longer
         * fragment-to-fragment name.
         */
        override fun toString(): String {
            return "ActionApplianceMediaFragmentToApplianceVideoPlayerFragment(haIdentifier=$haIdentifier, uriPath=$uriPath)"
        }
    }
}
