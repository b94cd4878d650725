package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Navigation entry points reachable from the appliance media screens; only the fullscreen-to-dash
 * action is local, and every global action delegates to HomeNavDirections so all screens share one
 * set of argument keys.
 */
class ApplianceMediaDirections private constructor() {

    /**
     * A data class, so two directions with the same appliance id compare equal.
     */
    private data class ActionApplianceImageFullscreenFragmentToApplianceDashFragment(
            val preselectedHomeApplianceId: String? = null
    ) : NavDirections {
            /**
             * The action id must match the action declared in the navigation graph, or navigate()
             * fails to find it.
             */
            override fun getActionId(): Int = R.id.action_applianceImageFullscreenFragment_to_applianceDashFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The key must match the argument name in the destination's graph entry; a null id is
            // stored as null rather than omitted, so the key is always present.
            result.putString("preselectedHomeApplianceId", this.preselectedHomeApplianceId)
            return result
        }
    }

    companion object {
        /**
         * Returns the NavDirections interface so callers cannot depend on the private class.
         */
        fun actionApplianceImageFullscreenFragmentToApplianceDashFragment(preselectedHomeApplianceId: String? = null): NavDirections =
                ActionApplianceImageFullscreenFragmentToApplianceDashFragment(preselectedHomeApplianceId)

        /**
         * The documents array is passed through unchanged; an empty array is forwarded as is.
         */
        fun actionGlobalApplianceDocumentsFragment(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections =
                HomeNavDirections.actionGlobalApplianceDocumentsFragment(applianceDocumentsArray)

        fun actionGlobalApplianceDetailsFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.actionGlobalApplianceDetailsFragment(haIdentifier)

        /**
         * isSettings defaults to true, so a caller that omits it gets the settings variant.
         */
        fun actionGlobalApplianceInfoFragment(haIdentifier: String, isSettings: Boolean = true): NavDirections =
                HomeNavDirections.actionGlobalApplianceInfoFragment(haIdentifier, isSettings)

        fun actionGlobalHomeFragment(): NavDirections = HomeNavDirections.actionGlobalHomeFragment()

        fun actionGlobalSettingsFragment(): NavDirections = HomeNavDirections.actionGlobalSettingsFragment()

        fun actionGlobalTeaserFragment(teaserPlacement: String, title: String): NavDirections =
                HomeNavDirections.actionGlobalTeaserFragment(teaserPlacement, title)

        fun actionGlobalApplianceSettingsFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.actionGlobalApplianceSettingsFragment(haIdentifier)

        fun actionGlobalNotificationCenterFragment(): NavDirections =
                HomeNavDirections.actionGlobalNotificationCenterFragment()

        /**
         * cameFromDash has no default and must be chosen by the caller; sectionId and favoriteId
         * may both be null.
         */
        fun actionGlobalProgramsFragment(
                haIdentifier: String,
                cameFromDash: Boolean,
                sectionId: String? = null,
                favoriteId: String? = null
        ): NavDirections = HomeNavDirections.actionGlobalProgramsFragment(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun actionGlobalApplianceDashFragment(preselectedHomeApplianceId: String? = null): NavDirections =
                HomeNavDirections.actionGlobalApplianceDashFragment(preselectedHomeApplianceId)

        fun actionGlobalApplianceMaintenanceFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.actionGlobalApplianceMaintenanceFragment(haIdentifier)

        fun actionGlobalProgramSectionFragment(
                haIdentifier: String,
                sectionId: String? = null,
                favoriteId: String? = null
        ): NavDirections = HomeNavDirections.actionGlobalProgramSectionFragment(haIdentifier, sectionId, favoriteId)

        fun actionGlobalApplianceConsumablesFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.actionGlobalApplianceConsumablesFragment(haIdentifier)

        fun actionGlobalApplianceControlFragment(haIdentifier: String, cameFromDash: Boolean): NavDirections =
                HomeNavDirections.actionGlobalApplianceControlFragment(haIdentifier, cameFromDash)

        fun actionGlobalApplianceStatisticsFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.actionGlobalApplianceStatisticsFragment(haIdentifier)

        fun actionGlobalApplianceStatusFragment(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
                HomeNavDirections.actionGlobalApplianceStatusFragment(haIdentifier, showStatusOnly)

        fun actionGlobalApplianceMonitoringFragment(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
                HomeNavDirections.actionGlobalApplianceMonitoringFragment(haIdentifier, showStatusOnly)

        fun actionGlobalProfileFragment(): NavDirections = HomeNavDirections.actionGlobalProfileFragment()

        /**
         * Every flag defaults to false and url to null, so a bare call opens the web view with no
         * injected interface, footer shown and no url given here.
         */
        fun actionGlobalWebViewFragment(
                injectJsInterface: Boolean = false,
                navigationFooterHidden: Boolean = false,
                url: String? = null,
                openUntrustedUrlsInternal: Boolean = false
        ): NavDirections = HomeNavDirections.actionGlobalWebViewFragment(
                injectJsInterface,
                navigationFooterHidden,
                url,
                openUntrustedUrlsInternal
        )

        fun actionGlobalApplianceNetworkFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.actionGlobalApplianceNetworkFragment(haIdentifier)

        fun actionGlobalNotificationPermissionFragment(cameFromNotificationSettings: Boolean = false): NavDirections =
                HomeNavDirections.actionGlobalNotificationPermissionFragment(cameFromNotificationSettings)

        fun actionGlobalHelpFragment(): NavDirections = HomeNavDirections.actionGlobalHelpFragment()

        /**
         * All arguments are optional; a call with none passes no discovery result and no vib
         * values, and does not skip demo appliances.
         */
        fun actionGlobalAddApplianceFragment(
                discoveryResult: HomeApplianceDiscoveryResult? = null,
                vib: String? = null,
                pseudoVib: String? = null,
                skipDemoAppliances: Boolean = false
        ): NavDirections = HomeNavDirections.actionGlobalAddApplianceFragment(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun actionGlobalLegalFragment(): NavDirections = HomeNavDirections.actionGlobalLegalFragment()

        /**
         * profileSettingsType is a plain Int with no range check here; it is forwarded unchanged.
         */
        fun actionGlobalProfileSettingsFragment(
                profileSettingsType: Int,
                haIdentifier: String? = null,
                cameFromNotificationCenter: Boolean = false
        ): NavDirections = HomeNavDirections.actionGlobalProfileSettingsFragment(
                profileSettingsType,
                haIdentifier,
                cameFromNotificationCenter
        )

        fun actionGlobalShopFragment(): NavDirections = HomeNavDirections.actionGlobalShopFragment()

        /**
         * With no arguments the scanner has no validator, does not send a result and does not
         * allow the pairing popup.
         */
        fun actionGlobalQrScannerFragment(
                qrScannerValidator: QrScannerValidator? = null,
                sendResult: Boolean = false,
                allowBtPairingPopup: Boolean = false,
                scanId: String? = null
        ): NavDirections = HomeNavDirections.actionGlobalQrScannerFragment(
                qrScannerValidator,
                sendResult,
                allowBtPairingPopup,
                scanId
        )

        fun actionGlobalApplianceSoftwareUpdateFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.actionGlobalApplianceSoftwareUpdateFragment(haIdentifier)

        fun actionGlobalApplianceRemoteStartFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.actionGlobalApplianceRemoteStartFragment(haIdentifier)

        fun actionGlobalApplianceServiceFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.actionGlobalApplianceServiceFragment(haIdentifier)

        fun actionGlobalApplianceMediaFragment(haIdentifier: String): NavDirections =
                HomeNavDirections.actionGlobalApplianceMediaFragment(haIdentifier)
    }
}
