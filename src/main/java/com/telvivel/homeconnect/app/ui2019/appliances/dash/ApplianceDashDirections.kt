/*
 * Builds the NavDirections objects that the appliance dash screen hands to the navigation
 * controller, each pairing an action id with an argument Bundle. Destinations reached through this
 * screen's own actions are nested private data classes that fill their Bundle on demand. The other
 * factories forward their arguments unchanged to HomeNavDirections, so callers only ever see the
 * NavDirections interface. Several destinations have two factories, one using the local action and
 * one going through HomeNavDirections. The local factories hold no state and return a new object
 * on each call.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * The private constructor leaves the companion object as the only way in, so code uses the
 * factories below instead of creating this class.
 */
class ApplianceDashDirections private constructor() {
    /**
     * Carries only the appliance identifier. Because it is a data class, two instances with the
     * same identifier compare equal and share a hash code.
     */
    private data class ActionApplianceDashFragmentToApplianceCleaningRobotMapFragment(
        val haIdentifier: String,
    ) : NavDirections {
        /**
         * A new Bundle is built on every call, so changes a receiver makes to it do not reach this
         * object or later calls.
         */
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            // The key string is the contract with whatever reads these arguments, and every action
            // in this class uses the same "haIdentifier" key. Renaming it here without changing
            // the reader breaks the lookup.
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }

        /**
         * The id comes from the generated R class and ties this object to one action in the
         * navigation graph. If that action is removed from the graph, this reference stops
         * compiling.
         */
        override fun getActionId(): Int = R.id.action_applianceDashFragment_to_applianceCleaningRobotMapFragment
    }

    /**
     * The two optional ids default to null, so callers that open the control screen without a
     * section or favorite can leave them out.
     */
    private data class ActionApplianceDashFragmentToApplianceControlFragment(
        val haIdentifier: String,
        val cameFromDash: Boolean,
        val sectionId: String? = null,
        val favoriteId: String? = null,
    ) : NavDirections {
        /**
         * All four values are written even when the optional ones are null. For
         * toApplianceControlDirect("ha-1", true) the Bundle holds haIdentifier "ha-1",
         * cameFromDash true, and null for both sectionId and favoriteId.
         */
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            bundle.putBoolean("cameFromDash", cameFromDash)
            // putString with a null value still records the key, so a reader that checks only
            // whether the key is present finds it even when no section was given.
            bundle.putString("sectionId", sectionId)
            bundle.putString("favoriteId", favoriteId)
            return bundle
        }

        override fun getActionId(): Int = R.id.action_applianceDashFragment_to_applianceControlFragment
    }

    private data class ActionApplianceDashFragmentToApplianceEasyFragment(
        val haIdentifier: String,
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }

        override fun getActionId(): Int = R.id.action_applianceDashFragment_to_applianceEasyFragment
    }

    private data class ActionApplianceDashFragmentToApplianceHotlineFragment(
        val haIdentifier: String,
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }

        override fun getActionId(): Int = R.id.action_applianceDashFragment_to_applianceHotlineFragment
    }

    /**
     * Both strings are non-null, so this destination always receives an identifier and a path.
     * uriPath is passed on as plain text and is not parsed or checked here.
     */
    private data class ActionApplianceDashFragmentToApplianceImageFullscreenFragment(
        val haIdentifier: String,
        val uriPath: String,
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            bundle.putString("uriPath", uriPath)
            return bundle
        }

        override fun getActionId(): Int = R.id.action_applianceDashFragment_to_applianceImageFullscreenFragment
    }

    private data class ActionApplianceDashFragmentToApplianceInformationFragment(
        val haIdentifier: String,
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }

        override fun getActionId(): Int = R.id.action_applianceDashFragment_to_applianceInformationFragment
    }

    private data class ActionApplianceDashFragmentToApplianceMediaFragment(
        val haIdentifier: String,
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }

        override fun getActionId(): Int = R.id.action_applianceDashFragment_to_applianceMediaFragment
    }

    private data class ActionApplianceDashFragmentToApplianceRefrigerationContentsFragment(
        val haIdentifier: String,
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }

        override fun getActionId(): Int = R.id.action_applianceDashFragment_to_applianceRefrigerationContentsFragment
    }

    /**
     * isSettings defaults to true both here and in toApplianceSettings, so a caller that passes
     * only an identifier gets true in the Bundle.
     */
    private data class ActionApplianceDashFragmentToApplianceSettingsFragment(
        val haIdentifier: String,
        val isSettings: Boolean = true,
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            // Stored as a boolean, so the reader must use a boolean getter with the same key. If
            // this entry were dropped, a plain getBoolean would read false, the opposite of the
            // default here.
            bundle.putBoolean("isSettings", isSettings)
            return bundle
        }

        override fun getActionId(): Int = R.id.action_applianceDashFragment_to_applianceSettingsFragment
    }

    /**
     * Shaped like the control action but without cameFromDash, so its Bundle has three entries,
     * two of which may be null.
     */
    private data class ActionApplianceDashFragmentToApplianceZoneControlFragment(
        val haIdentifier: String,
        val sectionId: String? = null,
        val favoriteId: String? = null,
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            bundle.putString("sectionId", sectionId)
            bundle.putString("favoriteId", favoriteId)
            return bundle
        }

        override fun getActionId(): Int = R.id.action_applianceDashFragment_to_applianceZoneControlFragment
    }

    private data class ActionApplianceDashFragmentToAppliancesInventoryListFragment(
        val haIdentifier: String,
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }

        override fun getActionId(): Int = R.id.action_applianceDashFragment_to_appliancesInventoryListFragment
    }

    private data class ActionApplianceDashFragmentToAutomaticProgramsFragment(
        val haIdentifier: String,
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }

        override fun getActionId(): Int = R.id.action_applianceDashFragment_to_automaticProgramsFragment
    }

    /**
     * Unlike the optional strings elsewhere, cameFromDash has no default here or in
     * toCoffeePlaylist, so every caller must state it.
     */
    private data class ActionApplianceDashFragmentToCoffeePlaylistFragment(
        val haIdentifier: String,
        val cameFromDash: Boolean,
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            bundle.putBoolean("cameFromDash", cameFromDash)
            return bundle
        }

        override fun getActionId(): Int = R.id.action_applianceDashFragment_to_coffeePlaylistFragment
    }

    private data class ActionApplianceDashFragmentToConnectedDryFragment(
        val haIdentifier: String,
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }

        override fun getActionId(): Int = R.id.action_applianceDashFragment_to_connectedDryFragment
    }

    private data class ActionApplianceDashFragmentToTaskPlanningFragment(
        val haIdentifier: String,
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }

        override fun getActionId(): Int = R.id.action_applianceDashFragment_to_taskPlanningFragment
    }

    /**
     * The factories fall into two groups: those that construct one of the private actions above
     * and those that forward to HomeNavDirections. For the forwarding group, the destination is
     * decided by the HomeNavDirections method that is called, not by the name of the factory here.
     */
    companion object {
        /**
         * Takes no arguments and returns whatever HomeNavDirections.toOnboarding builds.
         */
        fun toApplianceAddWizard(): NavDirections = HomeNavDirections.toOnboarding()

        /**
         * Forwards all four arguments in the same order. Compare toApplianceControlDirect, which
         * builds the local control action of this screen instead.
         */
        fun toApplianceControl(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null,
        ): NavDirections = HomeNavDirections.toApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)

        /**
         * The default null preselectedHomeApplianceId is forwarded unchanged to
         * HomeNavDirections.toApplianceDash.
         */
        fun toApplianceSelection(preselectedHomeApplianceId: String? = null): NavDirections =
            HomeNavDirections.toApplianceDash(preselectedHomeApplianceId)

        /**
         * Forwards to HomeNavDirections.toApplianceMedia, whereas toApplianceMedia further down
         * builds the local media action.
         */
        fun toApplianceDetails(haIdentifier: String): NavDirections = HomeNavDirections.toApplianceMedia(haIdentifier)

        fun toApplianceInventoryEntry(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null,
        ): NavDirections = HomeNavDirections.toApplianceZoneControl(haIdentifier, sectionId, favoriteId)

        fun toApplianceProgramFlow(haIdentifier: String): NavDirections =
            HomeNavDirections.toEasyStart(haIdentifier)

        fun toApplianceRemoteControl(
            haIdentifier: String,
            cameFromDash: Boolean,
        ): NavDirections = HomeNavDirections.toCoffeePlaylist(haIdentifier, cameFromDash)

        fun toApplianceStatusOverview(haIdentifier: String): NavDirections =
            HomeNavDirections.toRemoteDiagnostics(haIdentifier)

        /**
         * Shares its parameters with toApplianceStatusOnly below, but forwards to
         * toFirmwareDownload instead of toFirmwareUpdate. In both, showStatusOnly defaults to
         * false.
         */
        fun toApplianceCompactSettings(
            haIdentifier: String,
            showStatusOnly: Boolean = false,
        ): NavDirections = HomeNavDirections.toFirmwareDownload(haIdentifier, showStatusOnly)

        fun toApplianceStatusOnly(
            haIdentifier: String,
            showStatusOnly: Boolean = false,
        ): NavDirections = HomeNavDirections.toFirmwareUpdate(haIdentifier, showStatusOnly)

        fun toApplianceOverview(): NavDirections = HomeNavDirections.toProfileSettings()

        /**
         * Every parameter has a default, so toWebView() with no arguments forwards false, false,
         * null and false. The arguments are positional, so their order must match
         * HomeNavDirections.toInternalWebView.
         */
        fun toWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false,
        ): NavDirections = HomeNavDirections.toInternalWebView(
            injectJsInterface,
            navigationFooterHidden,
            url,
            openUntrustedUrlsInternal
        )

        fun toApplianceAssistant(haIdentifier: String): NavDirections =
            HomeNavDirections.toTaskPlanning(haIdentifier)

        fun toNotificationSettings(cameFromNotificationSettings: Boolean = false): NavDirections =
            HomeNavDirections.toNotificationCenter(cameFromNotificationSettings)

        fun toApplianceScanStart(): NavDirections = HomeNavDirections.toHome()

        /**
         * All four values default to null or false and are passed by position to
         * HomeNavDirections.toPairing. vib and pseudoVib are both String?, so swapping them would
         * still compile, and their order has to be kept by hand.
         */
        fun toApplianceDiscovery(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false,
        ): NavDirections = HomeNavDirections.toPairing(
            discoveryResult,
            vib,
            pseudoVib,
            skipDemoAppliances
        )

        fun toApplianceGuide(): NavDirections = HomeNavDirections.toAssist()

        /**
         * profileSettingsType is the only required value. It is an Int passed through untouched,
         * and its meaning is not interpreted here.
         */
        fun toProfileSettings(
            profileSettingsType: Int,
            haIdentifier: String? = null,
            cameFromNotificationCenter: Boolean = false,
        ): NavDirections = HomeNavDirections.toProfileDetailedSettings(
            profileSettingsType,
            haIdentifier,
            cameFromNotificationCenter
        )

        /**
         * The returned object has a private type, so callers can use it only through the
         * NavDirections interface.
         */
        fun toApplianceCleaningRobotMap(haIdentifier: String): NavDirections =
            ActionApplianceDashFragmentToApplianceCleaningRobotMapFragment(haIdentifier)

        /**
         * Takes the same parameters as toApplianceControl but builds the local control action, so
         * navigation uses this screen's action id instead of going through HomeNavDirections.
         */
        fun toApplianceControlDirect(
            haIdentifier: String,
            cameFromDash: Boolean,
            sectionId: String? = null,
            favoriteId: String? = null,
        ): NavDirections = ActionApplianceDashFragmentToApplianceControlFragment(
            haIdentifier,
            cameFromDash,
            sectionId,
            favoriteId
        )

        fun toApplianceFirmwareUpdate(): NavDirections = HomeNavDirections.toAppUpdate()

        /**
         * The validator is an object, not a primitive, and is passed by reference to
         * HomeNavDirections.toQrScanner. All four parameters are optional.
         */
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null,
        ): NavDirections = HomeNavDirections.toQrScanner(
            qrScannerValidator,
            sendResult,
            allowBtPairingPopup,
            scanId
        )

        fun toApplianceEasy(haIdentifier: String): NavDirections =
            ActionApplianceDashFragmentToApplianceEasyFragment(haIdentifier)

        fun toApplianceHotline(haIdentifier: String): NavDirections =
            ActionApplianceDashFragmentToApplianceHotlineFragment(haIdentifier)

        fun toApplianceLogbook(haIdentifier: String): NavDirections =
            HomeNavDirections.toTaskCreation(haIdentifier)

        /**
         * Both parameters are required and end up in the Bundle under "haIdentifier" and
         * "uriPath".
         */
        fun toApplianceImageFullscreen(haIdentifier: String, uriPath: String): NavDirections =
            ActionApplianceDashFragmentToApplianceImageFullscreenFragment(haIdentifier, uriPath)

        /**
         * Forwards to HomeNavDirections.toApplianceHotline, while toApplianceHotline above builds
         * the local hotline action.
         */
        fun toApplianceServiceInfo(haIdentifier: String): NavDirections =
            HomeNavDirections.toApplianceHotline(haIdentifier)

        fun toApplianceInformation(haIdentifier: String): NavDirections =
            ActionApplianceDashFragmentToApplianceInformationFragment(haIdentifier)

        fun toApplianceRecipes(haIdentifier: String): NavDirections =
            HomeNavDirections.toRefrigerationContent(haIdentifier)

        fun toApplianceMedia(haIdentifier: String): NavDirections =
            ActionApplianceDashFragmentToApplianceMediaFragment(haIdentifier)

        fun toApplianceConnectionHelp(haIdentifier: String): NavDirections =
            HomeNavDirections.toAdrsSetup(haIdentifier)

        fun toApplianceRefrigerationContents(haIdentifier: String): NavDirections =
            ActionApplianceDashFragmentToApplianceRefrigerationContentsFragment(haIdentifier)

        /**
         * Pairs with toApplianceSettingsPage below: same parameters and the same default, but this
         * one uses the local settings action.
         */
        fun toApplianceSettings(haIdentifier: String, isSettings: Boolean = true): NavDirections =
            ActionApplianceDashFragmentToApplianceSettingsFragment(haIdentifier, isSettings)

        /**
         * Local counterpart of toApplianceInventoryEntry, which forwards the same three values to
         * HomeNavDirections.toApplianceZoneControl.
         */
        fun toApplianceZoneControl(
            haIdentifier: String,
            sectionId: String? = null,
            favoriteId: String? = null,
        ): NavDirections = ActionApplianceDashFragmentToApplianceZoneControlFragment(haIdentifier, sectionId, favoriteId)

        fun toAppliancesInventoryList(haIdentifier: String): NavDirections =
            ActionApplianceDashFragmentToAppliancesInventoryListFragment(haIdentifier)

        fun toAutomaticPrograms(haIdentifier: String): NavDirections =
            ActionApplianceDashFragmentToAutomaticProgramsFragment(haIdentifier)

        /**
         * Local counterpart of toApplianceRemoteControl, which forwards the same two values to
         * HomeNavDirections.toCoffeePlaylist.
         */
        fun toCoffeePlaylist(haIdentifier: String, cameFromDash: Boolean): NavDirections =
            ActionApplianceDashFragmentToCoffeePlaylistFragment(haIdentifier, cameFromDash)

        fun toConnectedDry(haIdentifier: String): NavDirections =
            ActionApplianceDashFragmentToConnectedDryFragment(haIdentifier)

        /**
         * Local counterpart of toApplianceAssistant, which forwards to
         * HomeNavDirections.toTaskPlanning.
         */
        fun toTaskPlanning(haIdentifier: String): NavDirections =
            ActionApplianceDashFragmentToTaskPlanningFragment(haIdentifier)

        /**
         * The array is handed over as it is, with no copy or check, so an empty array is forwarded
         * unchanged.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections =
            HomeNavDirections.toApplianceDocuments(applianceDocumentsArray)

        fun toApplianceManuals(haIdentifier: String): NavDirections =
            HomeNavDirections.toMyButton(haIdentifier)

        fun toApplianceSettingsPage(
            haIdentifier: String,
            isSettings: Boolean = true,
        ): NavDirections = HomeNavDirections.toAppliancesSettings(
            haIdentifier,
            isSettings
        )

        fun toApplianceCatalog(): NavDirections = HomeNavDirections.toDiscover()

        fun toApplianceTutorial(): NavDirections = HomeNavDirections.toPasswordChangeSetting()

        /**
         * Both strings are required and are forwarded in the order teaserPlacement, title.
         * Swapping them would still compile.
         */
        fun toTeaser(teaserPlacement: String, title: String): NavDirections =
            HomeNavDirections.toTeaserList(teaserPlacement, title)

        /**
         * Forwards to HomeNavDirections.toCleaningRobotMap, while toApplianceCleaningRobotMap
         * builds the local robot map action.
         */
        fun toApplianceEnergyOverview(haIdentifier: String): NavDirections =
            HomeNavDirections.toCleaningRobotMap(haIdentifier)
    }
}
