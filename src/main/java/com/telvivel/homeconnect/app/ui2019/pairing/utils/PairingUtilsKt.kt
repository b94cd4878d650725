/*
 * Shared helpers for the appliance pairing screens. Two lazily built tables come from the
 * PairingSteps enum: the progress of each screen class, and how many steps each progress group
 * shows. Other helpers build bindable Commands that read hotline contact assets from the Account
 * and post events on the EventBus. Further helpers load and order the setup instruction
 * categories, adapt the discovery callback onto the next-step Subject, and turn an Error into a
 * list of context-menu hints. None of the functions keep state of their own, apart from the lazy
 * tables.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.fragment.app.Fragment
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.OpenPhoneDialerEvent
import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent
import com.telvivel.homeconnect.app.model.ContentTypes.SetupInstructionCategory
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.HCADomainErrorCode
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.pairing.PairingSteps
import com.telvivel.homeconnect.app.utils.DevicePermissions
import com.telvivel.homeconnect.app.utils.EmailUtils
import com.telvivel.homeconnect.app.utils.ErrorUtils
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ContextMenuItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.DefaultContextMenuItemViewModel
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import org.greenrobot.eventbus.EventBus
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import rx.Observable
import rx.functions.Func1
import rx.subjects.Subject

/**
 * The value holds the double-quote characters themselves around the name, not just the bare word.
 */
const val HOME_CONNECT_NAME = "\"HomeConnect\""

/**
 * Built once, on first access, by Kotlin's synchronized lazy delegate. The three nulls fill the
 * optional slots of HotlineContactData, so only the string resources are set.
 */
val sapHotlineContactData: HotlineContactData by lazy {
    HotlineContactData(
        R.string.setup_connection_method_fallback_title,
        null,
        null,
        null,
        R.string.setup_connection_method_fallback_description,
        R.string.setup_fallback_hotline_phone_label)
}

/**
 * Keyed by each step's className. A step gets a PairingProgress only when it has both a
 * progressGroup and a progress; otherwise null is stored under its key. If two steps share a
 * className, the later enum constant overwrites the earlier one.
 */
val PAIRING_STEPS_MAP: Map<String, PairingProgress?> by lazy {
    PairingSteps.values().fold (mutableMapOf<String, PairingProgress?>()) { acc, pairingSteps ->
        acc.apply { this[pairingSteps.className] = pairingSteps.progressGroup?.let { group -> pairingSteps.progress?.let { PairingProgress(group, it.toInt()) } } }
    }
}

/**
 * For each group, this stores the highest progress among its steps. Groups whose steps all lack a
 * progress never get a key.
 */
val PAIRING_STEPS_GROUP_RANGES: Map<PairingStepsGroup, Int?> by lazy {
    val ranges = mutableMapOf<PairingStepsGroup, Int?>()
    PairingSteps.values().forEach { pairingSteps ->
        pairingSteps.progressGroup?.let { group ->
            val current = ranges[group]
            val progress = pairingSteps.progress
            // Keeps the maximum. For example, steps with progress 1, 3 and 2 in one group leave 3.
            if (progress != null && (current == null || current < progress)) {
                ranges[group] = progress
            }
        }
    }
    // every group except the last one gets one additional step
    PairingStepsGroup.values().forEachIndexed { index, group ->
        if (index < PairingStepsGroup.values().size - 1) {
            // Only groups that already have a maximum are bumped. In the example above, a group
            // other than the last in PairingStepsGroup declaration order ends at 4, while the last
            // group stays at 3.
            val value = ranges[group]
            if (value != null)
                ranges[group] = value + 1
        }
    }
    ranges
}

/**
 * Returns null for a null className, for an unknown class, and for a step stored without progress
 * alike, so callers cannot tell these cases apart.
 */
fun getPairingProgress(className: String?): PairingProgress? = className?.let { PAIRING_STEPS_MAP[it]}

fun hasRequiredPermissions(context: Context, checkApi: Boolean = false): Boolean {
    // With checkApi set, devices at or below Android O pass without any check. Everyone else needs
    // both the location permission and location services switched on.
    return (checkApi && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) ||
            (DevicePermissions.run { hasLocationPermission(context) && isLocationEnabled(context) })
}

fun openAppSettings(fragment: Fragment) {
    Intent().apply {
        action = ACTION_APPLICATION_DETAILS_SETTINGS
        // Points the system app-details screen at this app's own package. requireActivity throws
        // if the fragment is not attached.
        data = Uri.fromParts("package", fragment.requireActivity().packageName, null)
        // The result comes back through the fragment's onActivityResult with request code 421.
        fragment.startActivityForResult(this, 421, null)
    }
}

/**
 * Uses the first asset with the matching fileType. It yields false when the controller, its data
 * or its assets are null, or when no asset matches.
 */
fun isPromotionPageEnabled(homeApplianceModule: HomeApplianceController<*>?): Boolean =
    homeApplianceModule?.homeApplianceData?.otherAssets?.find { it.fileType == "IntegratedServices.PromotionPage.Enabled" }?.isValueTrue
        ?: false

fun createWebsiteCommand(eventBus: EventBus,
                         account: Account?,
                         trackingManager: TrackingManager? = null): Command {
    // Each run posts the event only when the asset and its data exist, but tracks the tap every
    // time. It then completes with a single null item.
    return FunctionCommand(Func1<Any?, Observable<*>?> {
        getWebsiteOtherAsset(account)?.data?.also {
            eventBus.post(OpenWebPageEvent(it))
        }
        trackingManager?.trackActionByName("Tap.Appliance.Hotline")
        Observable.just(null)
    })
}

fun getEmailOtherAsset(account: Account?) = account?.otherAssets?.find { it.fileType == "Service.HomeConnect.Hotline.Email.Address" }

fun createEmailCommand(rawIntent: Intent,
                       eventBus: EventBus,
                       account: Account?,
                       trackingManager: TrackingManager? = null): Command {
    // The recipient is put into a copy built from rawIntent by EmailUtils, and the activity start
    // is left to whoever handles StartActivityEvent. The tap is tracked even when no email asset
    // exists.
    return FunctionCommand(Func1<Any?, Observable<*>?> {
        getEmailOtherAsset(account)?.data?.also { email ->
            val intentWithRecipient = EmailUtils.createEmailIntent(rawIntent, email)
            eventBus.post(StartActivityEvent(intentWithRecipient))
        }
        trackingManager?.trackActionByName("Tap.Service.Email")
        Observable.just(null)
    })
}

fun getEmailObservable(account: Account?): Observable<String> {
    // Emits a single null item when the account has no email asset or the asset has no data, so
    // subscribers must handle null.
    return Observable.just<String>(getEmailOtherAsset(account)?.data)
}

fun getWebsiteOtherAsset(account: Account?) =
    account?.otherAssets?.find { it.fileType == "Service.HomeConnect.Hotline.Website" }
fun getPhoneOtherAsset(account: Account?) =
    account?.otherAssets?.find { it.fileType == "Service.HomeConnect.Hotline.Phone.Number" }

fun getPhoneObservable(account: Account?): Observable<String> {
    // Like getEmailObservable, this emits null when no phone asset or data is present.
    return Observable.just<String>(getPhoneOtherAsset(account)?.data)
}

fun createPhoneCommand(eventBus: EventBus,
                       account: Account?,
                       trackingManager: TrackingManager? = null): Command {
    // Dialing goes only through OpenPhoneDialerEvent; the command itself starts nothing. The tap
    // is tracked whether or not a number exists.
    return FunctionCommand(Func1<Any?, Observable<*>?> {
        getPhoneOtherAsset(account)?.data?.also { target ->
            eventBus.post(OpenPhoneDialerEvent(target))
        }
        trackingManager?.trackActionByName("Tap.Appliance.Phone")
        Observable.just(null)
    })
}

/**
 * With no guidance identifier, no request is made. An already resolved promise returns the default
 * SAP, WPS and LAN categories in that order.
 */
fun requestSetupInstructionCategories(restClient: RestClient, guidanceVib: String?): Promise<List<String>, Error, Float> =
    if (guidanceVib != null)
        restClient.requestSetupInstructionCategories(guidanceVib)
    else
        DeferredObject<List<String>, Error, Float>().resolve(listOf(SetupInstructionCategory.SAP.identifier, SetupInstructionCategory.WPS.identifier, SetupInstructionCategory.LAN.identifier)).promise()

/**
 * Maps each identifier to its SetupInstructionCategory and drops unknown values and PAIRING.
 * Duplicates collapse in the set, and the result follows enum declaration order rather than input
 * order. For example, input LAN, SAP, LAN, plus an unknown value, gives SAP then LAN if SAP is
 * declared first.
 */
fun filterSetupInstructionCategories(unorderedList: List<String>) =
    unorderedList.mapNotNull { value -> SetupInstructionCategory.values().firstOrNull { it.identifier == value && it != SetupInstructionCategory.PAIRING } }.toSet().sortedBy { it.ordinal }

/**
 * nextStepTrigger is called again for each event, so every emission goes to the Subject it returns
 * at that moment.
 */
fun createDiscoveryCallback(nextStepTrigger: () -> Subject<PairingSteps, PairingSteps>,
                            featureToggleProvider: FeatureToggleProvider,
                            registerFlagSet: (result: HomeApplianceDiscoveryResult) -> Unit) =
    object : PairingFlow.PairingFlowCallback {
        override fun onAlreadyPaired() {
            nextStepTrigger().onNext(PairingSteps.EXIT_PAIRING)
        }

        override fun onRegisterFlagSet(result: HomeApplianceDiscoveryResult) {
            // The caller's handler runs before the next step is emitted, so any state it records
            // is in place when the synchronization step starts.
            registerFlagSet(result)
            // A missing or false toggle value falls back to the older synchronization step; only
            // an explicit true selects the new one.
            if (featureToggleProvider.getToggleProperty("FeatureToggle.Bluetooth.Connection.Progress").get() == true) {
                nextStepTrigger().onNext(PairingSteps.PAIRING_SYNCHRONIZATION_NEW)
            } else {
                nextStepTrigger().onNext(PairingSteps.PAIRING_SYNCHRONIZATION)
            }
        }
    }

fun initializeAndSearchForDevices(context: Context) {
    // The Bluetooth client is initialized first, so the search runs on a prepared client.
    CommunicationProxy.getInstance().initializeBTClient(context)
    CommunicationProxy.getInstance().searchForDevices()
}

fun createWifiErrorItems(error: Error?, resourceHelper: ResourceHelper, openAndroidWiFiSettingsCommand: Command?): List<ContextMenuItemViewModel?> {
    val explanationItems = ListUtils.listOf<ContextMenuItemViewModel?>()
    // Only the first matching branch runs, so an error carrying several of these codes gets the
    // hints of the earliest branch. An error with none of them yields an empty list.
    when {
        ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.SETUP_NOT_CONNECTED_TO_HOME_WIFI.value) -> {
            explanationItems.apply {
                // This is the only hint with a button: formatted text, a settings button title and
                // openAndroidWiFiSettingsCommand. Together with the two plain hints below, this
                // branch gives three items.
                add(DefaultContextMenuItemViewModel(resourceHelper.format(
                    resourceHelper.getString(R.string.error_solution_turn_on_wifi_text),
                    resourceHelper.getString(R.string.mobile_enddevice_type_smartphone)
                ),
                    resourceHelper.getString(R.string.setup_homeappliance_sapwifi_android_step_settings_button_title),
                    openAndroidWiFiSettingsCommand,
                    resourceHelper))
            }
            explanationItems.add(DefaultContextMenuItemViewModel(resourceHelper.getString(R.string.error_solution_move_router_text), resourceHelper))
            explanationItems.add(DefaultContextMenuItemViewModel(resourceHelper.getString(R.string.error_solution_use_repeater_text), resourceHelper))
        }
        ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.SETUP_REQUIREMENT_CHECK_HELPER_NETWORK_CONNECTED.value) -> {
            // The single hint here reuses the Wi-Fi settings button and command.
            explanationItems.add(DefaultContextMenuItemViewModel(resourceHelper.getString(R.string.error_1085_message),
                resourceHelper.getString(R.string.setup_homeappliance_sapwifi_android_step_settings_button_title),
                openAndroidWiFiSettingsCommand,
                resourceHelper))
        }
        ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.IO_EXCEPTION.value) -> {
            explanationItems
                .apply {
                    add(DefaultContextMenuItemViewModel(resourceHelper.getString(R.string.error_solution_contact_provider_text), resourceHelper))
                    add(DefaultContextMenuItemViewModel(resourceHelper.getString(R.string.error_solution_consult_expert_text), resourceHelper))
                }
        }
        // Any one of these three domain codes leads to the same pair of hints: try again later and
        // call customer service.
        ErrorUtils.matchesAnyErrorCode(error, HCADomainErrorCode.ICORE_UNEXPECTED_ERROR.value, HCADomainErrorCode.BACKEND_NOT_AVAILABLE.value, HCADomainErrorCode.TOO_MANY_APPLIANCES.value) -> {
            explanationItems
                .apply {
                    add(DefaultContextMenuItemViewModel(resourceHelper.getString(R.string.error_solution_try_again_later_text), resourceHelper))
                    add(DefaultContextMenuItemViewModel(resourceHelper.getString(R.string.error_solution_call_cutomer_service_text), resourceHelper))
                }
        }
        ErrorUtils.matchesAnyErrorCode(error, HCADomainErrorCode.SETUP_PRECONDITION_FAILED.value) -> {
            explanationItems
                .apply {
                    add(DefaultContextMenuItemViewModel(resourceHelper.getString(R.string.error_solution_relogin_text), resourceHelper))
                    add(DefaultContextMenuItemViewModel(resourceHelper.getString(R.string.error_solution_call_cutomer_service_text), resourceHelper))
                }
        }
    }
    return explanationItems
}

fun createConnectionErrorItems(error: Error, resourceHelper: ResourceHelper, isHomeConnectSapStillVisible: Boolean): List<ContextMenuItemViewModel?> {
    val solutions = mutableListOf<ContextMenuItemViewModel?>()
    when {
        // The first branch that matches wins. A lost connection always gets the no-internet hint.
        // The pairing-mode hint is added only when the appliance's access point is no longer
        // visible, giving one or two items.
        ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.SETUP_HA_CONNECTION_LOST.value) -> {
                solutions
                    .add(
                        DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_disconnected_from_home_connect_no_internet_text),
                            resourceHelper
                        )
                    )
                if (!isHomeConnectSapStillVisible) {
                    solutions.add(
                        DefaultContextMenuItemViewModel(
                            resourceHelper.getString(R.string.error_solution_disconnected_from_home_connect_appliance_not_in_pairing_text),
                            resourceHelper
                        )
                    )
                }
        }
        // A missing discovery gets one restart hint; any other error gives an empty list.
        ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.SETUP_DID_NOT_RECEIVE_HA_DISCOVERY.value)  -> {
            solutions.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.error_solution_ha_not_found_restart_appliance_restart_pairing),
                    resourceHelper
                )
            )
        }
    }
    return solutions
}

fun createConnectionLostItems(error: Error, resourceHelper: ResourceHelper): List<ContextMenuItemViewModel?> {
    // This gives at most one generic disconnected hint, and only for a lost appliance connection.
    return if (ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.SETUP_HA_CONNECTION_LOST.value)) {
        listOf(
            DefaultContextMenuItemViewModel(
                resourceHelper.getString(R.string.error_solution_disconnected_from_home_connect_text),
                resourceHelper
            )
        )
    } else {
        emptyList()
    }
}
