package com.telvivel.homeconnect.app.ui2019.appliances.refrigerationcontents

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

// Navigation directions of the refrigeration contents screen, delegating to the global actions
class RefrigerationContentsNavigation private constructor() {

    /**
     * Every method only forwards to the matching global action in HomeNavDirections, so the
     * arguments must keep the order and types that action expects.
     */
    companion object {
        fun applianceSettings(haIdentifier: String): NavDirections {
            return HomeNavDirections.actionGlobalMSettingsFragment(
                haIdentifier
            )
        }

        /**
         * With the default false, the target screen is opened as if it was not reached from
         * notification settings.
         */
        fun notificationSettings(cameFromNotificationSettings: Boolean = false) : NavDirections {
            return HomeNavDirections.actionGlobalNotificationSettingsFragment(cameFromNotificationSettings)
        }

        fun pairingStart(): NavDirections {
            return HomeNavDirections.actionGlobalPairingStartFragment()
        }

        /**
         * All parameters are optional, so pairingResult() with no arguments passes null for the
         * discovery result, vib and pseudoVib, and false for skipDemoAppliances.
         */
        fun pairingResult(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false
        ): NavDirections {
            return HomeNavDirections.actionGlobalPairingResultFragment(
                discoveryResult,
                vib,
                pseudoVib,
                skipDemoAppliances
            )
        }

        fun deviceList(): NavDirections {
            return HomeNavDirections.actionGlobalDeviceListFragment()
        }

        /**
         * profileSettingsType is passed on unchecked; haIdentifier may be null for settings not
         * tied to one appliance.
         */
        fun profileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false
        ): NavDirections {
            return HomeNavDirections.actionGlobalProfileSettingsFragment(
                profileSettingsType,
                haIdentifier,
                cameFromNotificationCenter
            )
        }

        fun notificationCenter(): NavDirections {
            return HomeNavDirections.actionGlobalNotificationCenterFragmentFirstLevel()
        }

        /**
         * With no arguments the scanner gets no validator and no scanId, does not send a result
         * and does not allow the Bluetooth pairing popup.
         */
        fun qrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null
        ): NavDirections {
            return HomeNavDirections.actionGlobalQrScannerFragment(
                qrScannerValidator,
                sendResult,
                allowBtPairingPopup,
                scanId
            )
        }

        fun applianceHelp(haIdentifier: String): NavDirections {
            return HomeNavDirections.actionGlobalHomeScreenApplianceHelpFragment(
                haIdentifier
            )
        }

        fun applianceInfo(haIdentifier: String): NavDirections {
            return HomeNavDirections.actionGlobalHomeScreenApplianceInfoFragment(
                haIdentifier
            )
        }

        fun applianceOperations(haIdentifier: String): NavDirections {
            return HomeNavDirections.actionGlobalApplianceOperationsFragment(
                haIdentifier
            )
        }

        fun applianceProgram(haIdentifier: String): NavDirections {
            return HomeNavDirections.actionGlobalApplianceProgramFragment(
                haIdentifier
            )
        }

        fun applianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections {
            return HomeNavDirections.actionGlobalApplianceDocumentsFragment(
                applianceDocumentsArray
            )
        }

        fun applianceDetail(haIdentifier: String): NavDirections {
            return HomeNavDirections.actionGlobalApplianceDetailsFragment(
                haIdentifier
            )
        }

        /**
         * isSettings defaults to true, so a call with only haIdentifier opens the overview in its
         * settings mode.
         */
        fun applianceOverview(haIdentifier: String, isSettings: Boolean = true): NavDirections {
            return HomeNavDirections.actionGlobalApplianceOverviewFragment(
                haIdentifier,
                isSettings
            )
        }

        fun homeScreen(): NavDirections {
            return HomeNavDirections.actionGlobalHomeScreenFragment()
        }

        fun startScreen(): NavDirections {
            return HomeNavDirections.actionGlobalStartScreenFragment()
        }

        fun teaserList(teaserPlacement: String, title: String): NavDirections {
            return HomeNavDirections.actionGlobalTeaserListFragment(
                teaserPlacement,
                title
            )
        }

        fun maintenance(haIdentifier: String): NavDirections {
            return HomeNavDirections.actionGlobalMaintenanceFragment(haIdentifier)
        }

        fun teasers(): NavDirections {
            return HomeNavDirections.actionGlobalTeasersFragment()
        }

        /**
         * cameFromDash has no default and must be given; sectionId and favoriteId are null unless
         * both are chosen by the caller.
         */
        fun appliancePrograms(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.actionGlobalApplianceProgramsFragment(
                haIdentifier,
                cameFromDash,
                sectionId,
                favoriteId
            )
        }

        fun applianceSelection(preselectedHomeApplianceId: String? = null): NavDirections {
            return HomeNavDirections.actionGlobalApplianceSelectionFragment(
                preselectedHomeApplianceId
            )
        }

        fun applianceMedia(haIdentifier: String): NavDirections {
            return HomeNavDirections.actionGlobalApplianceMediaFragment(
                haIdentifier
            )
        }

        fun applianceFavorite(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.actionGlobalApplianceFavoriteFragment(
                haIdentifier,
                sectionId,
                favoriteId
            )
        }

        fun applianceStatus(haIdentifier: String): NavDirections {
            return HomeNavDirections.actionGlobalApplianceStatusFragment(
                haIdentifier
            )
        }

        /**
         * cameFromDash has no default here either, so every caller states where the dashboard was
         * opened from.
         */
        fun applianceDashboard(haIdentifier: String, cameFromDash: Boolean): NavDirections {
            return HomeNavDirections.actionGlobalApplianceDashboardFragment(
                haIdentifier,
                cameFromDash
            )
        }

        fun applianceAlerts(haIdentifier: String): NavDirections {
            return HomeNavDirections.actionGlobalApplianceAlertsFragment(
                haIdentifier
            )
        }

        /**
         * showStatusOnly defaults to false for both status detail and status view.
         */
        fun applianceStatusDetail(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections {
            return HomeNavDirections.actionGlobalApplianceStatusDetailFragment(
                haIdentifier,
                showStatusOnly
            )
        }

        fun applianceStatusView(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections {
            return HomeNavDirections.actionGlobalApplianceStatusViewFragment(
                haIdentifier,
                showStatusOnly
            )
        }

        fun welcome(): NavDirections {
            return HomeNavDirections.actionGlobalWelcomeFragment()
        }

        /**
         * Every argument is optional, so webPage() passes a null url; openUntrustedUrlsInternal
         * stays false unless set.
         */
        fun webPage(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false
        ): NavDirections {
            return HomeNavDirections.actionGlobalWebPageFragment(
                injectJsInterface,
                navigationFooterHidden,
                url,
                openUntrustedUrlsInternal
            )
        }
    }

}
