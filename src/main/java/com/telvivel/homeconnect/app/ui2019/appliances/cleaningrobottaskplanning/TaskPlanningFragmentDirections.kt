/*
 * Builds NavDirections for leaving the task-planning screen, all through companion functions on a
 * class that cannot be instantiated. actionTaskPlanning and toTaskPlanning return the local
 * private action, which carries haIdentifier to the task-creation destination. Every other
 * function passes its arguments unchanged to a HomeNavDirections.Actions builder, and that builder
 * sets the destination; for example, toApplianceDashboard yields the global toTaskPlanning action.
 * Callers hand the result to a NavController; nothing here holds state, so the functions can be
 * called in any order.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobottaskplanning

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

class TaskPlanningFragmentDirections private constructor() {
    /**
     * Because this is a data class, two instances with the same haIdentifier are equal, and the
     * action id is fixed, so the identifier string is the only part that varies.
     */
    private data class ActionTaskPlanningFragmentToTaskCreationFragment(
        val haIdentifier: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_taskPlanningFragment_to_taskCreationFragment

        /**
         * Each call builds a new Bundle, so a caller that changes the returned bundle does not
         * affect later calls; the receiving destination must read the argument under the key
         * "haIdentifier".
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("haIdentifier", this.haIdentifier)
            return result
        }
    }

    companion object {
        /**
         * For "abc", both this and toTaskPlanning return an action with id
         * R.id.action_taskPlanningFragment_to_taskCreationFragment and arguments {haIdentifier:
         * "abc"}, and the two results are equal.
         */
        fun actionTaskPlanning(haIdentifier: String): NavDirections =
            ActionTaskPlanningFragmentToTaskCreationFragment(haIdentifier)

        fun toApplianceDashboard(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toTaskPlanning(haIdentifier)

        /**
         * With no argument, false is passed to the global notification-center action.
         */
        fun toHomeAppliances(
            cameFromNotificationSettings: Boolean = false
        ): NavDirections = HomeNavDirections.Actions.toNotificationCenter(cameFromNotificationSettings)

        fun toWelcome(): NavDirections = HomeNavDirections.Actions.toOnboarding()

        /**
         * Every parameter is optional, so toDeviceDiscovery() passes (null, null, null, false) to
         * the global pairing action.
         */
        fun toDeviceDiscovery(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections =
            HomeNavDirections.Actions.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun toAddAppliance(): NavDirections = HomeNavDirections.Actions.toPasswordChangeSetting()

        /**
         * profileSettingsType has no default and is passed first; haIdentifier and
         * cameFromNotificationCenter default to null and false.
         */
        fun toProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections = HomeNavDirections.Actions.toProfileDetailedSettings(
            profileSettingsType,
            haIdentifier,
            cameFromNotificationCenter
        )

        fun toSettings(): NavDirections = HomeNavDirections.Actions.toProfileSettings()

        /**
         * The four arguments are passed in the same order to the global QR-scanner action, with
         * defaults of null, false, false and null.
         */
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections =
            HomeNavDirections.Actions.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

        fun toApplianceSettings(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toTaskCreation(haIdentifier)

        fun toApplianceInfo(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toRefrigerationContent(haIdentifier)

        fun toApplianceHelp(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toApplianceHotline(haIdentifier)

        fun toApplianceManuals(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toApplianceMedia(haIdentifier)

        fun toTaskPlanning(haIdentifier: String): NavDirections =
            ActionTaskPlanningFragmentToTaskCreationFragment(haIdentifier = haIdentifier)


        /**
         * The array is passed on as given, with no copy or check here, so an empty array is passed
         * on unchanged.
         */
        fun toDocumentViewer(
            applianceDocumentsArray: Array<ApplianceDocumentRestData>
        ): NavDirections = HomeNavDirections.Actions.toApplianceDocuments(applianceDocumentsArray)

        fun toApplianceLinks(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toMyButton(haIdentifier)

        /**
         * isSettings defaults to true, while every other boolean parameter with a default in this
         * class defaults to false.
         */
        fun toApplianceDetails(haIdentifier: String, isSettings: Boolean = true): NavDirections =
            HomeNavDirections.Actions.toAppliancesSettings(haIdentifier, isSettings)

        fun toHomeOverview(): NavDirections = HomeNavDirections.Actions.toDiscover()

        fun toAppliancesList(): NavDirections = HomeNavDirections.Actions.toHome()

        fun toTeaser(teaserPlacement: String, title: String): NavDirections =
            HomeNavDirections.Actions.toTeaserList(teaserPlacement, title)

        fun toApplianceStatus(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toEasyStart(haIdentifier)

        fun toAbout(): NavDirections = HomeNavDirections.Actions.toAppUpdate()

        /**
         * cameFromDash has no default and must be given explicitly; sectionId and favoriteId
         * default to null.
         */
        fun toDashSection(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections = HomeNavDirections.Actions.toApplianceControl(
            haIdentifier,
            cameFromDash,
            sectionId,
            favoriteId
        )

        fun toApplianceSelection(
            preselectedHomeApplianceId: String? = null
        ): NavDirections = HomeNavDirections.Actions.toApplianceDash(preselectedHomeApplianceId)

        fun toApplianceCheck(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toCleaningRobotMap(haIdentifier)

        fun toFavoriteSection(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections = HomeNavDirections.Actions.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun toApplianceConnection(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toAdrsSetup(haIdentifier)

        fun toApplianceDash(haIdentifier: String, cameFromDash: Boolean): NavDirections =
            HomeNavDirections.Actions.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun toApplianceDiagnostics(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toRemoteDiagnostics(haIdentifier)

        /**
         * This function and toApplianceState take the same parameters but call different global
         * actions, firmware update here and firmware download there.
         */
        fun toApplianceStatusView(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections =
            HomeNavDirections.Actions.toFirmwareUpdate(haIdentifier, showStatusOnly)

        fun toApplianceState(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections =
            HomeNavDirections.Actions.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun toLegal(): NavDirections = HomeNavDirections.Actions.toAssist()

        /**
         * The defaults pass (false, false, null, false) to the internal web-view action, and a
         * null url is passed on unchanged.
         */
        fun toWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections =
            HomeNavDirections.Actions.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)

    }
}
