/*
 * Turns the discover screen's navigation requests into NavDirections objects that a NavController
 * can follow. Every factory method except the teaser list route forwards its arguments, in the
 * same order, to a HomeNavDirections builder. The teaser list route instead builds a private
 * NavDirections that carries a fixed action id and a bundle of two strings. Nothing is stored
 * between calls; callers pass the returned directions straight to navigation.
 */
package com.telvivel.homeconnect.app.ui2019.discover

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor means no instance is ever made, so every route is reached through the
 * companion, for example DiscoverRoutes.toSupport().
 */
class DiscoverRoutes private constructor() {
    /**
     * Because the companion is named, Java callers reach these methods through
     * DiscoverRoutes.DiscoverDirectionsFactory rather than DiscoverRoutes.Companion.
     */
    companion object DiscoverDirectionsFactory {
        fun toApplianceDashboard(haIdentifier: String) = HomeNavDirections.toTaskPlanning(haIdentifier)

        fun toAddAppliance() = HomeNavDirections.toPasswordChangeSetting()

        /**
         * Calling this with no id forwards null, so the target opens with no preselected
         * appliance.
         */
        fun toApplianceSelection(
            preselectedHomeApplianceId: String? = null
        ) = HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)

        fun toApplianceSettings(haIdentifier: String) = HomeNavDirections.toTaskCreation(haIdentifier)

        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>) =
            HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)

        fun toApplianceDetails(haIdentifier: String) =
            HomeNavDirections.toApplianceMedia(haIdentifier)

        /**
         * showStatusOnly defaults to false, and any value given is passed unchanged as the second
         * argument.
         */
        fun toApplianceDetailCard(haIdentifier: String, showStatusOnly: Boolean = false) =
            HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun toApplianceProgram(haIdentifier: String) = HomeNavDirections.toEasyStart(haIdentifier)

        fun toApplianceRemoteStart(haIdentifier: String, cameFromDash: Boolean) =
            HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun toApplianceCard(haIdentifier: String, showStatusOnly: Boolean = false) =
            HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)

        /**
         * sectionId and favoriteId default to null, so a call with only haIdentifier and
         * cameFromDash forwards two nulls after them.
         */
        fun toFavoriteSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null) =
            HomeNavDirections.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun toFavoriteDetail(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null) =
            HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false) =
            HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)

        /**
         * profileSettingsType has no default and must always be given; when omitted, haIdentifier
         * becomes null and cameFromNotificationCenter becomes false.
         */
        fun toAppSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ) =
            HomeNavDirections.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

        fun toSettingsStart() = HomeNavDirections.toProfileSettings()

        fun toApplianceConnectivity(haIdentifier: String) =
            HomeNavDirections.toAdrsSetup(haIdentifier)

        fun toApplianceTroubleshooting(haIdentifier: String) =
            HomeNavDirections.toRemoteDiagnostics(haIdentifier)

        fun toApplianceGuide(haIdentifier: String) =
            HomeNavDirections.toRefrigerationContent(haIdentifier)

        fun toApplianceStatus(haIdentifier: String) =
            HomeNavDirections.toMyButton(haIdentifier)

        fun toApplianceHelp(haIdentifier: String) =
            HomeNavDirections.toApplianceHotline(haIdentifier)

        fun toApplianceInfo(haIdentifier: String) =
            HomeNavDirections.toCleaningRobotMap(haIdentifier)

        fun toApplianceSettingsPage(haIdentifier: String, isSettings: Boolean = true) =
            HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)

        fun toPairingOverview() = HomeNavDirections.toHome()

        fun toDiscoveryStart() =
            HomeNavDirections.toDiscover()

        /**
         * Every argument is optional, so toDiscoveryResult() forwards null, null, null and false.
         */
        fun toDiscoveryResult(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String? = null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false) =
            HomeNavDirections.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        /**
         * With no arguments this forwards null, false, false and null in declaration order.
         */
        fun toQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false, allowBtPairingPopup: Boolean = false, scanId: String? = null) =
            HomeNavDirections.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)


        fun toSupport() = HomeNavDirections.toAssist()

        fun toWelcome() = HomeNavDirections.toOnboarding()

        fun toEmptyState() = HomeNavDirections.toAppUpdate()

        /**
         * All four arguments have defaults, so a call that names only url forwards false for
         * injectJsInterface, navigationFooterHidden and openUntrustedUrlsInternal.
         */
        fun toWebView(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean = false, url: String? = null, openUntrustedUrlsInternal: Boolean = false) =
            HomeNavDirections.toInternalWebView(
                injectJsInterface,
                navigationFooterHidden,
                url,
                openUntrustedUrlsInternal
            )

        /**
         * NavController.navigate resolves this action id from the current destination, so the
         * route only works where that action is defined.
         */
        fun toTeaserList(teaserPlacement: String, title: String): NavDirections =
            ActionDiscoverFragmentToTeaserListFragment(
                teaserPlacement, title
            )

        fun toTeaserDetail(teaserPlacement: String, title: String): NavDirections =
            HomeNavDirections.toTeaserList(teaserPlacement, title)
    }

    /**
     * As a data class it compares by value, so two directions with the same placement and title
     * are equal.
     */
    private data class ActionDiscoverFragmentToTeaserListFragment(val teaserPlacement: String, val title: String) : NavDirections {
        override fun getActionId() = R.id.action_discoverFragment_to_teaserListFragment

        /**
         * The keys repeat the property names as plain strings, so renaming a property does not
         * change its key unless the key is also edited here.
         */
        override fun getArguments() = bundleOf(
            "teaserPlacement" to teaserPlacement,
            "title" to title
        )
    }
}
