/*
 * Builds the navigation directions used by the appliance hotline screens. Each function forwards
 * its arguments unchanged to one HomeNavDirections builder and returns the resulting NavDirections
 * for the caller to navigate with. No state is kept, so the functions can be called in any order.
 * Default parameter values fill in omitted optional arguments before forwarding. The destination
 * each function returns is set by the HomeNavDirections builder it calls, so check the body rather
 * than the function name when changing a route.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.appliancehotline

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor prevents instances, so every factory is reached through the companion,
 * as ApplianceHotlineDirections.openDocuments(...).
 */
class ApplianceHotlineDirections private constructor() {
    companion object {
        fun openDocuments(
            applianceDocumentsArray: Array<ApplianceDocumentRestData>
        ): NavDirections {
            // The array is passed on as is, so an empty array still yields a direction, with no
            // entries to show.
            return HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)
        }

        fun openSupportForAppliance(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toApplianceHotline(haIdentifier)
        }

        fun openWarranty(
            haIdentifier: String
        ): NavDirections {
            // Returns the task-planning direction for the given appliance identifier.
            return HomeNavDirections.toTaskPlanning(haIdentifier)
        }

        /**
         * isSettings defaults to true, so openApplianceSettings(id) forwards (id, true).
         */
        fun openApplianceSettings(
            haIdentifier: String, isSettings: Boolean = true
        ): NavDirections {
            return HomeNavDirections.toAppliancesSettings(
                haIdentifier,
                isSettings
            )
        }

        fun openHotlineLanding(
            cameFromNotificationSettings: Boolean = false
        ): NavDirections {
            // Returns the notification-center direction, with the flag defaulting to false.
            return HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)
        }

        fun openHotlineStart(): NavDirections {
            // Takes no arguments and returns the profile-settings direction.
            return HomeNavDirections.toProfileSettings()
        }

        fun openHotlineMenu(): NavDirections {
            return HomeNavDirections.toPasswordChangeSetting()
        }

        /**
         * All four parameters have defaults, so a bare call forwards null, null, null and false to
         * the pairing direction.
         */
        fun openDiscoveredAppliance(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toPairing(
                discoveryResult,
                vib,
                pseudoVib,
                skipDemoAppliances
            )
        }

        fun openHotlineOverview(): NavDirections {
            return HomeNavDirections.toHome()
        }

        fun openProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections {
            // profileSettingsType is an Int passed through without a range check, so any value the
            // caller supplies reaches the destination unchanged.
            return HomeNavDirections.toProfileDetailedSettings(
                profileSettingsType,
                haIdentifier,
                cameFromNotificationCenter
            )
        }

        fun openHotlineContact(): NavDirections {
            return HomeNavDirections.toDiscover()
        }

        fun openQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections {
            // Arguments are passed by position, so sendResult and allowBtPairingPopup must stay in
            // the order toQrScanner declares; swapping them would still compile and silently
            // exchange the two flags.
            return HomeNavDirections.toQrScanner(
                qrScannerValidator,
                sendResult,
                allowBtPairingPopup,
                scanId
            )
        }

        fun openServiceRequest(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toTaskCreation(haIdentifier)
        }

        fun openApplianceManual(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toApplianceMedia(haIdentifier)
        }

        fun openTroubleshooting(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toRemoteDiagnostics(haIdentifier)
        }

        fun openErrorDetails(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toRefrigerationContent(haIdentifier)
        }

        fun openCallBack(
        ): NavDirections {
            // Returns the app-update direction and takes no arguments.
            return HomeNavDirections.toAppUpdate()
        }

        fun openTeaser(
            teaserPlacement: String, title: String
        ): NavDirections {
            return HomeNavDirections.toTeaserList(teaserPlacement, title)
        }

        fun openChatSupport(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toMyButton(haIdentifier)
        }

        fun openHelpCenter(): NavDirections {
            return HomeNavDirections.toAssist()
        }

        fun openFavoriteSection(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            // cameFromDash must be given, while sectionId and favoriteId default to null. A call
            // such as (id, true) forwards (id, true, null, null) to the appliance-control
            // direction.
            return HomeNavDirections.toApplianceControl(
                haIdentifier,
                cameFromDash,
                sectionId,
                favoriteId
            )
        }

        fun openPreselectedAppliance(
            preselectedHomeApplianceId: String? = null
        ): NavDirections {
            return HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)
        }

        fun openRepairRequest(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toEasyStart(haIdentifier)
        }

        fun openSectionFavorite(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            // This function does not take the cameFromDash flag and forwards to the zone-control
            // direction instead.
            return HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)
        }

        fun openApplianceStatus(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toCleaningRobotMap(haIdentifier)
        }

        fun openDashAppliance(
            haIdentifier: String,
            cameFromDash: Boolean
        ): NavDirections {
            // Both arguments are required and are passed to the coffee-playlist direction.
            return HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)
        }

        fun openApplianceInfo(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toAdrsSetup(haIdentifier)
        }

        fun openApplianceView(
            haIdentifier: String, showStatusOnly: Boolean = false
        ): NavDirections {
            // showStatusOnly defaults to false and goes to the firmware-update direction.
            return HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)
        }

        fun openApplianceSummary(
            haIdentifier: String, showStatusOnly: Boolean = false
        ): NavDirections {
            // This has the same signature as openApplianceView but forwards to the
            // firmware-download direction.
            return HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)
        }

        fun openHotlineIntro(): NavDirections {
            return HomeNavDirections.toOnboarding()
        }

        fun openWebPage(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections {
            // The two leading Boolean flags and the trailing one are passed by position, so their
            // order must match toInternalWebView. With no arguments, the call forwards false,
            // false, null and false.
            return HomeNavDirections.toInternalWebView(
                injectJsInterface,
                navigationFooterHidden,
                url,
                openUntrustedUrlsInternal
            )
        }
    }
}
