/*
 * Drives the pairing step that shows an appliance's first basic settings after it is found.
 * Construction looks up the appliance module by the discovery identifier, waits for its connection
 * state to become CONNECTED while it is initialized, and then loads setting items built from the
 * bundled FirstSettings.json asset, keeping only detail items. A 20-second main-thread timeout
 * shows a no-connection error unless fetching has started by then. Setting the item list cancels
 * that timeout, and an empty list moves on at once through the step stream. The screen reads the
 * item list, the error flag and the progress text through the observe methods.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.AppForegroundState
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingDetailItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances.ApplianceSettingItemsViewModelProvider
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.isPromotionPageEnabled
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsViewModel
import com.telvivel.homeconnect.hcpservice.ConnectionState
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.event.Event2
import ma.bindings.property.Value2
import ma.bindings.property.BaseProperty
import ma.bindings.property.WritableValue
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

class SetupFirstBasicSettingsViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val dao: DatabaseManager,
    private val restClient: RestClient,
    private val featureToggleProvider: FeatureToggleProvider,
    private val userSettings: AppSettings,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val homeApplianceManager: HomeApplianceManager,
    private val moduleManager: ApplianceModuleRegistry,
    private val eventBus: EventBus,
    backendService: HubBackendProvider,
    private val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult,
    private val backgroundScheduler: Scheduler = Schedulers.computation()
) : BaseViewModel(application), StepEvents<PairingSteps> {

    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread whichever
     * scheduler posted it.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Holds the connection-state binding so it can be unbound once settings start loading.
     */
    private var subscription: Subscription? = null
    private var timeoutRunnable: Runnable? = null
    /**
     * A PublishSubject replays nothing, so a subscriber only sees steps emitted after it
     * subscribes.
     */
    private val nextStepTrigger = PublishSubject.create<PairingSteps>()

    private val settingItems: BaseProperty<List<SettingItemViewModel>> =
        object : Value2<List<SettingItemViewModel>>(emptyList()) {
            // Every assignment cancels the pending timeout. An empty list then advances pairing
            // right away, so an appliance with no detail settings skips this screen.
            override fun set(value: List<SettingItemViewModel>) {
                super.set(value)
                // cancel the pending timeout as soon as setting items are set
                timeoutRunnable?.let { handler.removeCallbacks(it) }
                if (get().isEmpty()) {
                    triggerNextStep()
                }
            }
        }

    private val isError: BaseProperty<Boolean> = Value2<Boolean>(false)
    private val isConnecting: BaseProperty<Boolean> = Value2<Boolean>(false)
    /**
     * Set to true once the settings load starts; the timeout runnable reads it to decide whether
     * to show the error.
     */
    private val isFetchingSettings: BaseProperty<Boolean> = Value2.create(false)

    private val progressText: BaseProperty<String> =
        Value2.create<String>(resourceHelper.getString(R.string.pairing_connecting_label))

    init {
        // startWith gives combineLatest a first foreground value, so it can emit as soon as the
        // backend reports connecting. SecondValueSelector then drops the foreground value, and
        // distinctUntilChanged filters out repeated flags.
        bindings.trackOn(
            Observable.combineLatest(
                AppForegroundState.FOREGROUND.asObservable().startWith(Event2.of(null, false)),
                backendService.observeConnecting(),
                SecondValueSelector
            ).distinctUntilChanged(),
            Action1<Boolean> { connecting -> isConnecting.set(connecting) },
            backgroundScheduler,
            backgroundScheduler
        )
        // Without an identifier there is no module to wait for, so the else branch shows the error
        // at once.
        val identifier = homeApplianceDiscoveryResult.identifier
        identifier?.let { id ->
            bindings.trackOn(
                moduleManager.observeModuleByHaIdentifier(id).first(IsNotNullFilter),
                Action1<HomeApplianceController<HomeApplianceViewModel>> { homeApplianceModule ->
                    getLoggerFor(this)
                        .debug("homeApplianceModule {} during first basic settings", homeApplianceModule)
                    // The asset is read once here; each connection-state change decodes it again
                    // as UTF-8 text.
                    val firstSettingsJson = resourceHelper.readAssetBytes("settings/FirstSettings.json")
                    subscription = bindings.bindOneWayOnTwo(
                        homeApplianceModule.homeAppliance.connectionState(),
                        object : WritableValue<ConnectionState> {
                            override fun set(connectionState: ConnectionState) {
                                handleConnectionState(
                                    connectionState,
                                    homeApplianceModule,
                                    String(firstSettingsJson, Charsets.UTF_8)
                                )
                            }
                        },
                        backgroundScheduler,
                        backgroundScheduler
                    )
                    // show the connection error if no settings are being fetched in time
                    timeoutRunnable = Runnable {
                        // Runs NOT_FOUND_TIMEOUT (20000 ms) after the module arrives. If no
                        // settings load has begun by then, the user sees the no-connection
                        // message.
                        if (!isFetchingSettings.get()) {
                            showNoConnectionError()
                        }
                    }.also { handler.postDelayed(it, NOT_FOUND_TIMEOUT) }
                },
                backgroundScheduler,
                backgroundScheduler
            )
        } ?: run {
            getLoggerFor(this).warn("identifier null during first basic settings")
            showNoConnectionError()
        }
    }

    /**
     * Removing the pending runnable keeps the timeout from touching this view model after it is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        timeoutRunnable?.let { handler.removeCallbacks(it) }
    }

    @StringRes
    fun getNextButtonLabel(): Int {
        val identifier = homeApplianceDiscoveryResult.identifier
        // The continue label appears only when an identifier exists and the promotion page is
        // enabled for its module; every other case gets the finish label.
        return if (identifier != null && isPromotionPageEnabled(moduleManager.getModuleByHaIdentifier(identifier))) {
            R.string.pairing_continue_button
        } else {
            R.string.pairing_finish_button
        }
    }

    override fun observeSteps(): Observable<PairingSteps> {
        return nextStepTrigger
    }

    /**
     * Cancels the timeout so the error cannot show after moving on. With a null identifier no step
     * is chosen and the emitted value is null.
     */
    fun triggerNextStep() {
        val identifier = homeApplianceDiscoveryResult.identifier
        var step: PairingSteps? = null
        if (identifier != null) {
            timeoutRunnable?.let { handler.removeCallbacks(it) }
            val homeApplianceType = moduleManager.getModuleByHaIdentifier(identifier)
            step = if (isPromotionPageEnabled(homeApplianceType)) {
                PairingSteps.PARTNER_SETUP
            } else PairingSteps.EXIT_PAIRING
        }
        nextStepTrigger.onNext(step)
    }

    /**
     * Emits true only when the list is empty and an error is flagged. For example, an empty list
     * with isError true gives true, and one item with isError true gives false.
     */
    fun observeEmptyWithError(): Observable<Boolean> {
        return Observable.combineLatest(settingItems.observe(), isError.observe(), EmptyAndErrorCombiner)
    }

    fun observeProgressText(): Observable<String> = progressText.observe()

    /**
     * Sets the text before the flag, so observers of the error already see the no-connection
     * label.
     */
    private fun showNoConnectionError() {
        progressText.set(resourceHelper.getString(R.string.settings_appliance_no_connection_label))
        isError.set(true)
    }

    /**
     * The getter builds a new wrapper on each access. Every wrapper reads the same settingItems
     * property, and shutdown does nothing.
     */
    val items: SettingsItemsViewModel
        get() = object : SettingsItemsViewModel {
            override fun getSettingItems(): Observable<List<SettingItemViewModel>> {
                return this@SetupFirstBasicSettingsViewModel.settingItems.observe()
            }

            override fun getBackgroundColor(): Int {
                return resourceHelper.getColorInt(R.attr.backgroundColor)
            }

            override fun shutdown() {

            }
        }

    /**
     * True as soon as at least one filtered setting item exists.
     */
    fun observeHasSettingItems(): Observable<Boolean> {
        return settingItems.observe().map(IsNotEmptyFilter)
    }

    /**
     * True while the list is empty and no error is flagged, so it is true from the initial empty
     * list until items arrive or the error is set.
     */
    fun observeEmptyWithoutError(): Observable<Boolean> {
        return Observable.combineLatest(settingItems.observe(), isError.observe(), EmptyAndNotFlagCombiner)
    }

    /**
     * True only while connecting and presentation mode is off. For example, connecting true with
     * presentation mode true gives false.
     */
    private fun observeConnectingOutsideMode(): Observable<Boolean> {
        return Observable.combineLatest(
            isConnecting.observe(),
            userSettings.getPresentationModeEnabled().observe(),
            ActiveAndNotConnectedCombiner
        )
    }

    private fun loadSettingItemsFor(
        homeApplianceVM: HomeApplianceViewModel?,
        firstSettingsJsonString: String
    ): Observable<List<SettingItemViewModel>> {
        // The provider's items go through SettingItemsFilter, so only detail items reach
        // settingItems.
        return ApplianceSettingItemsViewModelProvider(
            null,
            resourceHelper,
            homeApplianceVM,
            bindings,
            getApplication(),
            eventBus,
            featureToggleProvider,
            isConnecting.observe(),
            observeConnectingOutsideMode(),
            restClient,
            firstSettingsJsonString,
            dao,
            moduleManager,
            homeApplianceManager,
            homeApplianceDiscovery
        ).settingItems.map(SettingItemsFilter)
    }

    companion object {
        /**
         * In milliseconds, so 20 seconds.
         */
        private const val NOT_FOUND_TIMEOUT = 20000L

    }

    private fun handleConnectionState(
        state: ConnectionState,
        homeApplianceModule: HomeApplianceController<*>,
        firstSettingsJsonString: String
    ) {
        // Any other state, or a module that is not yet initialized, is ignored, and the next state
        // change is awaited.
        if (ConnectionState.CONNECTED == state && homeApplianceModule.isHomeApplianceInitialized) {
            bindings.trackOn(
                homeApplianceModule.homeApplianceModel.homeApplianceViewModelObservable
                    .switchMap(Func1<HomeApplianceViewModel?, Observable<out List<SettingItemViewModel>>> { viewModel ->
                        isFetchingSettings.set(true)
                        loadSettingItemsFor(viewModel, firstSettingsJsonString).subscribeOn(
                            backgroundScheduler
                        )
                    }),
                settingItems::set,
                backgroundScheduler,
                backgroundScheduler
            )
            // the connection state is no longer needed once the settings are loading
            subscription?.let { bindings.unbind(it) }
        }
    }

    /**
     * Passes on only the backend connecting flag; the foreground event is used only to gate when
     * combineLatest starts emitting.
     */
    private object SecondValueSelector : Func2<Event2<Boolean>, Boolean, Boolean> {
        override fun call(firstValue: Event2<Boolean>, secondValue: Boolean): Boolean {
            return secondValue
        }
    }

    /**
     * The !! casts throw if either source emits null; both inputs are expected to be non-null
     * Booleans.
     */
    private object ActiveAndNotConnectedCombiner : Func2<Any?, Any?, Boolean> {
        override fun call(t1: Any?, t2: Any?): Boolean {
            return call(t1!! as Boolean, t2!! as Boolean)
        }

        fun call(active: Boolean, userSettingsPresentationMode: Boolean): Boolean {
            return active && !userSettingsPresentationMode
        }
    }

    /**
     * Same as EmptyAndNotFlagCombiner except that it requires the error flag to be true.
     */
    private object EmptyAndErrorCombiner : Func2<Any?, Any?, Boolean> {
        override fun call(t1: Any?, t2: Any?): Boolean? {
            return call(t1!! as List<*>, t2!! as Boolean)
        }

        fun call(items: List<*>, hasError: Boolean): Boolean {
            return items.isEmpty() && hasError
        }
    }

    /**
     * Lets first() skip null emissions while the module is not yet registered.
     */
    private object IsNotNullFilter : Func1<HomeApplianceController<HomeApplianceViewModel>?, Boolean> {
        override fun call(homeApplianceController: HomeApplianceController<HomeApplianceViewModel>?): Boolean {
            return null !== homeApplianceController
        }
    }

    /**
     * Keeps only SettingDetailItemViewModel entries, in their original order. If none match, the result
     * is empty, which triggers the next step.
     */
    private object SettingItemsFilter :
        Func1<List<SettingItemViewModel>, List<SettingItemViewModel>> {
        override fun call(t: List<SettingItemViewModel>): List<SettingItemViewModel> {
            val result = arrayListOf<SettingItemViewModel>()
            t.forEach {
                if (it is SettingDetailItemViewModel) {
                    result.add(it)
                }
            }
            return result
        }
    }

    /**
     * Example: an empty list with hasError false gives true; an empty list with hasError true
     * gives false.
     */
    private object EmptyAndNotFlagCombiner : Func2<Any?, Any?, Boolean> {
        override fun call(t1: Any?, t2: Any?): Boolean {
            return call(t1!! as List<*>, t2!! as Boolean)
        }

        fun call(items: List<*>, hasError: Boolean): Boolean {
            return items.isEmpty() && !hasError
        }
    }

    /**
     * Maps the item list to true when it has at least one entry, for observeHasSettingItems.
     */
    private object IsNotEmptyFilter : Func1<List<SettingItemViewModel>, Boolean> {
        override fun call(t: List<SettingItemViewModel>): Boolean {
            return !t.isEmpty()
        }
    }
}
