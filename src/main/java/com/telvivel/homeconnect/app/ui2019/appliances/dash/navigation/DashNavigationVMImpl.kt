/*
 * Builds the entries of an appliance's dashboard navigation. Each time the observed appliance
 * changes, it creates a fixed list of navigation item view models and keeps those that support the
 * appliance's group. It then emits the widget models of the items that are currently visible. The
 * list is empty when no appliance is set, or when the appliance reports a service error together
 * with an error state other than NONE. The entry stream lives in a shared cache and its
 * subscribers are counted, so the cache is released when the last subscriber leaves.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.applianceinformation.ApplianceInformationPresenter
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.ApplianceHotlineNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.ApplianceInformationNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.ApplianceVideosNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.CleaningRobotMapNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.CoffeePlaylistNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.ConnectedDryNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.ControlDashNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.CookProcessorAutomaticNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.CookProcessorGuidedNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.EasyStartDashNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.InventoryListDashNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.NavigationItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.RefrigerationContentsDashNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.SettingsDashNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.StatisticsDashNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.UserManualNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items.VCRTaskPlanningNavigationItemVM
import com.telvivel.homeconnect.app.ui2019.appliances.documents.ApplianceDocumentsHelper
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.navigation.NavigationItemModel
import com.telvivel.homeconnect.app.navigation.NavigationSource
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.ErrorState
import com.telvivel.homeconnect.hcpservice.ServiceState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import rx.Observable
import java.util.concurrent.atomic.AtomicInteger

/**
 * DashView VM implementation
 */
class DashNavigationVMImpl(private val resourceHelper: ResourceHelper,
                           private val trackingManager: TrackingManager,
                           private val trackingContext: Map<String, String>,
                           private val eventBus: EventBus,
                           private val featureToggleProvider: FeatureToggleProvider,
                           private val applianceDocumentsHelper: ApplianceDocumentsHelper) : NavigationSource {

    /**
     * Holds the navigationEntries chain under one fixed key, so every call asks the cache for the
     * same entry instead of building a new item pipeline.
     */
    private val observableCache = ObservableCache()
    /**
     * Counts the live subscriptions to navigationEntries. When the count drops back to zero, the
     * cache's subscriptions are released.
     */
    private var pendingCount = AtomicInteger(0)
    /**
     * Set once in init from the Statistics.json asset. If parsing fails, it holds whatever was
     * collected before the failure.
     */
    private val applianceTypes: List<String>
    private val statisticsKeys: List<String>

    init {
        // The first value of the pair holds the appliance types and the second holds the
        // statistics keys. Each list is free of duplicates because both were collected in sets.
        val (types, keys) = readStatisticsTypes()
        applianceTypes = types
        statisticsKeys = keys
    }

    private val title: String? = resourceHelper.getString(R.string.dashview_navigation_view_title)

    /**
     * Source appliance for navigationEntries. Each value it emits restarts the whole item pipeline
     * there.
     */
    private val appliances: Value2<HomeApplianceModel> = Value2.create()

    override fun getTitle(): String? = title

    override fun getAppliances(): Value2<HomeApplianceModel> = appliances

    /**
     * True exactly when at least one entry is visible. Because it subscribes through
     * navigationEntries, it also adds to pendingCount.
     */
    override fun observeEnabled(): Observable<Boolean> {
        return navigationEntries().map {
            it.isNotEmpty()
        }
    }

    override fun navigationEntries(): Observable<List<NavigationItemModel>> {
        return observableCache.getOrCreate("DashNavigationVMImpl.navigationEntries") {
            // switchMap drops the previous appliance's pipeline as soon as a new model arrives. A
            // null model maps to an empty list.
            appliances.observe().switchMap { model ->
                model?.let { appliance ->
                    errorStateObservable(appliance).distinctUntilChanged().switchMap { errorState ->
                        if (!errorState) {
                            // Reached only while the appliance is not in error. The
                            // distinctUntilChanged above means the items are rebuilt only when the
                            // error flag actually flips.
                            visibleItemsObservable(appliance)
                        } else {
                            Observable.just(emptyList())
                        }
                    }
                } ?: Observable.just(emptyList())
            }
        }.doOnSubscribe {
            // These hooks sit outside the cached observable, so every subscription is counted,
            // including the one made by observeEnabled.
            pendingCount.incrementAndGet()
        }.doOnUnsubscribe {
            // With two subscribers, the first unsubscribe takes the count from 2 to 1 and keeps
            // the cache. The second takes it from 1 to 0 and calls unsubscribeAll.
            if (pendingCount.decrementAndGet() == 0) {
                observableCache.unsubscribeAll()
            }
        }
    }

    /**
     * Create tracking parameters to be used in navigation items.
     */
    private fun createTrackingParams(homeApplianceModel: HomeApplianceModel) = homeApplianceModel.applianceTracking.getInfo().toMutableMap().apply {
        // The context entries are put after the appliance's own tracking info, so when both have
        // the same key, the value from trackingContext wins.
        trackingContext.forEach { trackingParams ->
            put(trackingParams.key, trackingParams.value)
        }
    }

    /**
     * Walks data, then each settings list, then each setting. It collects every String inside
     * homeApplianceTypes and each String key. For example, data [{settings [{key "a",
     * homeApplianceTypes ["X","Y"]}, {key "a"}]}] gives types [X, Y] and keys [a].
     */
    private fun readStatisticsTypes(): Pair<List<String>, List<String>> {
        val types = mutableSetOf<String>()
        val keys = mutableSetOf<String>()
        // Any failure is logged, including a missing asset or a hard cast on data or settings that
        // does not match. The method then returns what was gathered up to that point.
        try {
            Gson().run {
                val content = String(resourceHelper.readAssetBytes("settings/Statistics.json"))
                // The anonymous TypeToken subclass keeps the generic Map type, which Gson needs to
                // parse the top level.
                val type = object: TypeToken<Map<String, Any>>() {}.type
                (fromJson(content, type) as Map<*, *>)
                        .get(DATA_KEY)?.let { data ->
                            (data as List<*>).forEach {
                                (it as Map<*, *>).get(SETTINGS_KEY)?.let { settings ->
                                    (settings as List<*>).forEach {
                                        (it as Map<*, *>).apply {
                                            get(HOME_APPLIANCE_TYPES_KEY)?.let { applianceTypes ->
                                                (applianceTypes as? List<*>)?.forEach {
                                                    // Entries that are not Strings are skipped. If
                                                    // homeApplianceTypes is not a list, the safe cast
                                                    // ignores it without throwing.
                                                    if (it is String) types.add(it)
                                                }
                                            }
                                            get(KEY)?.let {
                                                if (it is String) keys.add(it)
                                            }
                                        }
                                    }
                                }

                            }
                        }
            }
        } catch (e: Exception) {
            getLoggerFor(this).error("Error parsing statistics Json", e)
        }
        // mutableSetOf keeps insertion order, so both lists follow the order of the file.
        return types.toList() to keys.toList()
    }

    /**
     * True only when the service state is ERROR and the error state is non-null and not NONE.
     * combineLatest emits nothing until both streams have emitted.
     */
    private fun errorStateObservable(model: HomeApplianceModel) =
        Observable.combineLatest(
            model.baseRx.serviceState(),
            model.baseRx.errorState().distinctUntilChanged(),
            { serviceState, errorState -> serviceState == ServiceState.ERROR && errorState != null && errorState != ErrorState.NONE }
        )

    /**
     * Each supported item becomes a stream that emits its widget model while the item is visible
     * and null while it is hidden. combineLatest emits once every item's stream has produced a
     * value. mapNotNull drops the hidden ones while keeping the items' order.
     */
    private fun visibleItemsObservable(model: HomeApplianceModel): Observable<List<NavigationItemModel>> {
        // Items outside the appliance's group are filtered out before anything is subscribed, so
        // their visibility is never observed.
        val items = createNavigationItems(model).filter { it.supportsGroup(model.applianceInformation.group) }
        return if (items.isEmpty()) {
            // Emits an explicit empty list instead of combining zero streams.
            return Observable.just(emptyList())
        } else {
            // fold array of items into array of observables which trigger if the item is visible by using the observeDashVisibility method
            items.map { item -> item.observeDashVisibility().distinctUntilChanged().switchMap { visible -> if (visible) item.observeWidget() else Observable.just(null) } }
                .let { list -> Observable.combineLatest(list) { itemModels -> itemModels.mapNotNull { it as NavigationItemModel? } } }
        }
    }

    /**
     * The order of this list is the order of the entries on the dashboard. New items appear
     * wherever they are inserted here.
     */
    private fun createNavigationItems(model: HomeApplianceModel) : List<NavigationItem>  {
        // Built once per appliance, and the same mutable map instance is handed to every item.
        val trackingParams = createTrackingParams(model)
        return listOf(
            RefrigerationContentsDashNavigationItemVM(resourceHelper, trackingManager, trackingParams, model),
            InventoryListDashNavigationItemVM(resourceHelper, trackingManager, trackingParams, model),
            CleaningRobotMapNavigationItemVM(resourceHelper, trackingManager, trackingParams, model),
            ControlDashNavigationItemVM(resourceHelper, trackingManager, trackingParams, model),
            ApplianceVideosNavigationItemVM(trackingManager, trackingParams, model, featureToggleProvider),
            VCRTaskPlanningNavigationItemVM(trackingManager, trackingParams, model),
            EasyStartDashNavigationItemVM(resourceHelper, trackingManager, trackingParams, model),
            CoffeePlaylistNavigationItemVM(resourceHelper, trackingManager, trackingParams, model),
            ConnectedDryNavigationItemVM(trackingManager, trackingParams, model),
            StatisticsDashNavigationItemVM(resourceHelper, trackingManager, trackingParams, model, applianceTypes, statisticsKeys),
            CookProcessorGuidedNavigationItemVM(trackingManager, trackingParams, model, eventBus),
            CookProcessorAutomaticNavigationItemVM(trackingManager, trackingParams, model),
            UserManualNavigationItemVM(resourceHelper, trackingManager, trackingParams, model, eventBus, applianceDocumentsHelper, featureToggleProvider),
            ApplianceHotlineNavigationItemVM(resourceHelper, trackingManager, trackingParams, model),
            ApplianceInformationNavigationItemVM(resourceHelper, trackingManager, trackingParams, model, ApplianceInformationPresenter(resourceHelper, model)),
            SettingsDashNavigationItemVM(resourceHelper, trackingManager, trackingParams, model))
    }
}

/**
 * Field names that readStatisticsTypes looks up in Statistics.json. They must match the asset's
 * JSON exactly.
 */
private const val DATA_KEY = "data"
private const val SETTINGS_KEY = "settings"
private const val HOME_APPLIANCE_TYPES_KEY = "homeApplianceTypes"
private const val KEY = "key"
