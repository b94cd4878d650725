/*
 * Produces NavDirections objects for leaving the notification center screen. Almost every
 * companion function forwards its arguments unchanged and in the same order to a HomeNavDirections
 * factory, filling in the defaults shown here when the caller omits them. The shared factory
 * therefore decides the action and target. toProfileDetailedSettings is the only exception: it
 * builds the private action class below, so it navigates by this screen's own action id instead of
 * the shared one that toProfileDetailedSettingsViaNav uses. The object holds no state.
 */
package com.telvivel.homeconnect.app.ui2019.notificationcenter

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor means callers never create an instance and reach everything through the
 * companion.
 */
class NotificationCenterFragmentDirections private constructor() {
  /**
   * As a data class, two directions built from equal arguments are equal and share a hash code.
   * Its fields are read-only, so every getArguments call yields the same contents.
   */
  private data class ActionNotificationCenterFragmentToProfileDetailedSettings(
    val profileSettingsType: Int,
    val haIdentifier: String? = null,
    val cameFromNotificationCenter: Boolean = false
  ) : NavDirections {
    /**
     * This is the resource id of the action declared for this screen in the navigation graph, and
     * navigation resolves the destination from it.
     */
    override fun getActionId(): Int = R.id.action_notificationCenterFragment_to_profileDetailedSettings

    /**
     * A new Bundle is built on every call, so a caller can change the result without affecting
     * this object or later calls.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      // These keys must match the argument names the destination declares, because it reads the
      // values back by these exact strings. For example, profileSettingsType 3 is stored as 3
      // under "profileSettingsType".
      result.putInt("profileSettingsType", this.profileSettingsType)
      // A null haIdentifier is still put, so the key is present with a null value rather than
      // missing.
      result.putString("haIdentifier", this.haIdentifier)
      // This key is always written, with the value false when the caller omitted the flag.
      result.putBoolean("cameFromNotificationCenter", this.cameFromNotificationCenter)
      return result
    }
  }

  companion object {
    fun toApplianceOverview(haIdentifier: String): NavDirections =
        HomeNavDirections.toTaskPlanning(haIdentifier)

    fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections =
        HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)

    fun toAddAppliance(): NavDirections = HomeNavDirections.toOnboarding()

    /**
     * All four parameters are optional, so calling toDiscoveredAppliance() with no arguments
     * passes three nulls and false through.
     */
    fun toDiscoveredAppliance(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String? =
        null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false): NavDirections =
        HomeNavDirections.toPairing(discoveryResult, vib, pseudoVib,
        skipDemoAppliances)

    fun toHomeScreen(): NavDirections = HomeNavDirections.toPasswordChangeSetting()

    /**
     * It takes the same parameters as toProfileDetailedSettings but goes through the shared
     * HomeNavDirections action instead of this screen's local action id.
     */
    fun toProfileDetailedSettingsViaNav(profileSettingsType: Int, haIdentifier: String? = null,
        cameFromNotificationCenter: Boolean = false): NavDirections =
        HomeNavDirections.toProfileDetailedSettings(profileSettingsType, haIdentifier,
        cameFromNotificationCenter)

    fun toAppSettings(): NavDirections = HomeNavDirections.toProfileSettings()

    fun toQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false,
        allowBtPairingPopup: Boolean = false, scanId: String? = null): NavDirections =
        HomeNavDirections.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

    fun toApplianceMaintenance(haIdentifier: String): NavDirections =
        HomeNavDirections.toRefrigerationContent(haIdentifier)

    fun toApplianceProgramSelection(haIdentifier: String): NavDirections =
        HomeNavDirections.toEasyStart(haIdentifier)

    fun toApplianceConnectionSetup(haIdentifier: String): NavDirections =
        HomeNavDirections.toAdrsSetup(haIdentifier)

    fun toApplianceCustomization(haIdentifier: String): NavDirections =
        HomeNavDirections.toTaskCreation(haIdentifier)

    /**
     * For example, toProfileDetailedSettings(2, "abc") yields directions whose Bundle holds 2,
     * "abc" and false.
     */
    fun toProfileDetailedSettings(profileSettingsType: Int, haIdentifier: String? = null,
        cameFromNotificationCenter: Boolean = false): NavDirections =
        ActionNotificationCenterFragmentToProfileDetailedSettings(profileSettingsType, haIdentifier,
        cameFromNotificationCenter)

    /**
     * The array reference is passed through as given, and no copy is made here.
     */
    fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections
        = HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)

    fun toApplianceInfo(haIdentifier: String): NavDirections =
        HomeNavDirections.toApplianceMedia(haIdentifier)

    /**
     * isSettings defaults to true, while every other Boolean flag in this object either defaults
     * to false or has no default.
     */
    fun toApplianceFeatures(haIdentifier: String, isSettings: Boolean = true): NavDirections =
        HomeNavDirections.toAppliancesSettings(haIdentifier, isSettings)

    fun toFavorites(): NavDirections = HomeNavDirections.toDiscover()

    fun toAbout(): NavDirections = HomeNavDirections.toAppUpdate()

    fun toTeaser(teaserPlacement: String, title: String): NavDirections =
        HomeNavDirections.toTeaserList(teaserPlacement, title)

    fun toApplianceDashboard(haIdentifier: String): NavDirections =
        HomeNavDirections.toMyButton(haIdentifier)

    fun toHome(): NavDirections = HomeNavDirections.toHome()

    /**
     * cameFromDash has no default and must be supplied, while sectionId and favoriteId are null
     * when omitted.
     */
    fun toApplianceSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String?
        = null, favoriteId: String? = null): NavDirections =
        HomeNavDirections.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

    fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections =
        HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)

    fun toApplianceDiagnostics(haIdentifier: String): NavDirections =
        HomeNavDirections.toRemoteDiagnostics(haIdentifier)

    fun toFavoriteSection(haIdentifier: String, sectionId: String? = null, favoriteId: String? =
        null): NavDirections = HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId,
        favoriteId)

    fun toApplianceRemoteStart(haIdentifier: String): NavDirections =
        HomeNavDirections.toCleaningRobotMap(haIdentifier)

    fun toApplianceIntegration(haIdentifier: String, cameFromDash: Boolean): NavDirections =
        HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)

    fun toApplianceUpdate(haIdentifier: String): NavDirections =
        HomeNavDirections.toApplianceHotline(haIdentifier)

    fun toApplianceStatusView(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections
        = HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)

    fun toApplianceMoreInfo(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections =
        HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)

    fun toLegalNotices(): NavDirections = HomeNavDirections.toAssist()

    /**
     * Every parameter is optional, including url, so toWebView() passes a null url with all three
     * flags false.
     */
    fun toWebView(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean = false,
        url: String? = null, openUntrustedUrlsInternal: Boolean = false): NavDirections =
        HomeNavDirections.toInternalWebView(injectJsInterface, navigationFooterHidden, url,
        openUntrustedUrlsInternal)
  }
}
