/*
 * Produces the NavDirections used to leave the profile settings overview screen. The class cannot
 * be instantiated, so callers go through the companion's factory methods, and each returns a
 * NavDirections for a NavController to navigate with. Every method except toProfileSettingsAction
 * forwards its arguments, in declared order, to a HomeNavDirections.Actions call.
 * toProfileSettingsAction instead builds the private action class at the bottom, which supplies
 * its own action id and packs its three arguments into a Bundle. The companion keeps no fields, so
 * no state carries over between calls, and default parameter values let callers leave out optional
 * arguments.
 */
package com.telvivel.homeconnect.app.ui2019.profile.overview

import android.os.Bundle

import androidx.navigation.NavDirections

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor leaves the companion as the only way to use this class.
 */
class ProfileSettingsOverviewDirections private constructor() {
    companion object DirectionsFactory {
        fun toDeviceDiscovery(): NavDirections =
            HomeNavDirections.Actions.toDiscover()
        
        fun toAddAppliance(preselectedHomeApplianceId: String? = null): NavDirections =
            HomeNavDirections.Actions.toApplianceDash(preselectedHomeApplianceId)
        
        fun toAccountSetup(): NavDirections =
            HomeNavDirections.Actions.toPasswordChangeSetting()
        
        /**
         * Every parameter has a default, so toQrScanner() on its own is valid; the values are
         * passed positionally, so reordering these parameters means reordering the call below to
         * match.
         */
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections =
            HomeNavDirections.Actions.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)
        
        /**
         * Takes the same three arguments as toProfileDetailedSettings but returns the local action
         * with id R.id.action_profileSettingsFragment_to_profileDetailedSettings instead of a
         * HomeNavDirections action; for example, toProfileSettingsAction(3) yields the arguments
         * profileSettingsType=3, haIdentifier=null and cameFromNotificationCenter=false.
         */
        fun toProfileSettingsAction(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections = 
            ActionProfileSettingsFragmentToProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)
        
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections =
            HomeNavDirections.Actions.toNotificationCenter(cameFromNotificationSettings)
        
        fun toAboutApp(): NavDirections =
            HomeNavDirections.Actions.toAppUpdate()
        
        fun toSupport(): NavDirections =
            HomeNavDirections.Actions.toAssist()
        
        /**
         * Each method from here to toApplianceDashboard that takes a haIdentifier requires a
         * non-null one, unlike toAddAppliance and the two profile detailed settings methods, where
         * the identifier is optional.
         */
        fun toApplianceOverview(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toTaskPlanning(haIdentifier)
        
        fun toApplianceRemoval(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toTaskCreation(haIdentifier)
        
        /**
         * isSettings defaults to true, so a call that passes only haIdentifier forwards true.
         */
        fun toApplianceScreen(haIdentifier: String, isSettings: Boolean = true): NavDirections =
            HomeNavDirections.Actions.toAppliancesSettings(haIdentifier, isSettings)
        
        fun toApplianceConnection(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toAdrsSetup(haIdentifier)
        
        fun toApplianceStatus(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.Actions.toFirmwareUpdate(haIdentifier, showStatusOnly)
        
        fun toApplianceStatusPreview(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.Actions.toFirmwareDownload(haIdentifier, showStatusOnly)
        
        /**
         * sectionId and favoriteId are optional and are forwarded as null when omitted.
         */
        fun toFavorite(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null): NavDirections =
            HomeNavDirections.Actions.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)
        
        /**
         * All four inputs are optional, so a call can pass a discovery result, a vib, a pseudoVib
         * or none of them; skipDemoAppliances stays false unless it is set.
         */
        fun toApplianceSetup(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections = HomeNavDirections.Actions.toPairing(discoveryResult, vib, pseudoVib, skipDemoAppliances)
        
        /**
         * cameFromDash has no default here, so every caller must state it, while sectionId and
         * favoriteId fall back to null.
         */
        fun toFavoriteSection(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections = HomeNavDirections.Actions.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)
        
        fun toApplianceSettingsFromDash(
            haIdentifier: String,
            cameFromDash: Boolean
        ): NavDirections = HomeNavDirections.Actions.toCoffeePlaylist(haIdentifier, cameFromDash)
        
        /**
         * url may be null and the three flags default to false; they are forwarded in the order of
         * this signature, so the two lists must stay aligned.
         */
        fun toWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections = HomeNavDirections.Actions.toInternalWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
        
        fun toTutorial(): NavDirections =
            HomeNavDirections.Actions.toOnboarding()
        
        fun toApplianceSettings(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toMyButton(haIdentifier)
        
        fun toApplianceManual(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toApplianceMedia(haIdentifier)
        
        fun toApplianceRecipes(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toEasyStart(haIdentifier)
        
        fun toApplianceStatistics(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toRemoteDiagnostics(haIdentifier)
        
        fun toApplianceNotes(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toRefrigerationContent(haIdentifier)
        
        /**
         * Takes a whole array of ApplianceDocumentRestData instead of an identifier and passes it
         * straight to the action.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections =
            HomeNavDirections.Actions.toApplianceDocuments(applianceDocumentsArray)
        
        fun toApplianceDashboard(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toCleaningRobotMap(haIdentifier)
        
        /**
         * Unlike toProfileSettingsAction, this route uses the shared HomeNavDirections action
         * rather than the fragment's own one.
         */
        fun toProfileDetailedSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections =
            HomeNavDirections.Actions.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)
        
        fun toHomeDashboard(): NavDirections =
            HomeNavDirections.Actions.toHome()
        
        fun toApplianceFirmware(haIdentifier: String): NavDirections =
            HomeNavDirections.Actions.toApplianceHotline(haIdentifier)
        
        fun toWelcome(): NavDirections =
            HomeNavDirections.Actions.toProfileSettings()
        
        fun toTeaser(
            teaserPlacement: String,
            title: String
        ): NavDirections = HomeNavDirections.Actions.toTeaserList(teaserPlacement, title)
    }
    
    /**
     * NavDirections for the one fragment-local action; as a data class it gets equals, hashCode
     * and copy over its three properties, and only toProfileSettingsAction creates it.
     */
    private data class ActionProfileSettingsFragmentToProfileDetailedSettings(
        val profileSettingsType: Int,
        val haIdentifier: String? = null,
        val cameFromNotificationCenter: Boolean = false
    ) : NavDirections {
        /**
         * NavController resolves this id when navigate is called with the action, so the id must
         * be reachable from the destination where navigation starts, or navigate throws.
         */
        override fun getActionId(): Int =
            R.id.action_profileSettingsFragment_to_profileDetailedSettings
        
        /**
         * A new Bundle is built on each call; its keys must match the argument names the
         * destination reads, and a null haIdentifier is still stored under its key.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            // The labelled this points at the action, because inside apply the plain receiver is
            // the Bundle.
            putInt("profileSettingsType", this@ActionProfileSettingsFragmentToProfileDetailedSettings.profileSettingsType)
            putString("haIdentifier", this@ActionProfileSettingsFragmentToProfileDetailedSettings.haIdentifier)
            putBoolean("cameFromNotificationCenter", this@ActionProfileSettingsFragmentToProfileDetailedSettings.cameFromNotificationCenter)
        }
    }
}
