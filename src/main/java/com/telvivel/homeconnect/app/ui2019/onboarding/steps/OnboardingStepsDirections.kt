package com.telvivel.homeconnect.app.ui2019.onboarding.steps

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Holds no state and cannot be created; the companion only forwards each call to HomeNavDirections
 * so onboarding steps build global actions from one place.
 */
class OnboardingStepsDirections private constructor() {

    companion object {

        /**
         * The flag defaults to false, so callers outside the notification settings flow can omit
         * it.
         */
        fun openNotificationsSettings(cameFromNotificationSettings: Boolean = false): NavDirections {
            return HomeNavDirections.openNotificationsSettings(
                cameFromNotificationSettings = cameFromNotificationSettings
            )
        }

        /**
         * Every argument is optional. A null url is passed through unchanged, and untrusted URLs
         * stay external unless openUntrustedUrlsInternal is set.
         */
        fun openWebPage(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections {
            return HomeNavDirections.openWebPage(
                injectJsInterface = injectJsInterface,
                navigationFooterHidden = navigationFooterHidden,
                url = url,
                openUntrustedUrlsInternal = openUntrustedUrlsInternal
            )
        }

        fun openApplianceNotifications(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.openApplianceNotifications(
                haIdentifier = haIdentifier
            )
        }

        /**
         * All inputs may be null, so a caller can pass a discovery result, a vib, a pseudoVib or
         * none of them; demo appliances are kept unless skipDemoAppliances is true.
         */
        fun openDiscoveryResult(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections {
            return HomeNavDirections.openDiscoveryResult(
                discoveryResult = discoveryResult,
                vib = vib,
                pseudoVib = pseudoVib,
                skipDemoAppliances = skipDemoAppliances
            )
        }

        /**
         * A null id opens the selection with nothing preselected.
         */
        fun openApplianceSelection(preselectedHomeApplianceId: String? = null): NavDirections {
            return HomeNavDirections.openApplianceSelection(
                preselectedHomeApplianceId = preselectedHomeApplianceId
            )
        }

        /**
         * cameFromDash has no default and must be stated by every caller; sectionId and favoriteId
         * narrow the target only when given.
         */
        fun openApplianceInSection(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.openApplianceInSection(
                haIdentifier = haIdentifier,
                cameFromDash = cameFromDash,
                sectionId = sectionId,
                favoriteId = favoriteId
            )
        }

        fun openAddAppliance(): NavDirections {
            return HomeNavDirections.openAddAppliance()
        }

        fun openTeaser(teaserPlacement: String, title: String): NavDirections {
            return HomeNavDirections.openTeaser(
                teaserPlacement = teaserPlacement,
                title = title
            )
        }

        fun openDashboard(): NavDirections {
            return HomeNavDirections.openDashboard()
        }

        /**
         * profileSettingsType is a plain Int passed through unchecked. haIdentifier may be null
         * when the settings are not tied to one appliance.
         */
        fun openProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections {
            return HomeNavDirections.openProfileSettings(
                profileSettingsType = profileSettingsType,
                haIdentifier = haIdentifier,
                cameFromNotificationCenter = cameFromNotificationCenter
            )
        }

        fun openAppTutorial(): NavDirections {
            return HomeNavDirections.openAppTutorial()
        }

        /**
         * The array is handed on as given; an empty array is passed through as is.
         */
        fun openApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections {
            return HomeNavDirections.openApplianceDocuments(
                applianceDocumentsArray = applianceDocumentsArray
            )
        }

        /**
         * With every default, the scanner opens with no validator, no scanId, sendResult false and
         * the pairing popup off.
         */
        fun openQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections {
            return HomeNavDirections.openQrScanner(
                qrScannerValidator = qrScannerValidator,
                sendResult = sendResult,
                allowBtPairingPopup = allowBtPairingPopup,
                scanId = scanId
            )
        }

        /**
         * Same as openApplianceInSection but without the cameFromDash flag.
         */
        fun openFavoriteInSection(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.openFavoriteInSection(
                haIdentifier = haIdentifier,
                sectionId = sectionId,
                favoriteId = favoriteId
            )
        }

        fun openHelp(): NavDirections {
            return HomeNavDirections.openHelp()
        }

        fun openPrivacyPolicy(): NavDirections {
            return HomeNavDirections.openPrivacyPolicy()
        }

        fun openApplianceManual(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.openApplianceManual(
                haIdentifier = haIdentifier
            )
        }

        fun openSetupWizard(): NavDirections {
            return HomeNavDirections.openSetupWizard()
        }

        fun openApplianceInfo(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.openApplianceInfo(
                haIdentifier = haIdentifier
            )
        }

        fun openApplianceSetup(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.openApplianceSetup(
                haIdentifier = haIdentifier
            )
        }

        fun openApplianceSettingsDetails(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.openApplianceSettingsDetails(
                haIdentifier = haIdentifier
            )
        }

        fun openApplianceLinkage(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.openApplianceLinkage(
                haIdentifier = haIdentifier
            )
        }

        fun openApplianceFromDash(
            haIdentifier: String,
            cameFromDash: Boolean
        ): NavDirections {
            return HomeNavDirections.openApplianceFromDash(
                haIdentifier = haIdentifier,
                cameFromDash = cameFromDash
            )
        }

        fun openApplianceDetail(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.openApplianceDetail(
                haIdentifier = haIdentifier
            )
        }

        fun openApplianceDiagnostics(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.openApplianceDiagnostics(
                haIdentifier = haIdentifier
            )
        }

        fun openApplianceStatus(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.openApplianceStatus(
                haIdentifier = haIdentifier
            )
        }

        /**
         * showStatusOnly defaults to false, so the full display is opened unless the caller asks
         * for status only.
         */
        fun openApplianceStatusDisplay(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections {
            return HomeNavDirections.openApplianceStatusDisplay(
                haIdentifier = haIdentifier,
                showStatusOnly = showStatusOnly
            )
        }

        /**
         * Takes the same arguments and defaults as openApplianceStatusDisplay but leads to a
         * separate action.
         */
        fun openApplianceStatusDisplayAlt(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections {
            return HomeNavDirections.openApplianceStatusDisplayAlt(
                haIdentifier = haIdentifier,
                showStatusOnly = showStatusOnly
            )
        }

        fun openApplianceConnectivity(
            haIdentifier: String
        ): NavDirections {
            return HomeNavDirections.openApplianceConnectivity(
                haIdentifier = haIdentifier
            )
        }

        /**
         * isSettings defaults to true, unlike the other Boolean flags here, which default to
         * false.
         */
        fun openApplianceOptions(
            haIdentifier: String,
            isSettings: Boolean = true
        ): NavDirections {
            return HomeNavDirections.openApplianceOptions(
                haIdentifier = haIdentifier,
                isSettings = isSettings
            )
        }

        fun openRegionSelection(): NavDirections {
            return HomeNavDirections.openRegionSelection()
        }

    }
}
