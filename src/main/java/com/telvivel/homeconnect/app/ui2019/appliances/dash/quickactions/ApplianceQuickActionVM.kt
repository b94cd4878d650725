/*
 * Builds the appliance section of the quick-actions dashboard as one reactive list of item models.
 * Each selected appliance model goes through buildQuickActions. While that appliance reports
 * online, a fresh set of candidate items is created, narrowed to those that support its group, and
 * the visible ones are combined into a single list. The resulting stream is stored in an
 * ObservableCache under a fixed key and shared by every caller of getWidgets and isAvailable. A
 * subscriber counter empties the cache when the last subscriber leaves, so the next call rebuilds
 * the pipeline from scratch.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.content.Context
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions.options.BooleanOptionQuickActionVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions.programs.CleanSpotQuickActionVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions.programs.ExploreMapQuickActionVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions.programs.GoHomeQuickActionVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions.programs.ProgramQuickActionVM
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.ApplianceZoneHandling
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionItemModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus
import rx.Observable
import java.util.concurrent.atomic.AtomicInteger

class ApplianceQuickActionVM(
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val restClient: RestClient,
    private val selectedHomeApplianceModel: Observable<HomeApplianceModel>,
    private val daoImpl: DatabaseManager,
    private val context: Context,
    private val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider,
    private val moduleManager: ApplianceModuleRegistry,
    private val actionManager: NotificationActionRouter,
    private val fileManager: FileManager,
    private val permissionHandler: PermissionManager,
    private val account: Account?,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val userSettings: AppSettings,
    private val backendService: HubBackendProvider,
    private val dao: DatabaseManager,
    private val homeApplianceManager: HomeApplianceManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery
) : QuickActionItemGroup {

    /**
     * Holds the shared quick-action stream under the single key used in getWidgets; unsubscribeAll
     * is called on it only when activeCalls returns to zero.
     */
    private val observableCache = ObservableCache()
    /**
     * Number of current subscribers to getWidgets(); when it drops back to zero the cache is
     * emptied.
     */
    private var activeCalls = AtomicInteger(0)

    /**
     * The string is looked up through resourceHelper on every call rather than stored.
     */
    override fun getSubtitle(): String? = resourceHelper.getString(R.string.appliance_quickaction_section_title)

    /**
     * Emits false whenever the combined list is empty, including while the appliance is offline or
     * when no item supports its group.
     */
    override fun isAvailable(): Observable<Boolean> {
        // Shares the same cached stream as getWidgets(), so checking availability also counts as
        // a subscriber there.
        return getWidgets().map { it.isNotEmpty() }
    }

    /**
     * Each call wraps the one cached stream with its own subscribe and unsubscribe hooks. Example:
     * isAvailable and the widget list both subscribe, so the count is 2. When one leaves, the
     * count drops to 1 and the cache is kept. When the other leaves, the count reaches 0 and the
     * cache is emptied.
     */
    override fun getWidgets(): Observable<List<QuickActionItemModel>> {
        // Shared while subscribed; the cache is cleared once the last subscriber is gone
        return observableCache.getOrCreate("AppliancesQuickActionsVM.quickActions") {
            // switchMap drops the pipeline of the previous appliance as soon as a new model
            // arrives, so items of two appliances are never mixed.
            selectedHomeApplianceModel
                .switchMap(::buildQuickActions)
        }.doOnSubscribe {
            // The counter goes up for every subscription to this wrapper, not once per cache
            // entry.
            activeCalls.incrementAndGet()
        }.doOnUnsubscribe {
            // Only the transition to zero clears the cache. Any later getWidgets call then creates
            // a new stream through getOrCreate.
            if (activeCalls.decrementAndGet() == 0) {
                observableCache.unsubscribeAll()
            }
        }
    }

    /**
     * Returns a single empty list for a null model, and for a model whose base is null through the
     * elvis at the end. Otherwise it follows the online state.
     */
    private fun buildQuickActions(homeApplianceModel: HomeApplianceModel?): Observable<List<QuickActionItemModel>> {
        // The early return inside the elvis exits the whole function, so the chain below only runs
        // with a non-null model.
        return (homeApplianceModel ?: return Observable.just(emptyList()))
            .base?.observeOnline()?.distinctUntilChanged()
            ?.switchMap { usable ->
                if (usable) {
                    // A new set of item instances is created every time the online state turns
                    // true, because distinctUntilChanged only lets real changes through. Items
                    // whose supportsGroup rejects this appliance's group are discarded before any
                    // of their streams are subscribed.
                    val quickActionItemModels = createQuickActionItems(homeApplianceModel).filter {
                        it.supportsGroup(homeApplianceModel.applianceInformation.group)
                    }
                    // In RxJava 1, combineLatest over an empty source list completes without
                    // emitting. This branch makes sure subscribers still receive an empty list, so
                    // isAvailable can emit false.
                    if (quickActionItemModels.isEmpty()) {
                        Observable.just(emptyList())
                    } else {
                        // combineLatest emits only after every item's stream has produced at least
                        // one value, and it keeps the source order. Example: items A, B, C with B
                        // hidden give [A, null, C], which mapNotNull turns into [A, C]. When this
                        // combined stream is unsubscribed, because the appliance went offline, a
                        // new model arrived or the last subscriber left, each of its items has
                        // refresh called.
                        Observable.combineLatest(
                            quickActionItemModels.map {
                                // Each item is asked for visibility first; a hidden item
                                // contributes null here, which the combiner below drops.
                                it.observeDashVisibility().distinctUntilChanged().switchMap { visible -> if (visible) it.observeQuickActionItem() else Observable.just(null) }
                            }
                        ) { listOfQuickActionsItems -> listOfQuickActionsItems.mapNotNull { it as QuickActionItemModel? } }
                            .doOnUnsubscribe { quickActionItemModels.apply { forEach { it.refresh() } } }
                    }
                } else {
                    // When the appliance goes offline, an empty list replaces the previous one,
                    // and switchMap unsubscribes the previous combined stream.
                    Observable.just(emptyList())
                }
            } ?: Observable.just(emptyList())
    }

    /**
     * Creates one instance of every candidate item for the given appliance, without checking which
     * of them apply. Filtering by group happens in buildQuickActions and visibility in each item's
     * own stream. Only the optional button depends on a toggle at this point.
     */
    private fun createQuickActionItems(homeApplianceModel: HomeApplianceModel): List<QuickActionItem> {
        // takeIf on the view model itself yields this when the toggle is on and null otherwise,
        // and let only builds the item in the first case. The toggle is read once per list build,
        // so a change takes effect at the next rebuild.
        val myButton = takeIf { featureToggleProvider.getToggleProperty("FeatureToggle.My.Button").get() }
            ?.let { MyButtonQuickActionVM(resourceHelper, homeApplianceModel, eventBus, restClient, trackingManager) }
        // listOfNotNull drops the button when the toggle is off. The order here is the order of
        // the emitted list, since combineLatest and mapNotNull both keep it. The several oven
        // alarm clock items differ only in their setting key, with one instance per cavity key.
        return listOfNotNull(
            PowerQuickActionItemVM(
                resourceHelper,
                homeApplianceModel,
                eventBus,
                trackingManager,
                zoneHandling = ApplianceZoneHandling(homeApplianceModel)
            ),
            ChildLockQuickActionVM(resourceHelper, homeApplianceModel, eventBus, trackingManager, featureToggleProvider),
            AutoDoorQuickActionItemVM(resourceHelper, homeApplianceModel, eventBus, trackingManager),
            StopWatchQuickActionItemVM(
                resourceHelper,
                homeApplianceModel,
                eventBus,
                daoImpl,
                context,
                trackingManager,
                userSettings
            ),
            LightIndicatorQuickActionVM(
                resourceHelper,
                homeApplianceModel,
                eventBus,
                trackingManager,
                featureToggleProvider
            ),
            AmbientLightQuickActionVM(
                resourceHelper,
                homeApplianceModel,
                eventBus,
                context,
                trackingManager,
                featureToggleProvider
            ),

            HoodHeatingLampQuickAction(
                resourceHelper,
                homeApplianceModel,
                eventBus,
                trackingManager, featureToggleProvider
            ),

            OvenCavityLightQuickActionVM(
                resourceHelper = resourceHelper,
                homeApplianceModel = homeApplianceModel,
                eventBus = eventBus,
                trackingManager = trackingManager,
                featureToggleProvider = featureToggleProvider
            ),

            CupWarmerQuickActionVM(
                resourceHelper = resourceHelper,
                homeApplianceModel = homeApplianceModel,
                eventBus = eventBus,
                trackingManager = trackingManager,
                featureToggleProvider = featureToggleProvider
            ),
            DispenserQuickAction(
                resourceHelper,
                homeApplianceModel,
                eventBus,
                trackingManager,
                featureToggleProvider
            ),

            ExternalLightQuickActionItemVM(
                resourceHelper, homeApplianceModel, eventBus, context, daoImpl, trackingManager, featureToggleProvider
            ),
            BeanContainerQuickActionItemVM(
                resourceHelper,
                homeApplianceModel,
                trackingManager
            ),

            AlarmClockQuickActionItemVM(
                resourceHelper = resourceHelper,
                homeApplianceModel = homeApplianceModel,
                eventBus = eventBus,
                key = "BSH.Common.Setting.AlarmClock",
                trackingManager = trackingManager
            ),
            OvenAlarmClockQuickAction(
                resourceHelper = resourceHelper,
                homeApplianceModel = homeApplianceModel,
                eventBus = eventBus,
                key = "Cooking.Oven.Setting.Cavity.001.AlarmClock",
                trackingManager = trackingManager
            ),
            OvenAlarmClockQuickAction(
                resourceHelper = resourceHelper,
                homeApplianceModel = homeApplianceModel,
                eventBus = eventBus,
                key = "Cooking.Oven.Setting.Cavity.140.AlarmClock",
                trackingManager = trackingManager
            ),
            OvenAlarmClockQuickAction(
                resourceHelper = resourceHelper,
                homeApplianceModel = homeApplianceModel,
                eventBus = eventBus,
                key = "Cooking.Oven.Setting.Cavity.230.AlarmClock",
                trackingManager = trackingManager
            ),
            OvenAlarmClockQuickAction(
                resourceHelper = resourceHelper,
                homeApplianceModel = homeApplianceModel,
                eventBus = eventBus,
                key = "Cooking.Oven.Setting.Cavity.340.AlarmClock",
                trackingManager = trackingManager
            ),
            OvenAlarmClockQuickAction(
                resourceHelper = resourceHelper,
                homeApplianceModel = homeApplianceModel,
                eventBus = eventBus,
                key = "Cooking.Oven.Setting.Cavity.500.AlarmClock",
                trackingManager = trackingManager
            ),

            ExploreMapQuickActionVM(resourceHelper, homeApplianceModel, trackingManager, eventBus),

            GoHomeQuickActionVM(resourceHelper, homeApplianceModel, trackingManager),

            ProgramQuickActionVM(
                resourceHelper,
                homeApplianceModel,
                trackingManager,
                "ConsumerProducts.CleaningRobot.Program.Cleaning.CleanAll",
                {
                    // The options are passed as a function rather than a map, so the map is only
                    // produced when the item invokes it and not while the list is built.
                    mapOf(
                        "ConsumerProducts.CleaningRobot.Option.CleaningMode" to "ConsumerProducts.CleaningRobot.EnumType.CleaningModes.Standard",
                        "ConsumerProducts.CleaningRobot.Option.ReferenceMapId" to "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap"
                    )
                },
                HomeApplianceGroup.CLEANING_ROBOT,
            ),
            CleanSpotQuickActionVM(resourceHelper, homeApplianceModel, trackingManager),

            DetergentTabletsQuickActionItemVM(
                resourceHelper = resourceHelper,
                homeApplianceModel = homeApplianceModel,
                restClient = restClient,
                eventBus = eventBus,
                context = context,
                trackingManager = trackingManager,
                featureToggleProvider = featureToggleProvider,
                moduleManager = moduleManager,
                actionManager = actionManager,
                fileManager = fileManager,
                permissionHandler = permissionHandler,
                account = account,
                secureKeyValueStore = secureKeyValueStore,
                userSettings = userSettings
            ),

            BooleanOptionQuickActionVM(
                resourceHelper,
                homeApplianceModel,
                trackingManager,
                "Dishcare.Dishwasher.Option.SilenceOnDemand", HomeApplianceGroup.DISHWASHER
            ),

            DishwasherSpeedOnDemandQuickAction(resourceHelper, homeApplianceModel, eventBus, trackingManager, featureToggleProvider),
            HoodSettingsQuickActionItemVM(
                homeApplianceModel = homeApplianceModel,
                resourceHelper = resourceHelper,
                trackingManager = trackingManager,
                eventBus = eventBus,
                context = context,
                dao = dao,
                backendService = backendService,
                featureToggleProvider = featureToggleProvider,
                userSettings = userSettings,
                restClient = restClient,
                homeApplianceManager = homeApplianceManager,
                homeApplianceDiscovery = homeApplianceDiscovery,
                moduleManager = moduleManager
            ),
            QrScannerQuickActionItemVM(resourceHelper, homeApplianceModel, eventBus, trackingManager),
            myButton
        )
    }
}
