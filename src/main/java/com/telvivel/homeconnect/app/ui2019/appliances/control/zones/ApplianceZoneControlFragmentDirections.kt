/*
 * Builds navigation directions for the zone control screen. Each companion function returns a new
 * direction object and holds no state. Only the MCP control action is built here: a data class
 * that reports an action id and packs its two strings into a Bundle. Every other function forwards
 * its parameters, unchanged and in the same order, to a builder in HomeNavDirections.Actions. The
 * defaults declared here are therefore what callers get when they leave out arguments.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.zones

import android.os.Bundle

import androidx.navigation.NavDirections

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor blocks instances, so callers reach the builders only through the
 * companion.
 */
class ApplianceZoneControlFragmentDirections private constructor() {
    /**
     * Being a data class gives it value equality, so two instances with the same identifiers
     * compare equal. Being private means only toApplianceMcpControl creates it.
     */
    private data class ActionApplianceZoneControlFragmentToApplianceMcpControlFragment(

            val haIdentifier: String,

            val mcpItemIdentifier: String
    ) : NavDirections {

        /**
         * The Navigation library looks this id up in the navigation graph to find the destination,
         * so it must match an action declared there.
         */
        override fun getActionId(): Int {
            return R.id.action_applianceZoneControlFragment_to_applianceMcpControlFragment
        }

        /**
         * A fresh Bundle is built on each call. The keys must match the argument names the
         * destination reads. For example, ("ha1", "item7") yields haIdentifier=ha1 and
         * mcpItemIdentifier=item7.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("haIdentifier", this.haIdentifier)
            result.putString("mcpItemIdentifier", this.mcpItemIdentifier)
            return result
        }
    }

    companion object {
        /**
         * The destination is the one toTaskPlanning builds for this appliance id; the function
         * name plays no part in it.
         */
        fun toApplianceOverview(haIdentifier: String) =
                HomeNavDirections.Actions.toTaskPlanning(haIdentifier)

        fun toHomeDashboard(cameFromNotificationSettings: Boolean = false) =
                HomeNavDirections.Actions.toNotificationCenter(cameFromNotificationSettings)

        fun toStartScreen() = HomeNavDirections.Actions.toHome()

        /**
         * Every parameter is optional, so a bare call passes three nulls and false.
         */
        fun toApplianceConnection(discoveryResult: HomeApplianceDiscoveryResult? = null,
                                  vib: String? = null,
                                  pseudoVib: String? = null,
                                  skipDemoAppliances: Boolean = false) = HomeNavDirections.Actions.toPairing(
                discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun toWelcome() = HomeNavDirections.Actions.toPasswordChangeSetting()

        /**
         * profileSettingsType has no default, so callers must always supply it; the two other
         * arguments fall back to null and false.
         */
        fun toProfileSettings(profileSettingsType: Int,
                              haIdentifier: String? = null,
                              cameFromNotificationCenter: Boolean = false) = HomeNavDirections.Actions.toProfileDetailedSettings(
                profileSettingsType, haIdentifier, cameFromNotificationCenter)

        fun toAboutScreen() = HomeNavDirections.Actions.toAppUpdate()

        /**
         * With no arguments this passes a null validator, two false flags and a null scan id.
         */
        fun toQrScanner(qrScannerValidator: QrScannerValidator? = null,
                        sendResult: Boolean = false,
                        allowBtPairingPopup: Boolean = false,
                        scanId: String? = null) = HomeNavDirections.Actions.toQrScanner(
                qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

        fun toApplianceSettings(haIdentifier: String) =
                HomeNavDirections.Actions.toTaskCreation(haIdentifier)

        fun toApplianceDetails(haIdentifier: String) =
            HomeNavDirections.Actions.toApplianceMedia(haIdentifier)

        fun toApplianceHelp(haIdentifier: String) =
            HomeNavDirections.Actions.toApplianceHotline(haIdentifier)

        fun toApplianceFaq(haIdentifier: String) =
            HomeNavDirections.Actions.toRefrigerationContent(haIdentifier)

        /**
         * Declaring NavDirections as the return type keeps the private class out of the public
         * signature.
         */
        fun toApplianceMcpControl(
                haIdentifier: String,
                mcpItemIdentifier: String
        ): NavDirections =
                ActionApplianceZoneControlFragmentToApplianceMcpControlFragment(
                        haIdentifier = haIdentifier,
                        mcpItemIdentifier = mcpItemIdentifier
                )

        /**
         * The array is handed on as the same reference, so later changes to it by the caller are
         * visible to the builder.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>) =
                HomeNavDirections.Actions.toApplianceDocuments(applianceDocumentsArray)

        fun toApplianceStatus(haIdentifier: String) = HomeNavDirections.Actions.toRemoteDiagnostics(haIdentifier)

        /**
         * isSettings defaults to true, unlike the other Boolean flags here, which default to
         * false.
         */
        fun toApplianceTab(haIdentifier : String, isSettings : Boolean = true) =
            HomeNavDirections.Actions.toAppliancesSettings(haIdentifier, isSettings)

        fun toAppPreferences() = HomeNavDirections.Actions.toDiscover()

        fun toNotifications() = HomeNavDirections.Actions.toProfileSettings()

        fun toTeaser(teaserPlacement: String,
                     title: String) =
                HomeNavDirections.Actions.toTeaserList(teaserPlacement, title)

        fun toApplianceGuide(haIdentifier: String) =
                HomeNavDirections.Actions.toMyButton(haIdentifier)

        fun toOnboarding() = HomeNavDirections.Actions.toOnboarding()

        /**
         * cameFromDash is required; only the section and favorite ids may be left out as null.
         */
        fun toFavoriteSection(
            haIdentifier : String,
            cameFromDash : Boolean,
            sectionId : String? = null,
            favoriteId : String? = null) =
            HomeNavDirections.Actions.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null) =
            HomeNavDirections.Actions.toApplianceDash(preselectedHomeApplianceId)

        fun toApplianceProgram(haIdentifier: String) =
            HomeNavDirections.Actions.toEasyStart(haIdentifier)

        /**
         * This takes the same ids as toFavoriteSection but no cameFromDash flag, and it targets a
         * different shared action.
         */
        fun toFavorite(haIdentifier : String, sectionId : String? = null, favoriteId : String? = null) =
            HomeNavDirections.Actions.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun toApplianceRecipes(haIdentifier: String) =
            HomeNavDirections.Actions.toCleaningRobotMap(haIdentifier)

        fun toApplianceDashboard(haIdentifier : String, cameFromDash : Boolean) =
            HomeNavDirections.Actions.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun toApplianceEnergy(haIdentifier: String) =
            HomeNavDirections.Actions.toAdrsSetup(haIdentifier)

        /**
         * This and toApplianceLiveStatus take identical parameters but forward to different shared
         * actions, so choosing between them selects the destination.
         */
        fun toApplianceStatusOnly(haIdentifier: String, showStatusOnly: Boolean = false) =
            HomeNavDirections.Actions.toFirmwareUpdate(haIdentifier, showStatusOnly)

        fun toApplianceLiveStatus(haIdentifier: String, showStatusOnly: Boolean = false) =
            HomeNavDirections.Actions.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun toSettings() = HomeNavDirections.Actions.toAssist()

        /**
         * A call with no arguments passes false for all three flags and a null url.
         */
        fun toWebView(injectJsInterface: Boolean = false,
                      navigationFooterHidden: Boolean = false,
                      url: String? = null,
                      openUntrustedUrlsInternal: Boolean = false) =
                HomeNavDirections.Actions.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
    }
}
