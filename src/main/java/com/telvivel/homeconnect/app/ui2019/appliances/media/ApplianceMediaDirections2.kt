/*
 * Builds navigation actions for screens reached from the appliance media area. Each companion
 * function passes its arguments unchanged, in the same order, to one factory in
 * HomeNavDirections.Actions and returns the NavDirections it gets back. No state is kept, and no
 * call depends on another. The destination of each function is set by the factory it calls, which
 * is often named differently from the function, so read the called factory before changing a
 * caller.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor leaves the companion as the only entry point, and no instance is ever
 * created.
 */
class ApplianceMediaDirections2 private constructor() {
    companion object {
        /**
         * The flag defaults to false, so openSettings() builds toNotificationCenter(false).
         */
        fun openSettings(cameFromNotificationSettings: Boolean = false): NavDirections {
            return HomeNavDirections.Actions.toNotificationCenter(cameFromNotificationSettings)
        }

        /**
         * All four arguments are optional, so openDiscovery() with none builds toPairing(null,
         * null, null, false).
         */
        fun openDiscovery(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections {
            return HomeNavDirections.Actions.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)
        }

        /**
         * profileSettingsType has no default and must be supplied; the Int is forwarded untouched,
         * without any range check here.
         */
        fun openProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections {
            return HomeNavDirections.Actions.toProfileDetailedSettings(
                profileSettingsType,
                haIdentifier,
                cameFromNotificationCenter
            )
        }

        /**
         * Every argument has a default, so openQrScanner() asks for toQrScanner with a null
         * validator, false for both flags and a null scanId.
         */
        fun openQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections {
            return HomeNavDirections.Actions.toQrScanner(
                qrScannerValidator,
                sendResult,
                allowBtPairingPopup,
                scanId
            )
        }

        fun openApplianceDetails(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toApplianceMedia(haIdentifier)
        }

        fun openHelp(): NavDirections {
            return HomeNavDirections.Actions.toAssist()
        }

        /**
         * Returns the toPasswordChangeSetting action and passes no arguments.
         */
        fun openAddAppliance(): NavDirections {
            return HomeNavDirections.Actions.toPasswordChangeSetting()
        }

        /**
         * Returns the toProfileSettings action and passes no arguments.
         */
        fun openPrivacy(): NavDirections {
            return HomeNavDirections.Actions.toProfileSettings()
        }

        fun openWifiSetup(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toAdrsSetup(haIdentifier)
        }

        fun openApplianceSettingsFlow(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toTaskPlanning(haIdentifier)
        }

        fun openApplianceInfo(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toTaskCreation(haIdentifier)
        }

        fun openApplianceStatus(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toRemoteDiagnostics(haIdentifier)
        }

        /**
         * The array is handed over as-is, with no copy or check, so an empty array is forwarded
         * too.
         */
        fun openDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections {
            return HomeNavDirections.Actions.toApplianceDocuments(applianceDocumentsArray)
        }

        fun openApplianceCard(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toRefrigerationContent(haIdentifier)
        }

        /**
         * isSettings defaults to true, unlike every other defaulted Boolean here, so
         * openAppliance(id) forwards (id, true).
         */
        fun openAppliance(
            haIdentifier: String,
            isSettings: Boolean = true
        ): NavDirections {
            return HomeNavDirections.Actions.toAppliancesSettings(haIdentifier, isSettings)
        }

        fun openAppliances(): NavDirections {
            return HomeNavDirections.Actions.toHome()
        }

        fun openDashboard(): NavDirections {
            return HomeNavDirections.Actions.toDiscover()
        }

        fun openTeaser(
            teaserPlacement: String,
            title: String
        ): NavDirections {
            return HomeNavDirections.Actions.toTeaserList(teaserPlacement, title)
        }

        fun openApplianceMedia(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toMyButton(haIdentifier)
        }

        /**
         * openHome builds the toAppUpdate action, while openAppliances is the function that builds
         * toHome.
         */
        fun openHome(): NavDirections {
            return HomeNavDirections.Actions.toAppUpdate()
        }

        /**
         * cameFromDash has no default and must be given, while sectionId and favoriteId default to
         * null, so openSection(id, true) forwards (id, true, null, null).
         */
        fun openSection(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.Actions.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)
        }

        fun openPreselectedAppliance(
            preselectedHomeApplianceId: String? = null
        ): NavDirections {
            return HomeNavDirections.Actions.toApplianceDash(preselectedHomeApplianceId)
        }

        fun openApplianceProgram(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toEasyStart(haIdentifier)
        }

        /**
         * Takes the same optional section and favorite ids as openSection but has no cameFromDash
         * flag.
         */
        fun openFavorite(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.Actions.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)
        }

        fun openApplianceOverview(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toCleaningRobotMap(haIdentifier)
        }

        fun openApplianceVideos(
            haIdentifier: String,
            cameFromDash: Boolean
        ): NavDirections {
            return HomeNavDirections.Actions.toCoffeePlaylist(
                haIdentifier,
                cameFromDash
            )
        }

        fun openApplianceCommands(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toApplianceHotline(haIdentifier)
        }

        /**
         * openWebView and openWebPage share a signature but build toFirmwareUpdate and
         * toFirmwareDownload respectively.
         */
        fun openWebView(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections {
            return HomeNavDirections.Actions.toFirmwareUpdate(haIdentifier, showStatusOnly)
        }

        fun openWebPage(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections {
            return HomeNavDirections.Actions.toFirmwareDownload(haIdentifier, showStatusOnly)
        }

        fun openWelcome(): NavDirections {
            return HomeNavDirections.Actions.toOnboarding()
        }

        /**
         * All four arguments have defaults, so openWebUrl() builds toInternalWebView(false, false,
         * null, false), and url stays null unless given.
         */
        fun openWebUrl(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections {
            return HomeNavDirections.Actions.toInternalWebView(
                injectJsInterface,
                navigationFooterHidden,
                url,
                openUntrustedUrlsInternal
            )
        }
    }
}
