/*
 * Maps the onboarding start screen's named destinations onto navigation actions. Every companion
 * function except toOnboardingSteps forwards its arguments, in order, to a HomeNavDirections
 * factory whose name often differs from its own. The destination is therefore set by the called
 * factory, not by the function name here. The private constructor leaves the companion as the only
 * entry point.
 */
package com.telvivel.homeconnect.app.ui2019.onboarding.inital

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

class OnboardingInitialDirections private constructor() {
    companion object {
        /**
         * Returns HomeNavDirections.toApplianceMedia for the identifier.
         */
        fun toApplianceDetails(haIdentifier: String): NavDirections {
            return HomeNavDirections.toApplianceMedia(haIdentifier)
        }

        /**
         * The flag defaults to false and reaches toNotificationCenter unchanged.
         */
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections {
            return HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)
        }

        /**
         * Resolves to toDiscover and takes no arguments.
         */
        fun toDashboard(): NavDirections {
            return HomeNavDirections.toDiscover()
        }

        /**
         * All four arguments are optional; a bare call gives toPairing three nulls and
         * skipDemoAppliances false.
         */
        fun toApplianceDiscovery(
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

        /**
         * Returns the toAppUpdate action.
         */
        fun toWelcome(): NavDirections {
            return HomeNavDirections.toAppUpdate()
        }

        /**
         * Only profileSettingsType is required; the identifier defaults to null and the
         * notification-center flag to false.
         */
        fun toProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toProfileDetailedSettings(
                profileSettingsType,
                haIdentifier,
                cameFromNotificationCenter
            )
        }

        /**
         * Goes to HomeNavDirections.toProfileSettings, whereas this object's toProfileSettings
         * goes to toProfileDetailedSettings.
         */
        fun toSettings(): NavDirections {
            return HomeNavDirections.toProfileSettings()
        }

        /**
         * A bare call passes a null validator, false for both flags and a null scan id to
         * toQrScanner.
         */
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections {
            return HomeNavDirections.toQrScanner(
                qrScannerValidator,
                sendResult,
                allowBtPairingPopup,
                scanId
            )
        }

        /**
         * Forwards the identifier to toTaskPlanning.
         */
        fun toApplianceSetup(haIdentifier: String): NavDirections {
            return HomeNavDirections.toTaskPlanning(haIdentifier)
        }

        /**
         * Forwards the identifier to toTaskCreation.
         */
        fun toApplianceErrors(haIdentifier: String): NavDirections {
            return HomeNavDirections.toTaskCreation(haIdentifier)
        }

        /**
         * Forwards the identifier to toAdrsSetup.
         */
        fun toApplianceConnection(haIdentifier: String): NavDirections {
            return HomeNavDirections.toAdrsSetup(haIdentifier)
        }

        /**
         * Forwards the identifier to toApplianceHotline.
         */
        fun toApplianceHelp(haIdentifier: String): NavDirections {
            return HomeNavDirections.toApplianceHotline(haIdentifier)
        }

        /**
         * OnboardingInitialFragment uses this direction two seconds after each resume; the action
         * id comes from R, and the action carries no arguments.
         */
        fun toOnboardingSteps(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionOnboardingInitialFragmentToOnboardingStepsFragment)
        }

        /**
         * The array is handed to toApplianceDocuments as is, including when it is empty.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections {
            return HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)
        }

        /**
         * Routes to toRefrigerationContent.
         */
        fun toApplianceManual(haIdentifier: String): NavDirections {
            return HomeNavDirections.toRefrigerationContent(haIdentifier)
        }

        /**
         * isSettings defaults to true, the only default in this object that is true rather than
         * false or null.
         */
        fun toApplianceCustomization(
            haIdentifier: String,
            isSettings: Boolean = true
        ): NavDirections {
            return HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)
        }

        /**
         * Returns toOnboarding.
         */
        fun toAppTutorial(): NavDirections {
            return HomeNavDirections.toOnboarding()
        }

        /**
         * Returns toAssist.
         */
        fun toHelpArticles(): NavDirections {
            return HomeNavDirections.toAssist()
        }

        /**
         * Both strings are required and reach toTeaserList in the same order.
         */
        fun toTeaser(teaserPlacement: String, title: String): NavDirections {
            return HomeNavDirections.toTeaserList(teaserPlacement, title)
        }

        /**
         * Goes to toEasyStart.
         */
        fun toApplianceProgram(haIdentifier: String): NavDirections {
            return HomeNavDirections.toEasyStart(haIdentifier)
        }

        /**
         * Goes to toHome, with no arguments.
         */
        fun toDemoAppliances(): NavDirections {
            return HomeNavDirections.toHome()
        }

        /**
         * Calls HomeNavDirections.toApplianceControl; this object's own toApplianceControl leads
         * to toFirmwareDownload instead. cameFromDash is required, and both ids default to null.
         */
        fun toApplianceDashboard(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.toApplianceControl(
                haIdentifier,
                cameFromDash,
                sectionId,
                favoriteId
            )
        }

        /**
         * The default null preselected id is passed on to toApplianceDash.
         */
        fun toApplianceSelection(preselectedHomeApplianceId: String? = null): NavDirections {
            return HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)
        }

        /**
         * Goes to toMyButton.
         */
        fun toApplianceUsage(haIdentifier: String): NavDirections {
            return HomeNavDirections.toMyButton(haIdentifier)
        }

        /**
         * Has the same id defaults as toApplianceDashboard but no came-from-dash flag, and ends at
         * toApplianceZoneControl.
         */
        fun toApplianceSection(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)
        }

        /**
         * Goes to toCleaningRobotMap.
         */
        fun toApplianceReport(haIdentifier: String): NavDirections {
            return HomeNavDirections.toCleaningRobotMap(haIdentifier)
        }

        /**
         * Both arguments are required and forwarded to toCoffeePlaylist.
         */
        fun toApplianceOverview(haIdentifier: String, cameFromDash: Boolean): NavDirections {
            return HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)
        }

        /**
         * Goes to toRemoteDiagnostics.
         */
        fun toApplianceMonitoring(haIdentifier: String): NavDirections {
            return HomeNavDirections.toRemoteDiagnostics(haIdentifier)
        }

        /**
         * Has the same signature as toApplianceControl below, but this one reaches
         * toFirmwareUpdate and that one toFirmwareDownload.
         */
        fun toApplianceStatus(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)
        }

        fun toApplianceControl(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)
        }

        /**
         * Goes to toPasswordChangeSetting.
         */
        fun toAccount(): NavDirections {
            return HomeNavDirections.toPasswordChangeSetting()
        }

        /**
         * Every argument defaults to false or null, so a bare call gives toInternalWebView no url.
         */
        fun toWebPage(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toInternalWebView(
                injectJsInterface,
                navigationFooterHidden,
                url,
                openUntrustedUrlsInternal
            )
        }
    }
}
