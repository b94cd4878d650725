/*
 * Builds the NavDirections that the app gives to its navigation controller for global actions,
 * each pairing an action id from R.id with a Bundle of arguments. The companion's factory
 * functions are the only public entry points. Destinations without arguments get a plain
 * ActionOnlyNavDirections. The rest get a private data class whose getActionId returns a fixed id
 * and whose getArguments builds a new Bundle on every call, keyed by the property names. Callers
 * see only the NavDirections interface, so the action ids and key strings here are what the
 * receiving screens depend on; nothing is shared between calls.
 */
package com.telvivel.homeconnect.app

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * Holds no instance state, and the private constructor means it can't be created, so all use goes
 * through the companion object.
 */
class HomeNavDirections private constructor() {

    /**
     * Named Actions, so Java code calls HomeNavDirections.Actions.toX(...) while Kotlin calls
     * HomeNavDirections.toX(...). Every factory forwards all of its parameters, so the defaults
     * that apply are the ones declared on these functions, not those repeated on the data classes.
     */
    companion object Actions {
        /**
         * Both values are always written, so the playlist screen always finds "haIdentifier" and
         * "cameFromDash" in its arguments.
         */
        fun toCoffeePlaylist(haIdentifier: String, cameFromDash: Boolean): NavDirections {
            return ActionGlobalToCoffeePlaylist(haIdentifier, cameFromDash)
        }

        /**
         * With the default null, putString still writes the key, so the dashboard receives
         * "preselectedHomeApplianceId" mapped to null rather than a missing entry.
         */
        fun toApplianceDash(preselectedHomeApplianceId: String? = null): NavDirections {
            return ActionGlobalToApplianceDash(preselectedHomeApplianceId)
        }

        /**
         * Both strings are required and go into the bundle unchanged under "teaserPlacement" and
         * "title".
         */
        fun toTeaserList(teaserPlacement: String, title: String): NavDirections {
            return ActionGlobalTeaserListFragment(teaserPlacement, title)
        }

        /**
         * sectionId and favoriteId are optional. Calling toApplianceControl("id", true) produces
         * four entries, the last two holding null.
         */
        fun toApplianceControl(
            haIdentifier: String, cameFromDash: Boolean, sectionId: String? = null, favoriteId: String? = null
        ): NavDirections {
            return ActionGlobalToApplianceControl(haIdentifier, cameFromDash, sectionId, favoriteId)
        }

        /**
         * Same section and favorite arguments as toApplianceControl, but without cameFromDash and
         * with a different action id.
         */
        fun toApplianceZoneControl(
            haIdentifier: String, sectionId: String? = null, favoriteId: String? = null
        ): NavDirections {
            return ActionGlobalToApplianceZoneControl(haIdentifier, sectionId, favoriteId)
        }

        fun toTaskPlanning(haIdentifier: String): NavDirections {
            return ActionGlobalToTaskPlanning(haIdentifier)
        }

        fun toEasyStart(haIdentifier: String): NavDirections {
            return ActionGlobalToEasyStart(haIdentifier)
        }

        /**
         * showStatusOnly defaults to false and is always written as a boolean, so the destination
         * never sees it as absent.
         */
        fun toFirmwareUpdate(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections {
            return ActionGlobalToFirmwareUpdate(haIdentifier, showStatusOnly)
        }

        /**
         * Same argument shape and keys as toFirmwareUpdate. Only the action id differs, so the two
         * must not be swapped.
         */
        fun toFirmwareDownload(haIdentifier: String, showStatusOnly: Boolean = false): NavDirections {
            return ActionGlobalToFirmwareDownload(haIdentifier, showStatusOnly)
        }

        fun toCleaningRobotMap(haIdentifier: String): NavDirections {
            return ActionGlobalToCleaningRobotMapFragment(haIdentifier)
        }

        /**
         * isSettings defaults to true, the only boolean in this companion whose default is not
         * false.
         */
        fun toAppliancesSettings(haIdentifier: String, isSettings: Boolean = true): NavDirections {
            return ActionGlobalAppliancesSettingsFragment(haIdentifier, isSettings)
        }

        /**
         * profileSettingsType is written with putInt, so the destination must read it as an int.
         * haIdentifier may be null and is then stored as a null string.
         */
        fun toProfileDetailedSettings(profileSettingsType: Int, haIdentifier: String? = null, cameFromNotificationCenter: Boolean = false): NavDirections {
            return ActionGlobalToProfileDetailedSettings(profileSettingsType, haIdentifier, cameFromNotificationCenter)
        }

        fun toNotificationCenter(cameFromNotificationSettings: Boolean = false): NavDirections {
            return ActionGlobalToNotificationCenter(cameFromNotificationSettings)
        }

        fun toRemoteDiagnostics(haIdentifier: String): NavDirections {
            return ActionGlobalToRemoteDiagnostics(haIdentifier)
        }

        fun toApplianceHotline(haIdentifier: String): NavDirections {
            return ActionGlobalToApplianceHotline(haIdentifier)
        }

        /**
         * ActionOnlyNavDirections carries only the action id and an empty argument Bundle, so this
         * destination receives no values from here.
         */
        fun toPasswordChangeSetting(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionGlobalToPasswordChangeSettingFragment)
        }

        fun toAppUpdate(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionGlobalToAppUpdateFragment)
        }

        fun toProfileSettings(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionGlobalToProfileSettingsFragment)
        }

        fun toRefrigerationContent(haIdentifier: String): NavDirections {
            return ActionGlobalToRefrigerationContentFragment(haIdentifier)
        }

        fun toTaskCreation(haIdentifier: String): NavDirections {
            return ActionGlobalToTaskCreationFragment(haIdentifier)
        }

        /**
         * All four arguments are optional. Calling toQrScanner() yields a null validator, both
         * flags false and a null scanId. How the validator is written is decided in
         * ActionGlobalToQrScannerFragment.getArguments.
         */
        fun toQrScanner(
            qrScannerValidator: QrScannerValidator? = null,
            sendResult: Boolean = false,
            allowBtPairingPopup: Boolean = false,
            scanId: String? = null,
        ): NavDirections {
            return ActionGlobalToQrScannerFragment(
                qrScannerValidator = qrScannerValidator,
                sendResult = sendResult,
                allowBtPairingPopup = allowBtPairingPopup,
                scanId = scanId,
            )
        }

        fun toOnboarding(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionGlobalToOnboardingFragment)
        }

        fun toHome(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionGlobalToHomeFragment)
        }

        fun toAdrsSetup(haIdentifier: String): NavDirections {
            return ActionGlobalToAdrsSetup(haIdentifier)
        }

        fun toMyButton(haIdentifier: String): NavDirections {
            return ActionGlobalToMyButton(haIdentifier)
        }

        fun toDiscover(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionGlobalDiscoverFragment)
        }

        fun toAssist(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionGlobalAssistFragment)
        }

        /**
         * Every argument has a default, so toPairing() with no arguments still writes all four
         * keys, with null or false values.
         */
        fun toPairing(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            vib: String? = null,
            pseudoVib: String? = null,
            skipDemoAppliances: Boolean = false,
        ): NavDirections {
            return ActionGlobalToPairing(
                discoveryResult = discoveryResult,
                vib = vib,
                pseudoVib = pseudoVib,
                skipDemoAppliances = skipDemoAppliances,
            )
        }

        /**
         * The three flags default to false and url to null. Every key is written even when it
         * holds its default.
         */
        fun toInternalWebView(
            injectJsInterface: Boolean = false,
            navigationFooterHidden: Boolean = false,
            url: String? = null,
            openUntrustedUrlsInternal: Boolean = false,
        ): NavDirections {
            return ActionGlobalToInternalWebViewFragment(
                injectJsInterface = injectJsInterface,
                navigationFooterHidden = navigationFooterHidden,
                url = url,
                openUntrustedUrlsInternal = openUntrustedUrlsInternal,
            )
        }

        fun toApplianceMedia(haIdentifier: String): NavDirections {
            return ActionGlobalApplianceMediaFragment(haIdentifier)
        }

        /**
         * The array reference is handed straight to the data class and later to
         * putParcelableArray, with no copy made here.
         */
        fun toApplianceDocuments(applianceDocumentsArray: Array<ApplianceDocumentRestData>): NavDirections {
            return ActionGlobalApplianceDocumentsFragment(applianceDocumentsArray)
        }
    }

    /**
     * As a data class, equals and hashCode come from haIdentifier and cameFromDash, so two
     * directions built from the same values compare equal.
     */
    private data class ActionGlobalToCoffeePlaylist(
        val haIdentifier: String,
        val cameFromDash: Boolean,
    ) : NavDirections {

        override fun getActionId(): Int {
            return R.id.actionGlobalToCoffeePlaylist
        }

        /**
         * A new Bundle is built on each call, so changing the returned bundle does not affect
         * later calls. The key strings must match the names the destination reads.
         */
        override fun getArguments(): Bundle {
            val bundle = Bundle()

            bundle.putString("haIdentifier", haIdentifier)
            bundle.putBoolean("cameFromDash", cameFromDash)

            return bundle
        }
    }

    private data class ActionGlobalToApplianceDash(
        val preselectedHomeApplianceId: String? = null,
    ) : NavDirections {

        override fun getActionId(): Int {
            return R.id.actionGlobalToApplianceDash
        }

        /**
         * Holds a single entry, which may be null.
         */
        override fun getArguments(): Bundle {
            val bundle = Bundle()

            bundle.putString("preselectedHomeApplianceId", preselectedHomeApplianceId)

            return bundle
        }
    }

    /**
     * Two required strings and no optional arguments. The action id name has no "To" in it, unlike
     * most others.
     */
    private data class ActionGlobalTeaserListFragment(
        val teaserPlacement: String, val title: String,
    ) : NavDirections {

        override fun getActionId(): Int {
            return R.id.actionGlobalTeaserListFragment
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()

            bundle.putString("teaserPlacement", teaserPlacement)
            bundle.putString("title", title)

            return bundle
        }
    }

    /**
     * Four properties map to four bundle keys one-to-one. Adding a property without a matching put
     * here means the destination never receives it.
     */
    private data class ActionGlobalToApplianceControl(
        val haIdentifier: String,
        val cameFromDash: Boolean,
        val sectionId: String? = null,
        val favoriteId: String? = null,
    ) : NavDirections {

        override fun getActionId(): Int {
            return R.id.actionGlobalToApplianceControl
        }

        /**
         * The boolean goes in with putBoolean and the three strings with putString, each under its
         * own property name.
         */
        override fun getArguments(): Bundle {
            val bundle = Bundle()

            bundle.putString("haIdentifier", haIdentifier)
            bundle.putBoolean("cameFromDash", cameFromDash)
            bundle.putString("sectionId", sectionId)
            bundle.putString("favoriteId", favoriteId)

            return bundle
        }
    }

    /**
     * Same as ActionGlobalToApplianceControl minus cameFromDash. The optional strings are written
     * even when null.
     */
    private data class ActionGlobalToApplianceZoneControl(
        val haIdentifier: String,
        val sectionId: String? = null,
        val favoriteId: String? = null,
    ) : NavDirections {

        override fun getActionId(): Int {
            return R.id.actionGlobalToApplianceZoneControl
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()

            bundle.putString("haIdentifier", haIdentifier)
            bundle.putString("sectionId", sectionId)
            bundle.putString("favoriteId", favoriteId)

            return bundle
        }
    }

    /**
     * One required identifier, stored under "haIdentifier" like every other single-appliance
     * action here.
     */
    private data class ActionGlobalToTaskPlanning(val haIdentifier: String) : NavDirections {
        override fun getActionId(): Int {
            return R.id.actionGlobalToTaskPlanning
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }
    }

    private data class ActionGlobalToEasyStart(val haIdentifier: String) : NavDirections {
        override fun getActionId(): Int {
            return R.id.actionGlobalToEasyStart
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }
    }

    /**
     * The default false here only matters if the class is built directly; the companion always
     * passes showStatusOnly explicitly.
     */
    private data class ActionGlobalToFirmwareUpdate(
        val haIdentifier: String,
        val showStatusOnly: Boolean = false
    ) : NavDirections {

        override fun getActionId(): Int {
            return R.id.actionGlobalToFirmwareUpdate
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()

            bundle.putString("haIdentifier", haIdentifier)
            bundle.putBoolean("showStatusOnly", showStatusOnly)

            return bundle
        }
    }

    /**
     * Same keys as ActionGlobalToFirmwareUpdate, but getActionId returns the download action
     * instead.
     */
    private data class ActionGlobalToFirmwareDownload(val haIdentifier: String, val showStatusOnly: Boolean = false) : NavDirections {
        override fun getActionId(): Int {
            return R.id.actionGlobalToFirmwareDownload
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()

            bundle.putString("haIdentifier", haIdentifier)
            bundle.putBoolean("showStatusOnly", showStatusOnly)

            return bundle
        }
    }

    private data class ActionGlobalToCleaningRobotMapFragment(val haIdentifier: String) : NavDirections {
        override fun getActionId(): Int {
            return R.id.actionGlobalToCleaningRobotMapFragment
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }
    }

    /**
     * Its action id uses the snake-case name action_global_appliancesSettingsFragment, as given in
     * R.id.
     */
    private data class ActionGlobalAppliancesSettingsFragment(val haIdentifier: String, val isSettings: Boolean = true) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_global_appliancesSettingsFragment
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            bundle.putBoolean("isSettings", isSettings)
            return bundle
        }
    }

    /**
     * Three values of three kinds (int, nullable string, boolean), each written with the matching
     * typed put call.
     */
    private data class ActionGlobalToProfileDetailedSettings(val profileSettingsType: Int, val haIdentifier: String? = null, val cameFromNotificationCenter: Boolean = false) : NavDirections {
        override fun getActionId(): Int {
            return R.id.actionGlobalToProfileDetailedSettings
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putInt("profileSettingsType", profileSettingsType)
            bundle.putString("haIdentifier", haIdentifier)
            bundle.putBoolean("cameFromNotificationCenter", cameFromNotificationCenter)
            return bundle
        }
    }

    private data class ActionGlobalToQrScannerFragment(
        val qrScannerValidator: QrScannerValidator? = null,
        val sendResult: Boolean = false,
        val allowBtPairingPopup: Boolean = false,
        val scanId: String? = null,
    ) : NavDirections {

        override fun getActionId(): Int {
            return R.id.actionGlobalToQrScannerFragment
        }

        /**
         * The validator is written first, then the two flags and the scan id. The order of puts
         * has no effect, since every value has its own key.
         */
        override fun getArguments(): Bundle {
            val bundle = Bundle()

            // The type decides how the value is stored, so a null value is stored as well
            when {
                // The check looks at the declared class, not the value, so the same branch runs on
                // every call, even when the validator is null. Parcelable is tested first, so a
                // type that is both would be stored as Parcelable. The cast can't fail here,
                // because this branch runs only when the class is Parcelable.
                Parcelable::class.java.isAssignableFrom(QrScannerValidator::class.java) -> bundle.putParcelable(
                    "qrScannerValidator",
                    qrScannerValidator as Parcelable?
                )

                // This call compiles without a cast, so QrScannerValidator is Serializable. It is
                // stored this way whenever the type is not also Parcelable.
                Serializable::class.java.isAssignableFrom(QrScannerValidator::class.java) -> bundle.putSerializable("qrScannerValidator", qrScannerValidator)
            }
            // Example: toQrScanner(sendResult = true) ends with sendResult=true,
            // allowBtPairingPopup=false and scanId=null, plus the validator entry holding null.
            bundle.putBoolean("sendResult", sendResult)
            bundle.putBoolean("allowBtPairingPopup", allowBtPairingPopup)
            bundle.putString("scanId", scanId)

            return bundle
        }
    }

    /**
     * Holds only one boolean, defaulting to false, under "cameFromNotificationSettings".
     */
    private data class ActionGlobalToNotificationCenter(val cameFromNotificationSettings: Boolean = false) : NavDirections {
        override fun getActionId(): Int {
            return R.id.actionGlobalToNotificationCenter
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putBoolean("cameFromNotificationSettings", cameFromNotificationSettings)
            return bundle
        }
    }

    /**
     * One required identifier, read by the destination under "haIdentifier".
     */
    private data class ActionGlobalToRemoteDiagnostics(val haIdentifier: String) : NavDirections {
        override fun getActionId(): Int {
            return R.id.actionGlobalToRemoteDiagnostics
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }
    }

    /**
     * One required identifier, same key as the other single-appliance actions.
     */
    private data class ActionGlobalToApplianceHotline(val haIdentifier: String) : NavDirections {
        override fun getActionId(): Int {
            return R.id.actionGlobalToApplianceHotline
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }
    }

    /**
     * One required identifier, same key as the other single-appliance actions.
     */
    private data class ActionGlobalToRefrigerationContentFragment(val haIdentifier: String) : NavDirections {
        override fun getActionId(): Int {
            return R.id.actionGlobalToRefrigerationContentFragment
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }
    }

    /**
     * One required identifier, same key as the other single-appliance actions.
     */
    private data class ActionGlobalToTaskCreationFragment(val haIdentifier: String) : NavDirections {
        override fun getActionId(): Int {
            return R.id.actionGlobalToTaskCreationFragment
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }
    }

    /**
     * One required identifier, same key as the other single-appliance actions.
     */
    private data class ActionGlobalToAdrsSetup(val haIdentifier: String) : NavDirections {
        override fun getActionId(): Int {
            return R.id.actionGlobalToAdrsSetup
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }
    }

    /**
     * One required identifier, same key as the other single-appliance actions.
     */
    private data class ActionGlobalToMyButton(val haIdentifier: String) : NavDirections {
        override fun getActionId(): Int {
            return R.id.actionGlobalToMyButton
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }
    }

    /**
     * vib and pseudoVib are separate nullable strings, and any of the four values may be left at
     * its default.
     */
    private data class ActionGlobalToPairing(
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val vib: String? = null,
        val pseudoVib: String? = null,
        val skipDemoAppliances: Boolean = false,
    ) : NavDirections {
        override fun getActionId(): Int {
            return R.id.actionGlobalToPairing
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()

            // The type decides how the value is stored, so a null value is stored as well
            when {
                // discoveryResult is passed to putParcelable without a cast, which compiles only
                // when HomeApplianceDiscoveryResult is Parcelable. The first branch therefore
                // stores it, null included.
                Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) -> bundle.putParcelable("discoveryResult", discoveryResult)
                // Casts to Serializable because the declared type is not Serializable at compile
                // time. The cast runs only when the class check in this branch has passed.
                Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) -> bundle.putSerializable("discoveryResult", discoveryResult as Serializable?)
            }

            // Both VIB strings are written even when null, so the pairing screen always finds the
            // keys.
            bundle.putString("vib", vib)
            bundle.putString("pseudoVib", pseudoVib)
            bundle.putBoolean("skipDemoAppliances", skipDemoAppliances)
            return bundle
        }
    }

    /**
     * url is the only nullable value. The three booleans are always written, so the screen never
     * has to fall back on a missing flag.
     */
    private data class ActionGlobalToInternalWebViewFragment(
        val injectJsInterface: Boolean = false,
        val navigationFooterHidden: Boolean = false,
        val url: String? = null,
        val openUntrustedUrlsInternal: Boolean = false,
    ) : NavDirections {
        override fun getActionId(): Int {
            return R.id.actionGlobalToInternalWebViewFragment
        }

        /**
         * Four entries in property order. "url" holds null when no address was given.
         */
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putBoolean("injectJsInterface", injectJsInterface)
            bundle.putBoolean("navigationFooterHidden", navigationFooterHidden)
            bundle.putString("url", url)
            bundle.putBoolean("openUntrustedUrlsInternal", openUntrustedUrlsInternal)
            return bundle
        }
    }

    /**
     * Its action id uses the snake-case name action_global_applianceMediaFragment, as given in
     * R.id.
     */
    private data class ActionGlobalApplianceMediaFragment(val haIdentifier: String) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_global_applianceMediaFragment
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("haIdentifier", haIdentifier)
            return bundle
        }
    }

    /**
     * Holds the array it was given. Equality for an array property in a data class is by
     * reference, not by content.
     */
    private data class ActionGlobalApplianceDocumentsFragment(val applianceDocumentsArray: Array<ApplianceDocumentRestData>) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_global_applianceDocumentsFragment
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            // putParcelableArray accepts this array only because ApplianceDocumentRestData is
            // Parcelable. The destination must read the value back as a Parcelable array.
            bundle.putParcelableArray("applianceDocumentsArray", applianceDocumentsArray)
            return bundle
        }
    }
}
