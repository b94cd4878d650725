/*
 * Collects functions in a companion object that return navigation directions from
 * HomeNavDirections. Each function only forwards its arguments to one HomeNavDirections call and
 * returns the result. None of them navigates, so the caller must hand the directions to a
 * navigation controller. The private constructor prevents instances, so the functions are reached
 * through the class name. The destination is fixed by the HomeNavDirections call in each body, and
 * that call is what to check when choosing a function.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.automaticprograms

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

class AutomaticProgramsNavigation private constructor() {

    companion object {
        fun openApplianceSettingsFromId(haIdentifier: String) =
            HomeNavDirections.toTaskPlanning(haIdentifier)

        /**
         * The flag defaults to false, so callers outside the notification settings can call this
         * with no arguments.
         */
        fun openSettingsFromNotifications(cameFromNotificationSettings: Boolean = false) =
            HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)


        fun openDashboard() = HomeNavDirections.toHome()

        /**
         * All four parameters default to null or false. A plain call therefore yields pairing
         * directions with no preset discovery result, vib or pseudoVib, and with demo appliances
         * not skipped.
         */
        fun openApplianceDiscovery(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ) = HomeNavDirections.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun openAddAppliance() = HomeNavDirections.toPasswordChangeSetting()

        /**
         * profileSettingsType is the only required argument. The identifier and the
         * notification-center flag default to null and false.
         */
        fun openProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ) = HomeNavDirections.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

        fun openWelcome() = HomeNavDirections.toOnboarding()

        /**
         * By default, no validator and no scan id are passed, and both sendResult and the
         * Bluetooth pairing popup flag are false.
         */
        fun openQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ) = HomeNavDirections.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

        /**
         * From here on, some functions declare NavDirections as their return type. The others take
         * whatever type is inferred from their HomeNavDirections call.
         */
        fun openApplianceSettings(haIdentifier: String): NavDirections =
            HomeNavDirections.toTaskCreation(haIdentifier)

        fun openApplianceOverview(haIdentifier: String): NavDirections =
            HomeNavDirections.toRefrigerationContent(haIdentifier)

        fun openApplianceInfo(haIdentifier: String): NavDirections =
            HomeNavDirections.toMyButton(haIdentifier)

        fun openApplianceError(haIdentifier: String): NavDirections =
            HomeNavDirections.toCleaningRobotMap(haIdentifier)

        /**
         * The array is passed straight through, and nothing here checks for an empty array.
         */
        fun openApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections =
            HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)

        fun openApplianceDetails(haIdentifier: String): NavDirections =
            HomeNavDirections.toApplianceMedia(haIdentifier)

        /**
         * isSettings defaults to true, unlike every other boolean default in this object, which
         * are false.
         */
        fun openApplianceStart(haIdentifier: String, isSettings: Boolean = true): NavDirections =
            HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)

        fun openHomeScreen(): NavDirections =
            HomeNavDirections.toDiscover()

        fun openSupport() =
            HomeNavDirections.toAssist()

        fun openTeaser(teaserPlacement: String, title: String) =
            HomeNavDirections.toTeaserList(teaserPlacement, title)

        fun openProgramSelection(haIdentifier: String): NavDirections =
            HomeNavDirections.toEasyStart(haIdentifier)

        fun openTermsOfUse() =
            HomeNavDirections.toAppUpdate()

        /**
         * haIdentifier and cameFromDash are required. The section and favorite ids default to
         * null, so callers may omit either or both.
         */
        fun openFavoriteSection(
            haIdentifier: String, cameFromDash: Boolean,
            sectionId: String? = null, favoriteId: String? = null
        ) =
            HomeNavDirections.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun openAddApplianceWizard(preselectedHomeApplianceId: String? = null) =
            HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)

        fun openApplianceHistory(haIdentifier: String) =
            HomeNavDirections.toApplianceHotline(haIdentifier)

        /**
         * Takes the same optional section and favorite ids as openFavoriteSection but has no
         * cameFromDash flag.
         */
        fun openSectionFavorite(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ) =
            HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun openRemoteStart(haIdentifier: String) =
            HomeNavDirections.toRemoteDiagnostics(haIdentifier)

        fun openApplianceFromDash(haIdentifier: String, cameFromDash: Boolean) =
            HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun openApplianceStatus(haIdentifier: String) =
            HomeNavDirections.toAdrsSetup(haIdentifier)

        /**
         * This and openApplianceView share the same signature and default, but they return
         * directions to different destinations: firmware download here and firmware update there.
         */
        fun openApplianceDetailsView(haIdentifier: String, showStatusOnly: Boolean = false) =
            HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun openApplianceView(haIdentifier: String, showStatusOnly: Boolean = false) =
            HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)

        fun openDeviceSettings() =
            HomeNavDirections.toProfileSettings()

        /**
         * Every argument is optional, so a plain call passes no url and all three flags as false.
         */
        fun openWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ) = HomeNavDirections.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
    }
}
