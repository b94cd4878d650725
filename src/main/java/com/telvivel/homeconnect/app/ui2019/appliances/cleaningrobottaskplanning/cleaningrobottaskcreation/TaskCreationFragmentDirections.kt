/*
 * Builds a NavDirections value for each exit from the task-creation screen. Every companion
 * function except one hands its parameters, unchanged, to a global action in HomeNavDirections.
 * The defaults declared here fill in any arguments the caller leaves out.
 * openActionToApplianceMcpControl is the exception: it returns a private data class tied to this
 * screen's own action id. The destination comes from the HomeNavDirections call each function
 * makes, not from the function's name; for example, openApplianceList returns
 * toPasswordChangeSetting.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobottaskplanning.cleaningrobottaskcreation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The constructor is private, so the class is never instantiated and is used only through its
 * companion.
 */
class TaskCreationFragmentDirections private constructor() {
    companion object {
        fun openApplianceDetails(haIdentifier: String): NavDirections {
            return HomeNavDirections.toApplianceMedia(haIdentifier)
        }

        /**
         * If the caller omits the flag, toNotificationCenter receives false.
         */
        fun openNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections {
            return HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)
        }

        fun openHomeOverview(): NavDirections {
            return HomeNavDirections.toHome()
        }

        /**
         * All four parameters are optional; a bare call passes three nulls and skipDemoAppliances
         * = false to toPairing.
         */
        fun openApplianceDiscovery(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)
        }

        /**
         * Returns the password-change-setting action.
         */
        fun openApplianceList(): NavDirections {
            return HomeNavDirections.toPasswordChangeSetting()
        }

        /**
         * profileSettingsType is the only required parameter; the identifier defaults to null and
         * the flag to false.
         */
        fun openProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)
        }

        fun openSettings(): NavDirections {
            return HomeNavDirections.toProfileSettings()
        }

        /**
         * Every parameter has a default, so openQrScanner() passes null, false, false and null to
         * toQrScanner.
         */
        fun openQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections {
            return HomeNavDirections.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)
        }

        /**
         * Returns the task-planning action for the given identifier.
         */
        fun openApplianceOverview(haIdentifier: String): NavDirections {
            return HomeNavDirections.toTaskPlanning(haIdentifier)
        }

        /**
         * Returns toTaskCreation with the same haIdentifier it receives.
         */
        fun openApplianceSettings(haIdentifier: String): NavDirections {
            return HomeNavDirections.toTaskCreation(haIdentifier)
        }

        fun openApplianceStatus(haIdentifier: String): NavDirections {
            return HomeNavDirections.toRemoteDiagnostics(haIdentifier)
        }

        fun openAppliancePrograms(haIdentifier: String): NavDirections {
            return HomeNavDirections.toEasyStart(haIdentifier)
        }

        /**
         * This is the only direction built from this screen's local action instead of
         * HomeNavDirections; both identifiers travel in its Bundle.
         */
        fun openActionToApplianceMcpControl(haIdentifier: String, mcpItemIdentifier: String): NavDirections {
            return ActionTaskCreationFragmentToApplianceMcpControlFragment(
                haIdentifier,
                mcpItemIdentifier
            )
        }

        fun openApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections {
            return HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)
        }

        fun openApplianceHelp(haIdentifier: String): NavDirections {
            return HomeNavDirections.toApplianceHotline(haIdentifier)
        }

        /**
         * isSettings defaults to true, while every other Boolean default in this object is false.
         */
        fun openApplianceInfo(haIdentifier: String, isSettings: Boolean = true): NavDirections {
            return HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)
        }

        fun openOnboarding(): NavDirections {
            return HomeNavDirections.toOnboarding()
        }

        fun openWelcome(): NavDirections {
            return HomeNavDirections.toDiscover()
        }

        fun openTeaser(teaserPlacement: String, title: String): NavDirections {
            return HomeNavDirections.toTeaserList(teaserPlacement, title)
        }

        fun openApplianceLive(haIdentifier: String): NavDirections {
            return HomeNavDirections.toRefrigerationContent(haIdentifier)
        }

        fun openMain(): NavDirections {
            return HomeNavDirections.toAssist()
        }

        /**
         * cameFromDash has no default, so every caller must supply it; sectionId and favoriteId
         * may stay null.
         */
        fun openDashboard(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)
        }

        fun openAppliancePicker(preselectedHomeApplianceId: String? = null): NavDirections {
            return HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)
        }

        fun openApplianceSetup(haIdentifier: String): NavDirections {
            return HomeNavDirections.toAdrsSetup(haIdentifier)
        }

        fun openFavorite(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null): NavDirections {
            return HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)
        }

        fun openApplianceRename(haIdentifier: String): NavDirections {
            return HomeNavDirections.toMyButton(haIdentifier)
        }

        fun openAppliancePairing(haIdentifier: String, cameFromDash: Boolean): NavDirections {
            return HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)
        }

        /**
         * Returns the cleaning-robot map action.
         */
        fun openApplianceRemote(haIdentifier: String): NavDirections {
            return HomeNavDirections.toCleaningRobotMap(haIdentifier)
        }

        /**
         * showStatusOnly defaults to false and is passed to toFirmwareUpdate.
         */
        fun openApplianceMonitor(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections {
            return HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)
        }

        /**
         * Same defaults as openApplianceMonitor, but the target is toFirmwareDownload.
         */
        fun openApplianceUsage(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections {
            return HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)
        }

        fun openProfile(): NavDirections {
            return HomeNavDirections.toAppUpdate()
        }

        /**
         * The url may be null, and the three flags default to false.
         */
        fun openWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
        }
    }

    /**
     * As a data class, two instances with equal identifiers compare equal; the action id is fixed
     * regardless of the arguments.
     */
    private data class ActionTaskCreationFragmentToApplianceMcpControlFragment(
            val haIdentifier: String,
            val mcpItemIdentifier: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_taskCreationFragment_to_applianceMcpControlFragment

        /**
         * The Bundle keys are the parameter names, the same convention TaskCreationFragmentArgs
         * uses for haIdentifier.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("haIdentifier", this.haIdentifier)
            result.putString("mcpItemIdentifier", this.mcpItemIdentifier)
            return result
        }
    }
}
