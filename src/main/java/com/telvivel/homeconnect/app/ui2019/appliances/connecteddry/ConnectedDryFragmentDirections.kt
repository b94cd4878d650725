/*
 * Gathers the navigation targets reachable from the connected-dry screen as static factories. Each
 * one forwards its arguments, in the same order, to a shared action in HomeNavDirections.Actions
 * and returns that NavDirections with no logic of its own. The private constructor leaves the
 * companion as the only entry point. The destination is set by the called action alone, so read
 * the forwarded call rather than the local function name when changing a route.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.connecteddry

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

class ConnectedDryFragmentDirections private constructor() {
    companion object {
        /**
         * This and the other single-identifier functions forward the string unchanged; none checks
         * it for empty or blank values.
         */
        fun toApplianceDetails(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toApplianceMedia(haIdentifier)
        }

        /**
         * Defaults to false, so a plain call forwards false as the flag.
         */
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections {
            return HomeNavDirections.Actions.toNotificationCenter(cameFromNotificationSettings)
        }

        fun toHome(): NavDirections {
            return HomeNavDirections.Actions.toHome()
        }

        /**
         * All four parameters have defaults (null, null, null, false), so a call with no arguments
         * still yields a pairing action.
         */
        fun toAddAppliance(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections {
            return HomeNavDirections.Actions.toPairing(
                discoveryResult,
                vib,
                pseudoVib,
                skipDemoAppliances
            )
        }

        fun toAppliancesOverview(): NavDirections {
            // Takes no arguments and returns the shared toPasswordChangeSetting action, whatever
            // this function's name suggests.
            return HomeNavDirections.Actions.toPasswordChangeSetting()
        }

        /**
         * profileSettingsType is required and passed through unchanged, while haIdentifier
         * defaults to null and cameFromNotificationCenter to false.
         */
        fun toProfileSettings(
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

        fun toAppliancesList(): NavDirections {
            return HomeNavDirections.Actions.toAssist()
        }

        /**
         * If every default is kept, the scanner action gets a null validator, a null scanId and
         * both flags set to false.
         */
        fun toQrScanner(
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

        fun toApplianceSupport(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toApplianceHotline(haIdentifier)
        }

        fun toApplianceInfo(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toTaskPlanning(haIdentifier)
        }

        fun toApplianceFeedback(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toTaskCreation(haIdentifier)
        }

        fun toApplianceHelp(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toRefrigerationContent(haIdentifier)
        }

        /**
         * The array is handed over as is; nothing here copies or checks it, so an empty array
         * reaches the action unchanged.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections {
            return HomeNavDirections.Actions.toApplianceDocuments(applianceDocumentsArray)
        }

        fun toApplianceDashboard(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toMyButton(haIdentifier)
        }

        /**
         * isSettings defaults to true, unlike every other Boolean default in this object, which is
         * false.
         */
        fun toApplianceSettings(haIdentifier: String, isSettings: Boolean = true): NavDirections {
            return HomeNavDirections.Actions.toAppliancesSettings(
                haIdentifier,
                isSettings
            )
        }

        fun toAppliancesSearch(): NavDirections {
            return HomeNavDirections.Actions.toDiscover()
        }

        fun toAppliancesSetup(): NavDirections {
            return HomeNavDirections.Actions.toOnboarding()
        }

        fun toTeaser(teaserPlacement: String, title: String): NavDirections {
            return HomeNavDirections.Actions.toTeaserList(teaserPlacement, title)
        }

        fun toApplianceAlerts(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toCleaningRobotMap(haIdentifier)
        }

        fun toAppliancesNotifications(): NavDirections {
            return HomeNavDirections.Actions.toProfileSettings()
        }

        /**
         * cameFromDash has no default and must be given, while sectionId and favoriteId default to
         * null and pass through as is.
         */
        fun toDashSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null): NavDirections {
            return HomeNavDirections.Actions.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)
        }

        /**
         * The identifier may be null, which is also its default.
         */
        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections {
            return HomeNavDirections.Actions.toApplianceDash(preselectedHomeApplianceId)
        }

        fun toApplianceStatus(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toRemoteDiagnostics(haIdentifier)
        }

        fun toFavorites(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null): NavDirections {
            return HomeNavDirections.Actions.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)
        }

        fun toApplianceProgram(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toEasyStart(haIdentifier)
        }

        /**
         * cameFromDash is required here as well, with no default.
         */
        fun toApplianceOptions(haIdentifier: String, cameFromDash: Boolean): NavDirections {
            return HomeNavDirections.Actions.toCoffeePlaylist(haIdentifier, cameFromDash)
        }

        fun toApplianceHistory(haIdentifier: String): NavDirections {
            return HomeNavDirections.Actions.toAdrsSetup(haIdentifier)
        }

        /**
         * This function and toApplianceStatusDetails take identical arguments but forward to
         * different actions, toFirmwareUpdate and toFirmwareDownload respectively.
         */
        fun toApplianceStatusOnly(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections {
            return HomeNavDirections.Actions.toFirmwareUpdate(haIdentifier, showStatusOnly)
        }

        fun toApplianceStatusDetails(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections {
            return HomeNavDirections.Actions.toFirmwareDownload(haIdentifier, showStatusOnly)
        }

        fun toAppliancesHome(): NavDirections {
            return HomeNavDirections.Actions.toAppUpdate()
        }

        /**
         * All four arguments have defaults, so toWebView() forwards every flag as false and a null
         * url. They are passed positionally in the order written here.
         */
        fun toWebView(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean = false, url: String? = null, openUntrustedUrlsInternal: Boolean = false): NavDirections {
            return HomeNavDirections.Actions.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
        }
    }
}
