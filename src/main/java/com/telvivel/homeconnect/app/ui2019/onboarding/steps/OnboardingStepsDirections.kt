/*
 * Turns navigation requests from the onboarding steps into NavDirections, each function calling
 * exactly one HomeNavDirections action and forwarding its arguments by name without change. The
 * class has a private constructor and no state, so callers only use the companion functions.
 * Default values let callers pass just the arguments that differ. The destination each function
 * reaches is fixed by the HomeNavDirections action it calls, not by the function's name.
 */
package com.telvivel.homeconnect.app.ui2019.onboarding.steps

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

class OnboardingStepsDirections private constructor() {

    companion object {

        /**
         * Leads to the notification center; the flag defaults to false and is passed on as
         * cameFromNotificationSettings.
         */
        fun openNotificationsSettings(cameFromNotificationSettings: Boolean = false): NavDirections {
            return HomeNavDirections.toNotificationCenter(
                cameFromNotificationSettings = cameFromNotificationSettings
            )
        }

        /**
         * Builds the internal web view action; url may be null and every flag defaults to false.
         */
        fun openWebPage(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toInternalWebView(
                injectJsInterface = injectJsInterface,
                navigationFooterHidden = navigationFooterHidden,
                url = url,
                openUntrustedUrlsInternal = openUntrustedUrlsInternal
            )
        }

        /**
         * Maps an appliance identifier to the task planning destination.
         */
        fun openApplianceNotifications(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toTaskPlanning(
                haIdentifier = haIdentifier
            )
        }

        /**
         * All four arguments are optional, so openDiscoveryResult() yields a pairing action with
         * null result, null vib and pseudoVib, and skipDemoAppliances false.
         */
        fun openDiscoveryResult(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toPairing(
                discoveryResult = discoveryResult,
                vib = vib,
                pseudoVib = pseudoVib,
                skipDemoAppliances = skipDemoAppliances
            )
        }

        /**
         * Goes to the appliance dashboard, optionally with an appliance id to preselect.
         */
        fun openApplianceSelection(preselectedHomeApplianceId: String? = null): NavDirections {
            return HomeNavDirections.toApplianceDash(
                preselectedHomeApplianceId = preselectedHomeApplianceId
            )
        }

        /**
         * Targets appliance control; haIdentifier and cameFromDash are required, while the section
         * and favorite ids may be null.
         */
        fun openApplianceInSection(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.toApplianceControl(
                haIdentifier = haIdentifier,
                cameFromDash = cameFromDash,
                sectionId = sectionId,
                favoriteId = favoriteId
            )
        }

        /**
         * Returns the password change setting action, which takes no arguments.
         */
        fun openAddAppliance(): NavDirections {
            return HomeNavDirections.toPasswordChangeSetting()
        }

        /**
         * Both teaserPlacement and title are required for the teaser list.
         */
        fun openTeaser(teaserPlacement: String, title: String): NavDirections {
            return HomeNavDirections.toTeaserList(
                teaserPlacement = teaserPlacement,
                title = title
            )
        }

        /**
         * Returns the home action without arguments.
         */
        fun openDashboard(): NavDirections {
            return HomeNavDirections.toHome()
        }

        /**
         * profileSettingsType is passed through as a plain Int with no range check here.
         */
        fun openProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toProfileDetailedSettings(
                profileSettingsType = profileSettingsType,
                haIdentifier = haIdentifier,
                cameFromNotificationCenter = cameFromNotificationCenter
            )
        }

        /**
         * Returns the discover action.
         */
        fun openAppTutorial(): NavDirections {
            return HomeNavDirections.toDiscover()
        }

        /**
         * Hands the documents array to the appliance documents destination.
         */
        fun openApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections {
            return HomeNavDirections.toApplianceDocuments(
                applianceDocumentsArray = applianceDocumentsArray
            )
        }

        /**
         * Opens the QR scanner; the validator and scanId may be null, and both flags default to
         * false.
         */
        fun openQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections {
            return HomeNavDirections.toQrScanner(
                qrScannerValidator = qrScannerValidator,
                sendResult = sendResult,
                allowBtPairingPopup = allowBtPairingPopup,
                scanId = scanId
            )
        }

        /**
         * Targets zone control; unlike openApplianceInSection it takes no cameFromDash.
         */
        fun openFavoriteInSection(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.toApplianceZoneControl(
                haIdentifier = haIdentifier,
                sectionId = sectionId,
                favoriteId = favoriteId
            )
        }

        /**
         * Returns the assist action.
         */
        fun openHelp(): NavDirections {
            return HomeNavDirections.toAssist()
        }

        /**
         * Returns the profile settings action.
         */
        fun openPrivacyPolicy(): NavDirections {
            return HomeNavDirections.toProfileSettings()
        }

        /**
         * Sends the appliance identifier to the appliance media destination.
         */
        fun openApplianceManual(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toApplianceMedia(
                haIdentifier = haIdentifier
            )
        }

        /**
         * Returns the onboarding action.
         */
        fun openSetupWizard(): NavDirections {
            return HomeNavDirections.toOnboarding()
        }

        /**
         * Sends the appliance identifier to the task creation destination.
         */
        fun openApplianceInfo(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toTaskCreation(
                haIdentifier = haIdentifier
            )
        }

        /**
         * Sends the appliance identifier to the refrigeration content destination.
         */
        fun openApplianceSetup(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toRefrigerationContent(
                haIdentifier = haIdentifier
            )
        }

        /**
         * Sends the appliance identifier to the my-button destination.
         */
        fun openApplianceSettingsDetails(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toMyButton(
                haIdentifier = haIdentifier
            )
        }

        /**
         * Sends the appliance identifier to the easy start destination.
         */
        fun openApplianceLinkage(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toEasyStart(
                haIdentifier = haIdentifier
            )
        }

        /**
         * Targets the coffee playlist; both arguments are required.
         */
        fun openApplianceFromDash(
            haIdentifier: String,
            cameFromDash: Boolean
        ): NavDirections {
            return HomeNavDirections.toCoffeePlaylist(
                haIdentifier = haIdentifier,
                cameFromDash = cameFromDash
            )
        }

        /**
         * Sends the appliance identifier to the cleaning robot map.
         */
        fun openApplianceDetail(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toCleaningRobotMap(
                haIdentifier = haIdentifier
            )
        }

        /**
         * Sends the appliance identifier to remote diagnostics.
         */
        fun openApplianceDiagnostics(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toRemoteDiagnostics(
                haIdentifier = haIdentifier
            )
        }

        /**
         * Sends the appliance identifier to the appliance hotline.
         */
        fun openApplianceStatus(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toApplianceHotline(
                haIdentifier = haIdentifier
            )
        }

        /**
         * Leads to firmware update; showStatusOnly defaults to false.
         */
        fun openApplianceStatusDisplay(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toFirmwareUpdate(
                haIdentifier = haIdentifier,
                showStatusOnly = showStatusOnly
            )
        }

        /**
         * Takes the same arguments as openApplianceStatusDisplay but leads to firmware download
         * instead.
         */
        fun openApplianceStatusDisplayAlt(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toFirmwareDownload(
                haIdentifier = haIdentifier,
                showStatusOnly = showStatusOnly
            )
        }

        /**
         * Sends the appliance identifier to the ADRS setup destination.
         */
        fun openApplianceConnectivity(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.toAdrsSetup(
                haIdentifier = haIdentifier
            )
        }

        /**
         * isSettings is the only default here that is true, so it must be passed as false
         * explicitly.
         */
        fun openApplianceOptions(
            haIdentifier: String,
            isSettings: Boolean = true
        ): NavDirections {
            return HomeNavDirections.toAppliancesSettings(
                haIdentifier = haIdentifier,
                isSettings = isSettings
            )
        }

        /**
         * Returns the app update action without arguments.
         */
        fun openRegionSelection(): NavDirections {
            return HomeNavDirections.toAppUpdate()
        }

    }
}
