package com.telvivel.homeconnect.app.ui2019.profile.overview

import android.os.Bundle

import androidx.navigation.NavDirections

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Navigation directions available from the profile settings overview; the private constructor
 * means it is never instantiated and is used only through its companion.
 */
class ProfileSettingsOverviewDirections private constructor() {
    /**
     * Every factory except toProfileSettingsAction forwards to the shared HomeNavDirections
     * actions, so argument defaults here must match the ones declared there.
     */
    companion object DirectionsFactory {
        fun toDeviceDiscovery(): NavDirections =
            HomeNavDirections.actions.toDeviceDiscovery()
        
        fun toAddAppliance(preselectedHomeApplianceId: String? = null): NavDirections =
            HomeNavDirections.actions.toAddAppliance(preselectedHomeApplianceId)
        
        fun toAccountSetup(): NavDirections =
            HomeNavDirections.actions.toAccountSetup()
        
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections =
            HomeNavDirections.actions.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)
        
        /**
         * The only destination built locally rather than through the shared actions; it uses this
         * fragment's own action id for the same target as toProfileDetailedSettings.
         */
        fun toProfileSettingsAction(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections = 
            ActionProfileSettingsFragmentToProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)
        
        /**
         * The default of false is passed through unchanged; callers arriving from the notification
         * settings screen must set it explicitly.
         */
        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections =
            HomeNavDirections.actions.toNotificationSettings(cameFromNotificationSettings)
        
        fun toAboutApp(): NavDirections =
            HomeNavDirections.actions.toAboutApp()
        
        fun toSupport(): NavDirections =
            HomeNavDirections.actions.toSupport()
        
        fun toApplianceOverview(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.toApplianceOverview(haIdentifier)
        
        fun toApplianceRemoval(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.toApplianceRemoval(haIdentifier)
        
        /**
         * isSettings defaults to true here, so a plain call opens the appliance screen in its
         * settings form unless false is passed.
         */
        fun toApplianceScreen(haIdentifier: String, isSettings: Boolean = true): NavDirections =
            HomeNavDirections.actions.toApplianceScreen(haIdentifier, isSettings)
        
        fun toApplianceConnection(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.toApplianceConnection(haIdentifier)
        
        fun toApplianceStatus(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.actions.toApplianceStatus(haIdentifier, showStatusOnly)
        
        fun toApplianceStatusPreview(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
            HomeNavDirections.actions.toApplianceStatusPreview(haIdentifier, showStatusOnly)
        
        /**
         * sectionId and favoriteId may be null; the destination then receives no specific section
         * or favorite to select.
         */
        fun toFavorite(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null): NavDirections =
            HomeNavDirections.actions.toFavorite(haIdentifier, sectionId, favoriteId)
        
        fun toApplianceSetup(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections = HomeNavDirections.actions.toApplianceSetup(discoveryResult, vib, pseudoVib, skipDemoAppliances)
        
        fun toFavoriteSection(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections = HomeNavDirections.actions.toFavoriteSection(haIdentifier, cameFromDash, sectionId, favoriteId)
        
        fun toApplianceSettingsFromDash(
            haIdentifier: String,
            cameFromDash: Boolean
        ): NavDirections = HomeNavDirections.actions.toApplianceSettingsFromDash(haIdentifier, cameFromDash)
        
        /**
         * All flags default to false and url to null, so a call with no arguments opens the web
         * view with no page, no injected JS interface and the footer shown.
         */
        fun toWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections = HomeNavDirections.actions.toWebView(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
        
        fun toTutorial(): NavDirections =
            HomeNavDirections.actions.toTutorial()
        
        fun toApplianceSettings(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.toApplianceSettings(haIdentifier)
        
        fun toApplianceManual(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.toApplianceManual(haIdentifier)
        
        fun toApplianceRecipes(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.toApplianceRecipes(haIdentifier)
        
        fun toApplianceStatistics(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.toApplianceStatistics(haIdentifier)
        
        fun toApplianceNotes(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.toApplianceNotes(haIdentifier)
        
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections =
            HomeNavDirections.actions.toApplianceDocuments(applianceDocumentsArray)
        
        fun toApplianceDashboard(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.toApplianceDashboard(haIdentifier)
        
        /**
         * Same arguments as toProfileSettingsAction but routed through the shared action, so the
         * action id in the result differs.
         */
        fun toProfileDetailedSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections =
            HomeNavDirections.actions.toProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)
        
        fun toHomeDashboard(): NavDirections =
            HomeNavDirections.actions.toHomeDashboard()
        
        fun toApplianceFirmware(haIdentifier: String): NavDirections =
            HomeNavDirections.actions.toApplianceFirmware(haIdentifier)
        
        fun toWelcome(): NavDirections =
            HomeNavDirections.actions.toWelcome()
        
        fun toTeaser(
            teaserPlacement: String,
            title: String
        ): NavDirections = HomeNavDirections.actions.toTeaser(teaserPlacement, title)
    }
    
    /**
     * Private so callers cannot build it directly and must go through toProfileSettingsAction.
     */
    private data class ActionProfileSettingsFragmentToProfileDetailedSettings(
        val profileSettingsType: Int,
        val haIdentifier: String? = null,
        val cameFromNotificationCenter: Boolean = false
    ) : NavDirections {
        /**
         * The action id must exist in the navigation graph for the profile settings fragment, or
         * navigating with it fails at runtime.
         */
        override fun getActionId(): Int =
            R.id.action_profileSettingsFragment_to_profileDetailedSettings
        
        /**
         * The Bundle keys must match the argument names the destination declares; a renamed key
         * leaves that argument at its default.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            // The qualified this is needed because inside apply the receiver is the Bundle, not
            // this data class.
            putInt("profileSettingsType", this@ActionProfileSettingsFragmentToProfileDetailedSettings.profileSettingsType)
            // haIdentifier may be null; putString then stores a null value under the key.
            putString("haIdentifier", this@ActionProfileSettingsFragmentToProfileDetailedSettings.haIdentifier)
            putBoolean("cameFromNotificationCenter", this@ActionProfileSettingsFragmentToProfileDetailedSettings.cameFromNotificationCenter)
        }
    }
}
