/*
 * Supplies NavDirections for leaving the appliance media screens: one local action returns from
 * the fullscreen image to the appliance dash, and the global actions all forward to
 * HomeNavDirections factories with their arguments in the same order. Callers hand the returned
 * object to a navigation controller, which reads the action id and the argument bundle. Each
 * global wrapper's destination is set by the HomeNavDirections factory it calls, not by the
 * wrapper's own name. The wrappers keep no state and add only default values for optional
 * arguments.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

class ApplianceMediaDirections private constructor() {

    /**
     * Private, so callers only get it as NavDirections from the matching companion function; as a
     * data class, two instances with the same id compare equal.
     */
    private data class ActionApplianceImageFullscreenFragmentToApplianceDashFragment(
            val preselectedHomeApplianceId: String? = null
    ) : NavDirections {
            /**
             * Fixed action id from the navigation resources; the bundle below carries its only
             * argument.
             */
            override fun getActionId(): Int = R.id.action_applianceImageFullscreenFragment_to_applianceDashFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The key must match the argument name the dash destination reads; a null id is still
            // stored under the key, so the key is always present.
            result.putString("preselectedHomeApplianceId", this.preselectedHomeApplianceId)
            return result
        }
    }

    companion object {
        /**
         * Omitting the argument leaves preselectedHomeApplianceId null in the bundle.
         */
        fun actionApplianceImageFullscreenFragmentToApplianceDashFragment(preselectedHomeApplianceId: String? = null): NavDirections =
                ActionApplianceImageFullscreenFragmentToApplianceDashFragment(preselectedHomeApplianceId)

        /**
         * The array goes straight to HomeNavDirections.toApplianceDocuments; nothing here checks
         * it for emptiness.
         */
        fun actionGlobalApplianceDocumentsFragment(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections =
                HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)

        /**
         * Forwards to toApplianceMedia, so that factory decides the destination and argument keys.
         */
        fun actionGlobalApplianceDetailsFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.toApplianceMedia(haIdentifier)

        /**
         * isSettings defaults to true here, so callers that leave it out pass true on to
         * toAppliancesSettings.
         */
        fun actionGlobalApplianceInfoFragment(haIdentifier: String, isSettings: Boolean = true): NavDirections =
                HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)

        fun actionGlobalHomeFragment(): NavDirections = HomeNavDirections.toHome()

        fun actionGlobalSettingsFragment(): NavDirections = HomeNavDirections.toPasswordChangeSetting()

        fun actionGlobalTeaserFragment(teaserPlacement: String, title: String): NavDirections =
                HomeNavDirections.toTeaserList(teaserPlacement, title)

        fun actionGlobalApplianceSettingsFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.toTaskPlanning(haIdentifier)

        fun actionGlobalNotificationCenterFragment(): NavDirections =
                HomeNavDirections.toProfileSettings()

        /**
         * cameFromDash has no default and must be given; sectionId and favoriteId default to null
         * and keep their order when forwarded.
         */
        fun actionGlobalProgramsFragment(
                haIdentifier: String,
                cameFromDash: Boolean,
                sectionId: String? = null,
                favoriteId: String? = null
        ): NavDirections = HomeNavDirections.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

        /**
         * Same argument as the local fullscreen-to-dash action above, but built by
         * HomeNavDirections.toApplianceDash instead of the private class.
         */
        fun actionGlobalApplianceDashFragment(preselectedHomeApplianceId: String? = null): NavDirections =
                HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)

        fun actionGlobalApplianceMaintenanceFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.toTaskCreation(haIdentifier)

        /**
         * Like actionGlobalProgramsFragment without cameFromDash; both optional ids default to
         * null.
         */
        fun actionGlobalProgramSectionFragment(
                haIdentifier: String,
                sectionId: String? = null,
                favoriteId: String? = null
        ): NavDirections = HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun actionGlobalApplianceConsumablesFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.toAdrsSetup(haIdentifier)

        /**
         * Both arguments are required here, unlike most wrappers in this companion.
         */
        fun actionGlobalApplianceControlFragment(haIdentifier: String, cameFromDash: Boolean): NavDirections =
                HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun actionGlobalApplianceStatisticsFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.toRemoteDiagnostics(haIdentifier)

        /**
         * showStatusOnly defaults to false, so a caller that omits it passes false to
         * toFirmwareUpdate.
         */
        fun actionGlobalApplianceStatusFragment(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
                HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)

        /**
         * Same signature and default as actionGlobalApplianceStatusFragment, but it forwards to
         * toFirmwareDownload.
         */
        fun actionGlobalApplianceMonitoringFragment(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
                HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun actionGlobalProfileFragment(): NavDirections = HomeNavDirections.toOnboarding()

        /**
         * All four arguments are optional: the three flags default to false and url to null, and
         * they are forwarded positionally in the declared order.
         */
        fun actionGlobalWebViewFragment(
                injectJsInterface: Boolean = false,
                navigationFooterHidden: Boolean = false,
                url: String? = null,
                openUntrustedUrlsInternal: Boolean = false
        ): NavDirections = HomeNavDirections.toInternalWebView(
                injectJsInterface,
                navigationFooterHidden,
                url,
                openUntrustedUrlsInternal
        )

        fun actionGlobalApplianceNetworkFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.toRefrigerationContent(haIdentifier)

        /**
         * cameFromNotificationSettings defaults to false when omitted.
         */
        fun actionGlobalNotificationPermissionFragment(cameFromNotificationSettings: Boolean = false): NavDirections =
                HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)

        fun actionGlobalHelpFragment(): NavDirections = HomeNavDirections.toAssist()

        /**
         * Every argument is optional, so a call with none passes a null discovery result, null vib
         * and pseudoVib, and false for skipDemoAppliances.
         */
        fun actionGlobalAddApplianceFragment(
                discoveryResult: HomeApplianceDiscoveryResult? = null,
                vib: String? = null,
                pseudoVib: String? = null,
                skipDemoAppliances: Boolean = false
        ): NavDirections = HomeNavDirections.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun actionGlobalLegalFragment(): NavDirections = HomeNavDirections.toDiscover()

        /**
         * profileSettingsType is a required plain Int that this wrapper passes on without any
         * range check; the other two arguments default to null and false.
         */
        fun actionGlobalProfileSettingsFragment(
                profileSettingsType: Int,
                haIdentifier: String? = null,
                cameFromNotificationCenter: Boolean = false
        ): NavDirections = HomeNavDirections.toProfileDetailedSettings(
                profileSettingsType,
                haIdentifier,
                cameFromNotificationCenter
        )

        fun actionGlobalShopFragment(): NavDirections = HomeNavDirections.toAppUpdate()

        /**
         * With no arguments the validator and scanId are null and both flags false.
         */
        fun actionGlobalQrScannerFragment(
                qrScannerValidator: QrScannerValidator? = null,
                sendResult: Boolean = false,
                allowBtPairingPopup: Boolean = false,
                scanId: String? = null
        ): NavDirections = HomeNavDirections.toQrScanner(
                qrScannerValidator,
                sendResult,
                allowBtPairingPopup,
                scanId
        )

        fun actionGlobalApplianceSoftwareUpdateFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.toMyButton(haIdentifier)

        fun actionGlobalApplianceRemoteStartFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.toEasyStart(haIdentifier)

        fun actionGlobalApplianceServiceFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.toApplianceHotline(haIdentifier)

        fun actionGlobalApplianceMediaFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.toCleaningRobotMap(haIdentifier)
    }
}
