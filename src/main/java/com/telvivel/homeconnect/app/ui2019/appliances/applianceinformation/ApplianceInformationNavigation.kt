/*
 * Gathers the navigation targets used from the appliance information screen into one holder. Each
 * function builds a NavDirections object by forwarding its arguments to one generated action in
 * HomeNavDirections.Actions. Nothing is stored, so every call depends only on its parameters.
 * Default values are filled in here, before the action is built.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.applianceinformation

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor stops instances from being created, so callers reach the functions
 * through the companion, as in ApplianceInformationNavigation.toHelp().
 */
class ApplianceInformationNavigation private constructor() {
    companion object {


        /**
         * The destination is whatever the toTaskPlanning action defines, not what this function's
         * name suggests; the same holds for every function below, so check the target action
         * before reusing one.
         */
        fun toApplianceDetails(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toTaskPlanning(haIdentifier)
        /**
         * cameFromNotificationSettings defaults to false, so a plain toDashboard() call passes
         * false to toNotificationCenter.
         */
        fun toDashboard(cameFromNotificationSettings: Boolean = false): NavDirections =
            HomeNavDirections.Actions.toNotificationCenter(cameFromNotificationSettings)
        fun toAddAppliance(): NavDirections = HomeNavDirections.Actions.toOnboarding()
        /**
         * All four parameters are optional, and nulls are forwarded unchanged, so
         * toDiscoveryResult() builds toPairing(null, null, null, false).
         */
        fun toDiscoveryResult(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections = HomeNavDirections.Actions.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)
        fun toHelp(): NavDirections = HomeNavDirections.Actions.toPasswordChangeSetting()
        /**
         * profileSettingsType is forwarded as given; this function checks no range of values.
         */
        fun toProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections =
            HomeNavDirections.Actions.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)
        fun toNotifications(): NavDirections = HomeNavDirections.Actions.toProfileSettings()
        /**
         * Every argument has a default, so toQrScanner() forwards a null validator, false for both
         * flags and a null scanId.
         */
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections =
            HomeNavDirections.Actions.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)
        fun toFirmwareUpdate(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toTaskCreation(haIdentifier)
        fun toTroubleshooting(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toRemoteDiagnostics(haIdentifier)
        fun toManualDocuments(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceMedia(haIdentifier)
        fun toWarranty(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toApplianceHotline(haIdentifier)
        /**
         * The array goes to toApplianceDocuments as given; an empty array is not rejected here.
         */
        fun toDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections = HomeNavDirections.Actions.toApplianceDocuments(applianceDocumentsArray)
        fun toApplianceInfo(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toMyButton(haIdentifier)
        /**
         * isSettings defaults to true, unlike the other Boolean flags in this holder, which
         * default to false.
         */
        fun toApplianceSettingsPage(
            haIdentifier: String,
            isSettings: Boolean = true
        ): NavDirections = HomeNavDirections.Actions.toAppliancesSettings(haIdentifier, isSettings)
        fun toConnectionHelp(): NavDirections = HomeNavDirections.Actions.toHome()
        fun toPrivacy(): NavDirections = HomeNavDirections.Actions.toDiscover()
        fun toTeaser(teaserPlacement: String, title: String): NavDirections =
            HomeNavDirections.Actions.toTeaserList(teaserPlacement, title)
        fun toHaDetails(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toEasyStart(haIdentifier)
        fun toSupport(): NavDirections = HomeNavDirections.Actions.toAssist()
        /**
         * cameFromDash has no default and must always be supplied. sectionId and favoriteId are
         * both String?, so swapping them at a call site still compiles.
         */
        fun toSection(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections = HomeNavDirections.Actions.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)
        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections =
            HomeNavDirections.Actions.toApplianceDash(preselectedHomeApplianceId)
        fun toLabels(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toRefrigerationContent(haIdentifier)
        /**
         * The trailing sectionId and favoriteId have the same types as in toSection, so the same
         * care applies to their order.
         */
        fun toFavorite(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections = HomeNavDirections.Actions.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)
        fun toEnergy(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toCleaningRobotMap(haIdentifier)
        fun toDashFavorite(haIdentifier: String, cameFromDash: Boolean): NavDirections =
            HomeNavDirections.Actions.toCoffeePlaylist(haIdentifier, cameFromDash)
        fun toCareInfo(haIdentifier: String): NavDirections = HomeNavDirections.Actions.toAdrsSetup(haIdentifier)
        /**
         * toStatus and toStatusDetails have the same signature but forward to different actions,
         * toFirmwareUpdate and toFirmwareDownload.
         */
        fun toStatus(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.Actions.toFirmwareUpdate(haIdentifier, showStatusOnly)
        fun toStatusDetails(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.Actions.toFirmwareDownload(haIdentifier, showStatusOnly)
        fun toAbout(): NavDirections = HomeNavDirections.Actions.toAppUpdate()
        /**
         * Three of the four parameters are Booleans passed by position, so their order here must
         * match the order of toInternalWebView's parameters, or the flags would be swapped without
         * a compile error.
         */
        fun toWebView(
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
}
