package com.telvivel.homeconnect.app.ui2019.appliances.easy

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Static-only holder that cannot be instantiated. Every function forwards unchanged to
 * HomeNavDirections, so the defaults here must be kept in step with those of the targets.
 */
class ApplianceNavigationDirections private constructor() {
companion object {
        /**
         * The appliance detail screens below take the haIdentifier string, the same value that
         * ApplianceEasyFragmentArgs carries.
         */
        fun toApplianceDetails(haIdentifier: String): NavDirections = HomeNavDirections.Companion.toApplianceDetails(haIdentifier)

        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections = HomeNavDirections.Companion.toNotificationSettings(cameFromNotificationSettings)

        fun toApplianceList(): NavDirections = HomeNavDirections.Companion.toApplianceList()

        /**
         * All parameters are optional. Calling with no arguments starts discovery with no result
         * and no vib or pseudoVib, and demo appliances are not skipped.
         */
        fun toHomeApplianceDiscovery(discoveryResult: HomeApplianceDiscoveryResult? = null, vib: String? = null, pseudoVib: String? = null, skipDemoAppliances: Boolean = false): NavDirections = HomeNavDirections.Companion.toHomeApplianceDiscovery(discoveryResult, vib, pseudoVib, skipDemoAppliances)

        fun toHome(): NavDirections = HomeNavDirections.Companion.toHome()

        /**
         * profileSettingsType is passed through as an Int without any range check here.
         */
        fun toProfileSettings(profileSettingsType: Int, haIdentifier: String? = null, cameFromNotificationCenter: Boolean = false): NavDirections = HomeNavDirections.Companion.toProfileSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)

        fun toAddAppliance(): NavDirections = HomeNavDirections.Companion.toAddAppliance()

        /**
         * The defaults are no validator, no result sending, no Bluetooth pairing popup and no scan
         * id.
         */
        fun toQrScanner(qrScannerValidator: QrScannerValidator? = null, sendResult: Boolean = false, allowBtPairingPopup: Boolean = false, scanId: String? = null): NavDirections = HomeNavDirections.Companion.toQrScanner(qrScannerValidator, sendResult, allowBtPairingPopup, scanId)

        fun toApplianceWarnings(haIdentifier: String): NavDirections = HomeNavDirections.Companion.toApplianceWarnings(haIdentifier)

        fun toApplianceFavorites(haIdentifier: String): NavDirections = HomeNavDirections.Companion.toApplianceFavorites(haIdentifier)

        fun toApplianceStatus(haIdentifier: String): NavDirections = HomeNavDirections.Companion.toApplianceStatus(haIdentifier)

        fun toApplianceInfo(haIdentifier: String): NavDirections = HomeNavDirections.Companion.toApplianceInfo(haIdentifier)

        /**
         * The documents array is handed over as given, with no copy made in this function.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections = HomeNavDirections.Companion.toApplianceDocuments(applianceDocumentsArray)

        fun toApplianceSupport(haIdentifier: String): NavDirections = HomeNavDirections.Companion.toApplianceSupport(haIdentifier)

        fun toApplianceSettingsFor(haIdentifier: String, isSettings: Boolean = true): NavDirections = HomeNavDirections.Companion.toApplianceSettingsFor(haIdentifier, isSettings)

        fun toAppliancesOverview(): NavDirections = HomeNavDirections.Companion.toAppliancesOverview()

        fun toProfile(): NavDirections = HomeNavDirections.Companion.toProfile()

        fun toTeaser(teaserPlacement: String, title: String): NavDirections = HomeNavDirections.Companion.toTeaser(teaserPlacement, title)

        fun toApplianceOnboarding(haIdentifier: String): NavDirections = HomeNavDirections.Companion.toApplianceOnboarding(haIdentifier)

        fun toAbout(): NavDirections = HomeNavDirections.Companion.toAbout()

        /**
         * sectionId and favoriteId are optional. When they are null, the target opens without a
         * preselected section or favorite.
         */
        fun toApplianceSection(haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null): NavDirections = HomeNavDirections.Companion.toApplianceSection(haIdentifier, cameFromDash, sectionId, favoriteId)

        fun toPreselectedAppliance(preselectedHomeApplianceId: String? = null): NavDirections = HomeNavDirections.Companion.toPreselectedAppliance(preselectedHomeApplianceId)

        fun toApplianceConfig(haIdentifier: String): NavDirections = HomeNavDirections.Companion.toApplianceConfig(haIdentifier)

        fun toApplianceFavoriteSection(haIdentifier: String, sectionId: String? = null, favoriteId: String? = null): NavDirections = HomeNavDirections.Companion.toApplianceFavoriteSection(haIdentifier, sectionId, favoriteId)

        fun toApplianceCommunity(haIdentifier: String): NavDirections = HomeNavDirections.Companion.toApplianceCommunity(haIdentifier)

        fun toApplianceDash(haIdentifier: String, cameFromDash: Boolean): NavDirections = HomeNavDirections.Companion.toApplianceDash(haIdentifier, cameFromDash)

        fun toApplianceHelp(haIdentifier: String): NavDirections = HomeNavDirections.Companion.toApplianceHelp(haIdentifier)

        fun toApplianceStatusOnly(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.Companion.toApplianceStatusOnly(haIdentifier, showStatusOnly)

        fun toApplianceStatusOnlyDetail(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections = HomeNavDirections.Companion.toApplianceStatusOnlyDetail(haIdentifier, showStatusOnly)

        fun toSupport(): NavDirections = HomeNavDirections.Companion.toSupport()

        /**
         * Every flag defaults to false and the url to null, so a caller must supply the url for
         * the page to have a target.
         */
        fun toWebPage(injectJsInterface: Boolean = false, navigationFooterHidden: Boolean = false, url: String? = null, openUntrustedUrlsInternal: Boolean = false): NavDirections = HomeNavDirections.Companion.toWebPage(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)

}
}
