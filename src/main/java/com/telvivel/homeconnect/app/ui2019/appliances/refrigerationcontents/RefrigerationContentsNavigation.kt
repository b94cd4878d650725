/*
 * Maps navigation requests from the refrigeration contents screen onto global actions of
 * HomeNavDirections and returns the resulting NavDirections. Each function forwards its parameters
 * to a single HomeNavDirections factory in the order they are declared. The functions add nothing
 * except default values for optional arguments. The constructor is private, so the class is never
 * instantiated and callers use the companion functions directly.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.refrigerationcontents

import androidx.navigation.NavDirections
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

// Navigation directions of the refrigeration contents screen, delegating to the global actions
class RefrigerationContentsNavigation private constructor() {

    /**
     * The companion functions act as static factories, and none of them reads or writes any field.
     */
    companion object {
        fun applianceSettings(haIdentifier: String): NavDirections {
            return HomeNavDirections.toTaskPlanning(
                haIdentifier
            )
        }

        /**
         * cameFromNotificationSettings defaults to false, so notificationSettings() yields the
         * same directions as notificationSettings(false).
         */
        fun notificationSettings(cameFromNotificationSettings: Boolean = false) : NavDirections {
            return HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)
        }

        fun pairingStart(): NavDirections {
            return HomeNavDirections.toHome()
        }

        /**
         * All four parameters are optional. A call such as pairingResult(vib = "x") leaves
         * discoveryResult and pseudoVib null and skipDemoAppliances false. The values are passed
         * positionally, so their order here must stay aligned with toPairing's parameter order.
         */
        fun pairingResult(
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

        fun deviceList(): NavDirections {
            return HomeNavDirections.toDiscover()
        }

        /**
         * profileSettingsType is the only required argument. haIdentifier may be null, and
         * cameFromNotificationCenter defaults to false.
         */
        fun profileSettings(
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

        fun notificationCenter(): NavDirections {
            return HomeNavDirections.toProfileSettings()
        }

        /**
         * Every parameter has a default, so qrScanner() forwards a null validator, two false flags
         * and a null scanId.
         */
        fun qrScanner(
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

        fun applianceHelp(haIdentifier: String): NavDirections {
            return HomeNavDirections.toApplianceHotline(
                haIdentifier
            )
        }

        fun applianceInfo(haIdentifier: String): NavDirections {
            return HomeNavDirections.toTaskCreation(
                haIdentifier
            )
        }

        fun applianceOperations(haIdentifier: String): NavDirections {
            return HomeNavDirections.toRefrigerationContent(
                haIdentifier
            )
        }

        fun applianceProgram(haIdentifier: String): NavDirections {
            return HomeNavDirections.toEasyStart(
                haIdentifier
            )
        }

        /**
         * The same array reference is passed to toApplianceDocuments, with no filtering or copying
         * in this function.
         */
        fun applianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections {
            return HomeNavDirections.toApplianceDocuments(
                applianceDocumentsArray
            )
        }

        fun applianceDetail(haIdentifier: String): NavDirections {
            return HomeNavDirections.toApplianceMedia(
                haIdentifier
            )
        }

        /**
         * isSettings defaults to true, unlike every other defaulted Boolean in this class, which
         * defaults to false.
         */
        fun applianceOverview(haIdentifier: String, isSettings: Boolean = true): NavDirections {
            return HomeNavDirections.toAppliancesSettings(
                haIdentifier,
                isSettings
            )
        }

        fun homeScreen(): NavDirections {
            return HomeNavDirections.toPasswordChangeSetting()
        }

        fun startScreen(): NavDirections {
            return HomeNavDirections.toAssist()
        }

        /**
         * Both strings are required and are forwarded unchanged.
         */
        fun teaserList(teaserPlacement: String, title: String): NavDirections {
            return HomeNavDirections.toTeaserList(
                teaserPlacement,
                title
            )
        }

        fun maintenance(haIdentifier: String): NavDirections {
            return HomeNavDirections.toMyButton(haIdentifier)
        }

        fun teasers(): NavDirections {
            return HomeNavDirections.toAppUpdate()
        }

        /**
         * cameFromDash has no default, so each caller must choose it. sectionId and favoriteId are
         * optional and are forwarded as null when omitted.
         */
        fun appliancePrograms(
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

        fun applianceSelection(preselectedHomeApplianceId: String? = null): NavDirections {
            return HomeNavDirections.toApplianceDash(
                preselectedHomeApplianceId
            )
        }

        fun applianceMedia(haIdentifier: String): NavDirections {
            return HomeNavDirections.toCleaningRobotMap(
                haIdentifier
            )
        }

        /**
         * Takes the same optional section and favorite identifiers as appliancePrograms, but has
         * no cameFromDash flag.
         */
        fun applianceFavorite(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null
        ): NavDirections {
            return HomeNavDirections.toApplianceZoneControl(
                haIdentifier,
                sectionId,
                favoriteId
            )
        }

        fun applianceStatus(haIdentifier: String): NavDirections {
            return HomeNavDirections.toRemoteDiagnostics(
                haIdentifier
            )
        }

        /**
         * Both arguments are required here, including cameFromDash.
         */
        fun applianceDashboard(haIdentifier: String, cameFromDash: Boolean): NavDirections {
            return HomeNavDirections.toCoffeePlaylist(
                haIdentifier,
                cameFromDash
            )
        }

        fun applianceAlerts(haIdentifier: String): NavDirections {
            return HomeNavDirections.toAdrsSetup(
                haIdentifier
            )
        }

        /**
         * showStatusOnly defaults to false, so applianceStatusDetail(id) equals
         * applianceStatusDetail(id, false).
         */
        fun applianceStatusDetail(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toFirmwareUpdate(
                haIdentifier,
                showStatusOnly
            )
        }

        /**
         * Same parameters and default as applianceStatusDetail, forwarded to toFirmwareDownload
         * instead.
         */
        fun applianceStatusView(
            haIdentifier: String,
            showStatusOnly: Boolean = false
        ): NavDirections {
            return HomeNavDirections.toFirmwareDownload(
                haIdentifier,
                showStatusOnly
            )
        }

        fun welcome(): NavDirections {
            return HomeNavDirections.toOnboarding()
        }

        /**
         * url may be null and all three flags default to false. The four values go to
         * toInternalWebView in declaration order.
         */
        fun webPage(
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
