/*
 * Collects the Wi-Fi name, password and optional static IPv4/IPv6 settings that a pairing
 * appliance needs, and decides which pairing step follows. Rx properties and
 * ChainedStringObservable validators feed combined validity streams. handleOnResume subscribes to
 * those streams and fills the SSID list, either from the appliance itself or from the phone's own
 * scan. The UI reads settingItemListCallbacks, errorPresentation and the enabled streams, and
 * calls onContinue or onCancel. Navigation is emitted on nextStepTrigger, while connection-loss
 * failures are pushed into the error subject, which blocks Continue, Back and Cancel until
 * cleared.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Activity
import android.graphics.drawable.Drawable
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import androidx.core.util.Pair
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SingleSelectListControlDialog
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.bluetooth.discovery.BluetoothDiscoveryView
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent
import com.telvivel.homeconnect.app.input.ChainedStringObservable
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IntegerValueItem
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TextInputItem
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HomeConnectSapConnectionManager
import com.telvivel.homeconnect.app.ui2019.pairing.utils.WiFiNetworksFromWifiManager
import com.telvivel.homeconnect.app.utils.ErrorUtils
import com.telvivel.homeconnect.app.utils.InputValidators
import com.telvivel.homeconnect.app.utils.IpUtils
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ObjectUtils
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.app.utils.VisibleSettingsFilter
import com.telvivel.homeconnect.app.utils.DeviceNetworkUtils
import com.telvivel.homeconnect.app.utils.Comparators.CountComparator
import com.telvivel.homeconnect.app.utils.extensions.not
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModelImpl
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ContextMenuItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.DefaultContextMenuItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ErrorSolutionViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.NetworkAddress
import com.telvivel.homeconnect.hcpservice.bluetooth.BluetoothViewCallbacks
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.Value2
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus
import org.jdeferred.DoneCallback
import rx.Observable
import rx.Scheduler
import rx.functions.Action1
import rx.functions.Func0
import rx.functions.Func1
import rx.functions.Func2
import rx.functions.Func4
import rx.functions.Func6
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

/**
 * isBluetooth selects between the Bluetooth and SAP paths throughout.
 * homeConnectSapConnectionManager is only used on the SAP path, and every use tolerates null. The
 * handler and scheduler have defaults but can be passed in, so callers can control timing of the
 * delayed SSID fallback and the background subscriptions.
 */
class SetupNetworkCredentialsInputViewModel(
    activity: Activity,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val wifiManager: WifiManager,
    private val trackingManager: TrackingManager,
    private val homeApplianceManager: HomeApplianceManager,
    private val featureToggleProvider: FeatureToggleProvider,
    private val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult,
    private val isBluetooth: Boolean,
    private val previousConnectedSSID: String?,
    private val wiFiNetworksFromWifiManager: WiFiNetworksFromWifiManager,
    private val homeConnectSapConnectionManager: HomeConnectSapConnectionManager?,
    private val utilsWrapper: BluetoothConnectionManager,
    private val trackingUtils: UtilsWrapper,

    private val mainLooperHandler: Handler = Handler(Looper.getMainLooper()),
    private val backgroundScheduler: Scheduler = Schedulers.computation()
) : BaseViewModel(activity.application), StepEvents<PairingSteps> {

    /**
     * The single source of navigation. It is a PublishSubject, so steps emitted before the UI
     * subscribes to observeSteps are not replayed.
     */
    private val nextStepTrigger = PublishSubject.create<PairingSteps>()
    private val nextStepObservable: Observable<PairingSteps> = nextStepTrigger
    /**
     * Text of the extra list entry appended to the live SSID list. showSsidSelection matches a
     * picked entry against it by string equality to switch to manual input.
     */
    private val manualInputLabel = resourceHelper.getString(R.string.sap_networkdata_manualinput_label)

    /**
     * Starts as null, meaning no error. A BehaviorSubject replays the latest value, so subscribers
     * added later still see a connection-lost error pushed from handleOnResume.
     */
    private val error = BehaviorSubject.create(null as Error?)

    /**
     * Exposes the step stream as a plain Observable, so consumers cannot push steps themselves.
     */
    override fun observeSteps(): Observable<PairingSteps> {
        return nextStepObservable
    }

    /**
     * Yields a single hint entry only for SETUP_HA_CONNECTION_LOST. Any other error code gives an
     * empty list.
     */
    private fun createConnectionLostItems(error: Error): List<ContextMenuItemViewModel> {
        if (ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.SETUP_HA_CONNECTION_LOST.value)) {
            return listOf(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.error_solution_disconnected_from_home_connect_text),
                    resourceHelper
                )
            )
        }
        return emptyList()
    }

    /**
     * Builds the solution list shown for a lost connection. It returns empty for other codes.
     */
    private fun createConnectionLostErrorItems(error: Error): List<ContextMenuItemViewModel> {
        val contextMenuItems = ArrayList<ContextMenuItemViewModel>()
        if (ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.SETUP_HA_CONNECTION_LOST.value)) {
            contextMenuItems.add(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(R.string.error_solution_disconnected_from_home_connect_no_internet_text),
                    resourceHelper
                )
            )
            // The safe call gives null when the manager is absent, and null is not equal to false.
            // With no manager, the extra entry is skipped. It is also skipped on Bluetooth, or
            // when the manager reports that it is still connected.
            if (!isBluetooth && homeConnectSapConnectionManager?.isConnectedToHomeConnect() == false) {
                contextMenuItems.add(
                    DefaultContextMenuItemViewModel(
                        resourceHelper.getString(R.string.error_solution_disconnected_from_home_connect_appliance_not_in_pairing_text),
                        resourceHelper
                    )
                )
            }
        }
        return contextMenuItems
    }

    val errorTitle: Observable<String?>
        get() = error.map { it?.title }

    /**
     * Maps each error to a fresh ErrorSolutionViewModel, or to null when the error is cleared. The
     * retry command built here always moves to SAP_CHANGE_NETWORK, whatever the error.
     */
    val errorPresentation: Observable<ItemDetailsViewModel?>
        get() = error.map { error ->
            error?.let {
                ErrorSolutionViewModel(
                    resourceHelper,
                    it.message,
                    null, null,
                    createConnectionLostErrorItems(it),
                    resourceHelper.getString(R.string.setup_retry_button),
                    createRetryButtonAction(),
                    createConnectionLostItems(it),
                    null,
                    false
                )
            }
        }

    /**
     * Emits true only while stepInitialized is false and no error is present. Once the SSID list
     * has loaded and stepInitialized is set, this stream turns false.
     */
    fun createBackEnabledObservable(): Observable<Boolean> {
        val initializedAndNotError = Observable.combineLatest(
            stepInitialized.observe()
                .distinctUntilChanged()
                .not(),
            error.map { it != null },
            Func2<Boolean, Boolean, Boolean> { first, errorPresent -> first && !errorPresent }
        )

        return initializedAndNotError
    }

    /**
     * Mirror of the back stream, except that it needs stepInitialized to be true. Cancel is
     * therefore available only after the SSID list has loaded, and never while an error is shown.
     */
    fun createCancelEnabledObservable(): Observable<Boolean> {
        val initializedAndNotError = Observable.combineLatest(
            stepInitialized.observe()
                .distinctUntilChanged(),
            error.map { it != null },
            Func2<Boolean, Boolean, Boolean> { initialized, errorPresent -> initialized && !errorPresent }
        )

        return initializedAndNotError
    }

    /**
     * Set once the appliance is created. It is true when the appliance reports Wi-Fi networks
     * itself. It picks the description text in the SSID dialog.
     */
    private var isLiveConnection = false

    /**
     * Kept so that disconnectSapConnection can cancel the 20-second fallback posted in
     * handleOnResume.
     */
    private var pendingSkipLiveSSIDsRunnable: Runnable? = null

    /**
     * Every write passes through utilsWrapper.escapeSsid, so the stored name is always in escaped
     * form. That includes the empty string written on manual selection.
     */
    private val ssidName: BaseProperty<String> = object : Value2<String>("") {
        override fun set(value: String) {
            super.set(utilsWrapper.escapeSsid(value))
        }
    }
    private val manualSsidSelected: BaseProperty<Boolean> = Value2.create(false)
    private val advancedVisible: BaseProperty<Boolean> = Value2.create(false)
    /**
     * Tracks a tap event only when the value actually changes, then stores it. Setting the same
     * value twice sends no event.
     */
    private val ipv4Automatic: BaseProperty<Boolean> = object : Value2<Boolean>(true) {
        override fun set(value: Boolean) {
            val oldValue = get()
            if (!ObjectUtils.isEqual(oldValue, value)) {
                trackingManager.trackActionWithData(
                    if (oldValue)
                        "Tap.Switch.IPv4.Enable"
                    else
                        "Tap.Switch.IPv4.Disable",
                    getTrackingParameters()
                )
            }
            super.set(value)
        }
    }
    private val ipv6Automatic: BaseProperty<Boolean> = object : Value2<Boolean>(true) {
        override fun set(value: Boolean) {
            val oldValue = get()
            if (!ObjectUtils.isEqual(oldValue, value)) {
                trackingManager.trackActionWithData(
                    if (oldValue)
                        "Tap.Switch.IPv6.Enable"
                    else
                        "Tap.Switch.IPv6.Disable",
                    getTrackingParameters()
                )
            }
            super.set(value)
        }
    }
    /**
     * Setting this flips showValidation on all ten edit fields at once. Field errors therefore
     * stay hidden until the first Continue tap. The override refers to fields declared further
     * down, which is only valid because set runs after construction.
     */
    private val continuePressed: BaseProperty<Boolean> = object : Value2<Boolean>(false) {
        override fun set(value: Boolean) {
            super.set(value)
            manualSsidField.showValidation.set(value)
            passwordField.showValidation.set(value)

            ipv4AddressField.showValidation.set(value)
            ipv4SubnetField.showValidation.set(value)
            ipv4DnsField.showValidation.set(value)
            ipv4GatewayField.showValidation.set(value)

            ipv6AddressField.showValidation.set(value)
            ipv6PrefixField.showValidation.set(value)
            ipv6DnsField.showValidation.set(value)
            ipv6GatewayField.showValidation.set(value)
        }
    }
    /**
     * Becomes true once a network list with more than one entry has arrived and auto-selection has
     * run. It gates the back and cancel streams.
     */
    private val stepInitialized: BaseProperty<Boolean> = Value2.create(false)

    /**
     * Each pair holds an SSID and a signal value. The signal is null for the appended manual-input
     * entry. This list is filled by the appliance binding or by wiFiNetworksFromWifiManager, and
     * it feeds the selection dialog.
     */
    @androidx.annotation.VisibleForTesting
    val wifiNetworks: BaseProperty<List<Pair<String, Int?>>> = Value2.create(emptyList())

    /**
     * Each ChainedStringObservable pairs a text value with a validator. Its combined stream feeds
     * credential validity, and its combined2 stream feeds Continue enablement.
     */
    private val password = ChainedStringObservable(InputValidators.wifiPasswordValidator())
    private val manualSsid = ChainedStringObservable(InputValidators.ssidValidator())

    private val ipv4IpAddress = ChainedStringObservable(InputValidators.ipv4Validator())
    private val ipv4SubnetMask = ChainedStringObservable(InputValidators.ipv4Validator())
    private val ipv4Dns = ChainedStringObservable(InputValidators.ipv4Validator())
    private val ipv4Gateway = ChainedStringObservable(InputValidators.ipv4Validator())

    private val ipv6IpAddress = ChainedStringObservable(InputValidators.ipv6Validator())
    private val ipv6PrefixSize = ChainedStringObservable(InputValidators.ipv6PrefixValidator())
    private val ipv6Dns = ChainedStringObservable(InputValidators.ipv6Validator())
    private val ipv6Gateway = ChainedStringObservable(InputValidators.ipv6Validator())
    /**
     * True when the advanced section is hidden, IPv4 is automatic, or all four IPv4 fields pass
     * validation. For example, with advanced visible, automatic off and an invalid DNS entry, it
     * is false.
     */
    private val ipv4DataValid: Observable<Boolean> = Observable.combineLatest(
        advancedVisible.observe(),
        ipv4Automatic.observe(),
        ipv4IpAddress.combined.observe(),
        ipv4SubnetMask.combined.observe(),
        ipv4Dns.combined.observe(),
        ipv4Gateway.combined.observe(),
        Func6<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean> { advancedVisible, automatically, ipAddressValid, subnetMaskValid, dnsValid, gatewayValid ->
            !advancedVisible || automatically || (ipAddressValid && dnsValid && gatewayValid && subnetMaskValid)
        }
    )
    /**
     * The looser check behind Continue enablement. With manual IPv4, only address and subnet are
     * consulted through combined2. DNS and gateway do not affect it.
     */
    private val ipv4Available: Observable<Boolean> = Observable.combineLatest(
        advancedVisible.observe(),
        ipv4Automatic.observe(),
        ipv4IpAddress.combined2.observe(),
        ipv4SubnetMask.combined2.observe(),
        Func4<Boolean, Boolean, Boolean, Boolean, Boolean> { advancedVisible, automatically, ipAddressAvailable, subnetMaskAvailable ->
            !advancedVisible || automatically || (ipAddressAvailable && subnetMaskAvailable)
        }
    )
    /**
     * Same rule as the IPv4 version, applied to the address, prefix, DNS and gateway fields.
     */
    private val isIpv6DataValid: Observable<Boolean> = Observable.combineLatest(
        advancedVisible.observe(),
        ipv6Automatic.observe(),
        ipv6IpAddress.combined.observe(),
        ipv6PrefixSize.combined.observe(),
        ipv6Dns.combined.observe(),
        ipv6Gateway.combined.observe(),
        Func6<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean> { advancedVisible, automatically, ipAddressValid, prefixSizeValid, dnsValid, gatewayValid ->
            !advancedVisible || automatically || (ipAddressValid && dnsValid && gatewayValid && prefixSizeValid)
        }
    )
    /**
     * For IPv6, only the address and prefix fields are consulted through combined2.
     */
    private val ipv6Available: Observable<Boolean> = Observable.combineLatest(
        advancedVisible.observe(),
        ipv6Automatic.observe(),
        ipv6IpAddress.combined2.observe(),
        ipv6PrefixSize.combined2.observe(),
        Func4<Boolean, Boolean, Boolean, Boolean, Boolean> { advancedVisible, automatically, ipAddressAvailable, prefixSizeAvailable ->
            !advancedVisible || automatically || (ipAddressAvailable && prefixSizeAvailable)
        }
    )

    /**
     * Edit text model for the manually entered ssid (not the dropdown list).
     */
    private val manualSsidField = EditTextModelImpl(
        Observable.just<String>(""),
        Observable.just<String>(""),
        manualSsid.combined,
        0,
        manualSsid.value
    )

    /**
     * Each field model is bound to the matching ChainedStringObservable's combined validity and
     * value. continuePressed toggles its showValidation.
     */
    private val passwordField = EditTextModelImpl(
        Observable.just<String>(""),
        Observable.just<String>(""),
        password.combined,
        0,
        password.value
    )
    private val ipv4AddressField = EditTextModelImpl(
        Observable.just<String>(""),
        Observable.just<String>(""),
        ipv4IpAddress.combined,
        0,
        ipv4IpAddress.value
    )
    private val ipv4SubnetField = EditTextModelImpl(
        Observable.just<String>(""),
        Observable.just<String>(""),
        ipv4SubnetMask.combined,
        0,
        ipv4SubnetMask.value
    )
    private val ipv4DnsField = EditTextModelImpl(
        Observable.just<String>(""),
        Observable.just<String>(""),
        ipv4Dns.combined,
        0,
        ipv4Dns.value
    )
    private val ipv4GatewayField = EditTextModelImpl(
        Observable.just<String>(""),
        Observable.just<String>(""),
        ipv4Gateway.combined,
        0,
        ipv4Gateway.value
    )

    private val ipv6AddressField = EditTextModelImpl(
        Observable.just<String>(""),
        Observable.just<String>(""),
        ipv6IpAddress.combined,
        0,
        ipv6IpAddress.value
    )
    private val ipv6PrefixField = EditTextModelImpl(
        Observable.just<String>(""),
        Observable.just<String>(""),
        ipv6PrefixSize.combined,
        0,
        ipv6PrefixSize.value
    )
    private val ipv6DnsField = EditTextModelImpl(
        Observable.just<String>(""),
        Observable.just<String>(""),
        ipv6Dns.combined,
        0,
        ipv6Dns.value
    )
    private val ipv6GatewayField = EditTextModelImpl(
        Observable.just<String>(""),
        Observable.just<String>(""),
        ipv6Gateway.combined,
        0,
        ipv6Gateway.value
    )

    /**
     * Dropdown row for the chosen SSID. Its value text comes from createSsidNameObservable, and
     * tapping it opens the selection dialog.
     */
    private val ssidItem = SimpleSettingButtonItemViewModel(
        ListUtils.listOf<ValueControlViewModel>(),
        Observable.just<String>(resourceHelper.getString(R.string.extended_network_settings_wifi_ssid_label)),
        Observable.just<Drawable>(null),
        Observable.just<String>(null),
        Observable.just(true),
        Observable.just(true),
        createSsidNameObservable(),
        FunctionCommand(Func1<Any, Observable<*>> {
            // The command opens the dialog through the event bus and returns an empty observable,
            // so it finishes at once.
            showSsidSelection()
            Observable.empty<Any>()
        }),
        SettingButtonItemViewModel.ButtonType.ENUM,
        0
    )

    /**
     * Shown only while manual input is selected, driven by manualSsidSelected.
     */
    private val manualSsidItem = TextInputItem(
        ListUtils.listOf<ValueControlViewModel>(),
        manualSsidField,
        Observable.just<String>(resourceHelper.getString(R.string.extended_network_settings_wifi_ssid_label)),
        Observable.just<Drawable>(null),
        Observable.just<String>(null),
        Observable.just(true),
        manualSsidSelected.observe(),
        NewEditTextStyle.DEFAULT,
        0
    )

    private val passwordItem = TextInputItem(
        ListUtils.listOf<ValueControlViewModel>(),
        passwordField,
        Observable.just<String>(resourceHelper.getString(R.string.sap_networkdata_password_label)),
        Observable.just<Drawable>(null), Observable.just<String>(null),
        Observable.just(true),
        Observable.just(true),
        NewEditTextStyle.PASSWORD,
        0
    )

    /**
     * Hidden when the discovery result came from a Bluetooth scan. The same rule hides the
     * advanced-settings button below.
     */
    private val networkDataHeaderItem = IntegerValueItem(
        ListUtils.listOf<ValueControlViewModel>(),
        Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor3)),
        Observable.just(!homeApplianceDiscoveryResult.isBTScanResult),
        0
    )

    /**
     * Toggle button whose label flips between the expanded and collapsed strings according to
     * advancedVisible.
     */
    private val advancedSettingsItem = SimpleSettingButtonItemViewModel(
        ListUtils.listOf<ValueControlViewModel>(),
        Observable.just<String>(resourceHelper.getString(R.string.sap_networkdata_advancedsettings_label)),
        Observable.just<Drawable>(null),
        Observable.just<String>(null),
        Observable.just(true),
        Observable.just(!homeApplianceDiscoveryResult.isBTScanResult),
        advancedVisible.observe().map {
            resourceHelper.getString(
                if (it) {
                    R.string.sap_networkdata_expand_button_selected
                } else {
                    R.string.sap_networkdata_expand_button
                }
            )
        },
        FunctionCommand(Func1<Any, Observable<*>> {
            trackingManager.trackActionWithData(
                "Tap.Button.Show.ExtendedNetworkSettings",
                getTrackingParameters()
            )
            // Flipping advancedVisible shows or hides both automatic switches and, through
            // createIpv4FieldsVisible and createIpv6FieldsVisible, the manual address rows.
            advancedVisible.set(!advancedVisible.get())
            Observable.empty<Any>()
        }), SettingButtonItemViewModel.ButtonType.TRANSPARENT,
        0
    )

    /**
     * Shows a hint line only while automatic IPv4 is off. The switch writes straight into
     * ipv4Automatic, so toggling it also goes through that property's tracking override.
     */
    private val ipv4AutomaticItem = BooleanSettingItemViewModel(
        ListUtils.listOf<ValueControlViewModel>(),
        Observable.just<String>(resourceHelper.getString(R.string.sap_networkdata_automaticipv4_label)),
        Observable.just<Drawable>(null),
        ipv4Automatic.observe().map {
            if (it) null else resourceHelper.getString(R.string.sap_networkdata_automaticipv4_validation_label)
        },
        Observable.just<Boolean>(true),
        advancedVisible.observe(),
        ipv4Automatic,
        0
    )

    /**
     * Each manual IPv4 row calls createIpv4FieldsVisible, so each row gets its own combined
     * stream. A row is visible only when advanced is open and automatic IPv4 is off.
     */
    private val ipv4AddressItem = TextInputItem(
        ListUtils.listOf<ValueControlViewModel>(),
        ipv4AddressField,
        Observable.just<String>(resourceHelper.getString(R.string.extended_network_settings_ipaddress_label)),
        Observable.just<Drawable>(null),
        Observable.just<String>(null),
        Observable.just(true),
        createIpv4FieldsVisible(),
        NewEditTextStyle.DEFAULT,
        0
    )
    private val ipv4SubnetItem = TextInputItem(
        ListUtils.listOf<ValueControlViewModel>(),
        ipv4SubnetField,
        Observable.just<String>(resourceHelper.getString(R.string.extended_network_settings_subnetmask_label)),
        Observable.just<Drawable>(null),
        Observable.just<String>(null),
        Observable.just(true),
        createIpv4FieldsVisible(),
        NewEditTextStyle.DEFAULT,
        0
    )
    private val ipv4DnsItem = TextInputItem(
        ListUtils.listOf<ValueControlViewModel>(),
        ipv4DnsField,
        Observable.just<String>(resourceHelper.getString(R.string.extended_network_settings_dns_label)),
        Observable.just<Drawable>(null),
        Observable.just<String>(null),
        Observable.just(true),
        createIpv4FieldsVisible(),
        NewEditTextStyle.DEFAULT,
        0
    )
    private val ipv4GatewayItem = TextInputItem(
        ListUtils.listOf<ValueControlViewModel>(),
        ipv4GatewayField,
        Observable.just<String>(resourceHelper.getString(R.string.extended_network_settings_gateway_label)),
        Observable.just<Drawable>(null),
        Observable.just<String>(null),
        Observable.just(true),
        createIpv4FieldsVisible(),
        NewEditTextStyle.DEFAULT,
        0
    )

    /**
     * Same shape as the IPv4 switch: the hint shows only when automatic is off, and it writes into
     * ipv6Automatic.
     */
    private val ipv6AutomaticItem = BooleanSettingItemViewModel(
        ListUtils.listOf<ValueControlViewModel>(),
        Observable.just<String>(resourceHelper.getString(R.string.sap_networkdata_automaticipv6_label)),
        Observable.just<Drawable>(null),
        ipv6Automatic.observe().map {
            if (it) null else resourceHelper.getString(R.string.sap_networkdata_automaticipv6_validation_label)
        }, Observable.just<Boolean>(true),
        advancedVisible.observe(),
        ipv6Automatic,
        0
    )

    private val ipv6AddressItem = TextInputItem(
        ListUtils.listOf<ValueControlViewModel>(),
        ipv6AddressField,
        Observable.just<String>(resourceHelper.getString(R.string.extended_network_settings_ipaddress_label)),
        Observable.just<Drawable>(null),
        Observable.just<String>(null),
        Observable.just(true),
        createIpv6FieldsVisible(),
        NewEditTextStyle.DEFAULT,
        0
    )
    private val ipv6PrefixItem = TextInputItem(
        ListUtils.listOf<ValueControlViewModel>(),
        ipv6PrefixField,
        Observable.just<String>(resourceHelper.getString(R.string.extended_network_settings_prefixlength_label)),
        Observable.just<Drawable>(null),
        Observable.just<String>(null),
        Observable.just(true),
        createIpv6FieldsVisible(),
        NewEditTextStyle.DEFAULT,
        0
    )
    private val ipv6DnsItem = TextInputItem(
        ListUtils.listOf<ValueControlViewModel>(),
        ipv6DnsField,
        Observable.just<String>(resourceHelper.getString(R.string.extended_network_settings_dns_label)),
        Observable.just<Drawable>(null),
        Observable.just<String>(null),
        Observable.just(true),
        createIpv6FieldsVisible(),
        NewEditTextStyle.DEFAULT,
        0
    )
    private val ipv6GatewayItem = TextInputItem(
        ListUtils.listOf<ValueControlViewModel>(),
        ipv6GatewayField,
        Observable.just<String>(resourceHelper.getString(R.string.extended_network_settings_gateway_label)),
        Observable.just<Drawable>(null),
        Observable.just<String>(null),
        Observable.just(true),
        createIpv6FieldsVisible(),
        NewEditTextStyle.DEFAULT,
        0
    )

    /**
     * Written only by the binding set up in handleOnResume. Until that subscription delivers, it
     * stays false, so onContinue cannot advance.
     */
    private var credentialsValid = false


    /**
     * Set at the end of the appliance-creation callback. shutdownAppliance uses it to decide
     * between shutting down the appliance and disconnecting utilsWrapper.
     */
    private var sapAppliance: HomeAppliance? = null

    /**
     * Puts PAIRING_TYPE first and then merges in the discovery data. putAll would overwrite
     * PAIRING_TYPE if the discovery map held the same key.
     */
    fun getTrackingParameters(): Map<String, Any> {
        val params = mutableMapOf<String, Any>("PAIRING_TYPE" to (if (isBluetooth) "BT" else "SAP"))
        params.putAll(trackingUtils.getDiscoveryData(homeApplianceDiscoveryResult))
        return params
    }

    /**
     * The getter builds a new adapter object on each access. Every adapter still shares the same
     * item instances.
     */
    val settingItemListCallbacks: SettingsItemsViewModel
        get() = object : SettingsItemsViewModel {

            // The fixed order here is the on-screen order. VisibleSettingsFilter.filterVisibleOn
            // receives the whole list together with the background scheduler.
            override fun getSettingItems(): Observable<List<SettingItemViewModel>> {
                    return VisibleSettingsFilter.filterVisibleOn(
                        Observable.just(
                            listOf(
                                ssidItem,
                                manualSsidItem,
                                passwordItem,
                                networkDataHeaderItem,
                                advancedSettingsItem,
                                ipv4AutomaticItem,
                                ipv4AddressItem,
                                ipv4SubnetItem,
                                ipv4DnsItem,
                                ipv4GatewayItem,
                                ipv6AutomaticItem,
                                ipv6AddressItem,
                                ipv6PrefixItem,
                                ipv6DnsItem,
                                ipv6GatewayItem
                            )
                        ), backgroundScheduler
                    )
                }

            override fun getBackgroundColor(): Int {
                return resourceHelper.getColorInt(R.attr.backgroundColor)
            }

            // The item view models are owned by this class, so the adapter has nothing of its own
            // to release.
            override fun shutdown() {}
        }

    /**
     * Cancel is tracked before navigating. Bluetooth pairing is abandoned entirely, while SAP
     * returns to the connection-method step.
     */
    fun onCancel() {
        trackingManager.trackActionWithData(
            "Tap.Button.Cancel",
            getTrackingParameters()
        )

        // shutdownAppliance runs before EXIT_PAIRING is emitted, so the appliance is released
        // before the step changes.
        if (isBluetooth) {
            shutdownAppliance()
            nextStepTrigger.onNext(PairingSteps.EXIT_PAIRING)
        } else {
            nextStepTrigger.onNext(PairingSteps.SAP_CONNECTION_METHOD)
        }

    }

    /**
     * Always tracks the tap and reveals field validation, even when the input is invalid.
     */
    fun onContinue() {
        trackingManager.trackActionWithData(
            "Tap.Button.Continue",
            getTrackingParameters()
        )

        // This must happen before the validity check, so that an invalid form shows its messages
        // rather than silently doing nothing.
        continuePressed.set(true)
        // Uses the last value cached from createCredentialsValidObservable. That is the stricter
        // combined-validity rule, not the continueEnabledObservable rule.
        if (credentialsValid) {
            val featureToggle = featureToggleProvider
            .getToggleProperty("FeatureToggle.Bluetooth.Connection.Progress")

            // The feature toggle decides which of the two share-credentials steps follows.
            if (featureToggle.get()) {
                nextStepTrigger.onNext(PairingSteps.SHARE_CREDENTIALS_NEW)
            } else {
                nextStepTrigger.onNext(PairingSteps.SHARE_CREDENTIALS)
            }
        }
    }

    fun getPassword(): String {
        return password.value.get()
    }

    /**
     * When manual input is selected, the typed SSID is returned unescaped. Otherwise the picked
     * name comes back in its escaped form from ssidName.
     */
    fun getSelectedSsid(): String {
        return if (!manualSsidSelected.get()) {
            ssidName.get()
        } else {
            manualSsid.value.get()
        }
    }

    /**
     * Returns null when IPv4 is automatic. Otherwise it builds a static address from the raw field
     * strings, with the subnet mask converted by IpUtils.calculateIPv4Prefix.
     */
    val ipv4Address: NetworkAddress?
        get() {
            return if (!ipv4Automatic.get()) {
                NetworkAddress(
                    ipv4IpAddress.value.get(),
                    IpUtils.calculateIPv4Prefix(ipv4SubnetMask.value.get()),
                    ipv4Gateway.value.get(),
                    ipv4Dns.value.get()
                )
            } else null
        }

    /**
     * Returns null when IPv6 is automatic. Otherwise it parses the prefix field as an integer.
     */
    val ipv6Address: NetworkAddress?
        get() {
            return if (!ipv6Automatic.get()) {
                // Falls back to 0 when parsing fails. For example, "64" gives 64, while "abc" or
                // an empty field gives 0 and logs a warning.
                var prefix = 0
                try {
                    prefix = ipv6PrefixSize.value.get().toInt()
                } catch (e: Exception) {
                    getLoggerFor().warn(
                        "Could not extract ipv6 prefix - entered value: {}",
                        ipv6PrefixSize.value.get()
                    )
                }

                NetworkAddress(
                    ipv6IpAddress.value.get(),
                    prefix,
                    ipv6Gateway.value.get(),
                    ipv6Dns.value.get()
                )
            } else null
        }

    /**
     * Acts only for appliances that homeApplianceManager does not already know. Known appliances
     * are left connected.
     */
    fun shutdownAppliance() {
        // Inside that branch, the created appliance is shut down if the creation callback has run.
        // Otherwise the Bluetooth connection manager is disconnected instead.
        if (!homeApplianceManager.isKnown(homeApplianceDiscoveryResult.identifier)) {
            val appliance = sapAppliance
            if (appliance != null) {
                appliance.shutdown()
            } else {
                utilsWrapper.disconnect()
            }
        }
    }

    /**
     * Cancels the pending fallback, stops the phone-side scan and, on SAP only, stops the SAP
     * connection manager.
     */
    fun disconnectSapConnection() {
        // Removing the runnable prevents the fallback from restarting the phone scan after
        // teardown.
        pendingSkipLiveSSIDsRunnable?.let { mainLooperHandler.removeCallbacks(it) }
        wiFiNetworksFromWifiManager.stop()

        if (!isBluetooth) {
            homeConnectSapConnectionManager?.stop()
        }
    }

    /**
     * Sets up the appliance for the current path, the SSID list source, and the two bindings for
     * credential validity and network list arrival.
     */
    fun handleOnResume() {
        val applianceObservable = if (isBluetooth) {
            homeApplianceManager.createBluetoothAppliance(homeApplianceDiscoveryResult)
        } else {
            // On SAP, a lost HomeConnect connection stops the manager and pushes
            // SETUP_HA_CONNECTION_LOST. That error disables Continue, Back and Cancel and shows
            // the retry view.
            if (homeConnectSapConnectionManager != null) {
                homeConnectSapConnectionManager.start {
                    getLoggerFor().warn("HomeConnect disconnected")
                    homeConnectSapConnectionManager.stop()
                    error.onNext(Error.of(InternalErrorCode.SETUP_HA_CONNECTION_LOST, resourceHelper))
                }
            }
            homeApplianceManager.createSapAppliance(homeApplianceDiscoveryResult)
        }

        // Runs once the appliance promise resolves. Everything inside depends on the created
        // appliance.
        applianceObservable.done(DoneCallback<HomeAppliance> { sapHomeAppliance ->
            if (isBluetooth) {
                utilsWrapper.registerBluetoothCallbacks(object : BluetoothDiscoveryView {
                    override fun onError(reason: BluetoothViewCallbacks.Error, throwable: Throwable?) {
                        shutdownAppliance()
                        nextStepTrigger.onNext(PairingSteps.BT_CONNECT_FALLBACK)
                    }
                })
            }

            // When the appliance reports networks itself, the list comes from it. Otherwise the
            // phone's WifiManager scan fills wifiNetworks right away.
            isLiveConnection = sapHomeAppliance.wifiNetworks
            if (isLiveConnection) {
                // Falls back to the phone's own scan results if the appliance reports no networks in time
                val skipLiveSSIDsRunnable = Runnable {
                    getLoggerFor().debug("skipLiveSSIDsRunnable wifiNetworks.get().size()={}", wifiNetworks.get().size)
                    if (wifiNetworks.get().isEmpty()) {
                        wiFiNetworksFromWifiManager.start(wifiNetworks as BaseProperty<List<Pair<String, Int>>>)
                    }
                }
                getLoggerFor().debug("Going to call handler.postDelayed")
                pendingSkipLiveSSIDsRunnable = skipLiveSSIDsRunnable
                // The delay is 20,000 ms, or 20 seconds. The runnable only starts the phone scan
                // if wifiNetworks is still empty at that moment.
                mainLooperHandler.postDelayed(skipLiveSSIDsRunnable, 20_000)

                // Each emission from the appliance is handled on the background scheduler.
                // onBackpressureLatest drops intermediate lists if updates arrive faster than they
                // are handled.
                bindings.trackOn(
                    sapHomeAppliance.homeApplianceDescription.wifiNetworks().observe().onBackpressureLatest(),
                    { serviceNetworks ->
                        val foundWifis = if (serviceNetworks != null) {
                            // Entries whose escaped SSID is "HomeConnect" are removed. The rest
                            // are mapped to (ssid, rssi) pairs and sorted with CountComparator.
                            serviceNetworks.filter {
                                "HomeConnect" != utilsWrapper.escapeSsid(it.ssid)
                            }.map { network -> Pair<String, Int?>(network.ssid, network.rssi) }
                                .sortedWith(CountComparator())
                        } else null
                        getLoggerFor().debug("foundWifis.size()={}", foundWifis?.size)
                        // A null or empty result leaves wifiNetworks untouched, so the fallback
                        // timer keeps running. A non-empty result cancels the timer and publishes
                        // the list.
                        if (foundWifis != null && foundWifis.isNotEmpty()) {
                            // Add as the last element an additional item: "manual input"
                            mainLooperHandler.removeCallbacks(skipLiveSSIDsRunnable)
                            val wifiNetworksListWithoutNoSSID = foundWifis.toMutableList()
                            wifiNetworksListWithoutNoSSID.add(Pair(manualInputLabel, null))
                            wifiNetworks.set(wifiNetworksListWithoutNoSSID)
                        }
                    }, backgroundScheduler, backgroundScheduler
                )
            } else {
                // Same unchecked view of wifiNetworks as the fallback path. The phone scan writes
                // its results straight into the shared property.
                wiFiNetworksFromWifiManager.start(wifiNetworks as BaseProperty<List<Pair<String, Int>>>)
            }

            // Assigned last, so shutdownAppliance sees the appliance only after its callbacks and
            // list source are set up.
            sapAppliance = sapHomeAppliance
        })

        // Caches validity in a plain field, so that onContinue can read it synchronously.
        bindings.trackOn(
            createCredentialsValidObservable(),
            { credentialsValid = it },
            backgroundScheduler,
            backgroundScheduler
        )

        // A list with one entry or fewer is ignored. For example, a live list of one network plus
        // the manual entry has size 2 and triggers auto-selection and step initialization.
        bindings.trackOn(
            wifiNetworks.observe().onBackpressureLatest(),
            { pairs ->
                getLoggerFor().debug("wifiNetworks.observe pairs.size()={}", pairs.size)
                // Auto-selection runs on every qualifying update. It only changes anything while
                // no SSID is chosen and manual input is off.
                if (pairs.size > 1) {
                    autoSelectSsid(pairs)
                    stepInitialized.set(true)
                }
            },
            backgroundScheduler,
            backgroundScheduler
        )

    }

    /**
     * True only when all four parts are true: SSID rule, password validity, and both IP blocks.
     * This gates navigation in onContinue.
     */
    private fun createCredentialsValidObservable(): Observable<Boolean> {
        return RxUtils.andAllOf(
            createSsidValidObservable(),
            password.combined.observe(),
            ipv4DataValid,
            isIpv6DataValid
        )
    }

    /**
     * Enables Continue through the combined2 streams and the looser IP checks, and requires no
     * error. The button can therefore be enabled while credentialsValid is false, in which case
     * onContinue only reveals validation messages.
     */
    val continueEnabledObservable: Observable<Boolean>
        get() {
            return RxUtils.andAllOf(
                createSsidOrManualValidObservable(),
                password.combined2.observe(),
                ipv4Available,
                ipv6Available,
                error.map { it == null }
            )
        }

    /**
     * The same rule is applied to combined validity, which feeds credentialsValid.
     */
    private fun createSsidValidObservable(): Observable<Boolean> {
        // Only a selected manual ssid has to be valid
        return Observable.combineLatest(
            manualSsidSelected.observe(),
            manualSsid.combined.observe(),
            Func2<Boolean, Boolean, Boolean> { selected, ssidValid -> !selected || ssidValid }
        )
    }

    /**
     * Uses combined2 for the manual SSID. When a listed network is selected, the manual field is
     * irrelevant.
     */
    private fun createSsidOrManualValidObservable(): Observable<Boolean> {
        return Observable.combineLatest(
            manualSsidSelected.observe(),
            manualSsid.combined2.observe(),
            Func2<Boolean, Boolean, Boolean> { selected, ssidAvailable -> !selected || ssidAvailable }
        )
    }

    /**
     * Manual IPv4 rows show only when the advanced section is open and automatic IPv4 is off.
     */
    private fun createIpv4FieldsVisible(): Observable<Boolean> {
        return Observable.combineLatest(
            ipv4Automatic.observe(),
            advancedVisible.observe(),
            Func2<Boolean, Boolean, Boolean> { automatically, advancedVisible -> !automatically && advancedVisible }
        )
    }

    /**
     * Same visibility rule, driven by the IPv6 automatic switch.
     */
    private fun createIpv6FieldsVisible(): Observable<Boolean> {
        return Observable.combineLatest(
            ipv6Automatic.observe(),
            advancedVisible.observe(),
            Func2<Boolean, Boolean, Boolean> { automatically, advancedVisible -> !automatically && advancedVisible }
        )
    }

    /**
     * Emits SAP_CHANGE_NETWORK before tracking the retry tap. It returns null rather than an
     * observable.
     */
    private fun createRetryButtonAction(): Command {
        return FunctionCommand(Func0<Observable<*>?> {
            nextStepTrigger.onNext(PairingSteps.SAP_CHANGE_NETWORK)
            trackingManager.trackActionWithData(
                "Tap.Button.Retry",
                getTrackingParameters()
            )
            null
        })
    }

    /**
     * With manual input selected, the row shows the manual-input label instead of the stored name.
     * A null name shows as empty. Unchanged results are suppressed.
     */
    private fun createSsidNameObservable(): Observable<String> {
        return Observable.combineLatest(
            ssidName.observe(),
            manualSsidSelected.observe(), Func2<String?, Boolean, String> { ssid, manual ->
                utilsWrapper.escapeSsid(
                    when {
                        manual -> {
                            resourceHelper.getString(R.string.sap_networkdata_manualinput_label)
                        }
                        ssid != null -> {
                            ssid
                        }
                        else -> {
                            ""
                        }
                    }
                )
            }).distinctUntilChanged()
    }

    /**
     * Builds a single-choice dialog over the shared wifiNetworks property and hands it to whatever
     * listens for ControlDialogEvent on the event bus.
     */
    private fun showSsidSelection() {
        val onSsidSelected = Action1<Pair<String, Int?>?> { wifiPair ->
            if (wifiPair != null) {
                // Picking the manual entry clears ssidName, so getSelectedSsid and auto-selection
                // fall back to the manual field. A null pick changes nothing.
                if (manualInputLabel == wifiPair.first) {
                    manualSsidSelected.set(true)
                    ssidName.set("")
                } else {
                    manualSsidSelected.set(false)
                    ssidName.set(wifiPair.first)
                }
            }
        }
        val ssidTitleProvider = Func1<Pair<String, Int?>, String> { wifiPair ->
            wifiPair.first
        }
        val signalIconProvider = Func1<Pair<String, Int?>, Observable<Drawable>> { wifiPair ->
            Observable.just(DeviceNetworkUtils.wifiSignalIcon(resourceHelper, wifiPair.second))
        }
        val title = Observable.just(resourceHelper.getString(R.string.sap_networkdata_ssid_label))
        val description = Observable.just(
            resourceHelper.getString(
                if (isLiveConnection)
                    R.string.setup_network_credentials_live_ssid_description
                else
                    R.string.setup_network_credentials_device_ssid_description
            )
        )
        // Titles come from the pair's SSID, and icons from the signal value through
        // DeviceNetworkUtils.wifiSignalIcon. The manual entry has a null signal value.
        val dialog = SingleSelectListControlDialog(
            resourceHelper,
            eventBus,
            title,
            description,
            wifiNetworks,
            ssidTitleProvider,
            signalIconProvider,
            null,
            onSsidSelected,
            null
        )
        eventBus.post(ControlDialogEvent(dialog))
    }

    /**
     * Fills the SSID only while the phone's Wi-Fi is connected, no name is set yet and manual
     * input is off. Preference goes first to previousConnectedSSID, then to the network the phone
     * is on, then to the first list entry.
     */
    private fun autoSelectSsid(wifiNetworks: List<Pair<String, Int?>>) {
        var ssid: String? = null
        // When Wi-Fi is not connected, ssid stays null. The final check then switches to manual
        // input if no name has been stored.
        if (isWifiConnected()) {

            if (ssidName.get().isNullOrEmpty() && !manualSsidSelected.get()) {
                ssid =
                    wifiNetworks.firstOrNull { previousConnectedSSID == it.first }?.first
                // Example: with the list [Home, Office, manual] and previousConnectedSSID
                // "Office", the result is Office. If previousConnectedSSID is absent from the
                // list, the phone's current network is tried next.
                if (ssid == null) {

                    val connectionInfo: WifiInfo = wifiManager.connectionInfo
                    val connectedSsid = utilsWrapper.escapeSsid(connectionInfo.ssid)
                    // The appliance's own access point is never auto-selected. Being connected to
                    // it skips straight to the first-entry fallback.
                    if ("HomeConnect" != connectedSsid) {
                        ssid = this.wifiNetworks.get().find {
                            it.first == connectedSsid
                        }?.first
                    } else {
                        ssid = null
                    }
                }

                // The first entry of the property list is taken. In a live list this is a real
                // network, because the manual entry is appended last.
                if (ssid == null) {
                    ssid = this.wifiNetworks.get().firstOrNull()?.first
                }

                ssidName.set(ssid ?: "")
            }
        }

        // An empty list leaves nothing to select, so the form switches to manual SSID input.
        if (ssid == null && ssidName.get().isNullOrEmpty()) {
            manualSsidSelected.set(true)
        }
    }

    /**
     * Counts Wi-Fi as connected only when the supplicant state is COMPLETED. A null connectionInfo
     * counts as not connected.
     */
    private fun isWifiConnected(): Boolean {
        val connectionInfo = wifiManager.connectionInfo
        if (connectionInfo != null) {
            getLoggerFor().verbose("Current WiFi state: {}", connectionInfo.supplicantState)
        }
        return connectionInfo != null && SupplicantState.COMPLETED == connectionInfo.supplicantState
    }
}
