/*
 * Builds the appliance dash as one reactive list of recycler items. The selected model comes from
 * the repository's models and selectedId, and everything else hangs off it. dashItems combines the
 * selector strip with the selected appliance's cards, and switchMap discards and rebuilds all
 * per-appliance view models whenever the selection changes. The init block pushes each selection
 * into the notification provider and the navigation source, and the resulting notifications come
 * back through notificationViewModel into the notification card. Tile taps write selectedId, which
 * closes the loop by changing selectedModel.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash

import android.app.Application
import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.dashboard.appliances.notifications.provider.ApplianceNotificationProvider
import com.telvivel.homeconnect.app.event_bus.StartPairingEvent
import com.telvivel.homeconnect.app.event_bus.UpdateApplianceOrderEvent
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.livingimage.LivingImageProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.OtherAssetDao
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.navigation.NavigationItemModel
import com.telvivel.homeconnect.app.navigation.NavigationSource
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.ApplianceSelectorItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.DashStatusItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.GuidedRecipeMonitoringItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.MediaLastItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.MonitoringItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.NotificationItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.QuickActionsItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.SmartHygieneMonitoringItem
import com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView.GuidedRecipeMonitoringViewVMImpl
import com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView.MonitoringViewModelFactory
import com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView.SmartHygieneMonitoringViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions.ApplianceQuickActionVM
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.DashStatusViewVM
import com.telvivel.homeconnect.app.ui2019.appliances.media.ApplianceMediaView
import com.telvivel.homeconnect.app.ui2019.appliances.media.ImageMediaVMImpl
import com.telvivel.homeconnect.app.ui2019.appliances.media.LastImageMetaInfo
import com.telvivel.homeconnect.app.ui2019.appliances.media.MediaProviderImpl
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.appliances.tiles.BaseApplianceTileVM
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileAccessibility
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileModel
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.dashapplianceselector.DashApplianceSelectorItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.SettingsNavigationItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.TitleViewItem
import com.telvivel.homeconnect.app.ui2019.widgets.media.MediaLastItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerViewVMImpl
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.ObservableValue
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Action1
import rx.functions.Func0
import rx.schedulers.Schedulers

/**
 * View model of the appliance dash: the selector strip of all appliances, and for the selected
 * appliance its status, notifications, monitoring views, latest image, quick actions and
 * navigation entries. With no appliance the add-appliance hint is shown instead.
 */
class AppliancesDashViewModel(
    private val application: Application,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    private val resourceHelper: ResourceHelper,
    private val fileManager: FileManager,
    private val otherAssetDao: OtherAssetDao,
    private val eventBus: EventBus,
    private val account: ObservableValue<Account>,
    private val dao: DatabaseManager,
    private val restClient: RestClient,
    private val trackingManager: TrackingManager,
    selectedApplianceId: String?,
    private val actionManager: NotificationActionRouter,
    private val applianceNotificationProvider: ApplianceNotificationProvider,
    private val appSectionKeys: Map<String, Any>,
    private val dashNavigation: NavigationSource,
    private val featureToggleProvider: FeatureToggleProvider,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val userSettings: AppSettings,
    private val permissionHandler: PermissionManager,
    private val moduleManager: ApplianceModuleRegistry,
    private val backendService: HubBackendProvider,
    private val homeApplianceManager: HomeApplianceManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery
) : BaseViewModel(application) {

    // The preselected id from the navigation arguments; a tile selection replaces it.
    private val selectedId: Value2<String?> = Value2.create(selectedApplianceId)

    // Last selected model, read synchronously for tracking.
    private var currentModel: HomeApplianceModel? = null

    /**
     * Created once and shared by every selection. Its content follows the selected appliance only
     * because init replaces its notifications from the provider.
     */
    private val notificationViewModel = NotificationRecyclerViewVMImpl(resourceHelper, actionManager)

    /**
     * The model with the selected id, else the first appliance; null while there is none.
     */
    private val selectedModel: Observable<HomeApplianceModel?> =
        Observable.combineLatest(homeApplianceModelRepo.observeModels(), selectedId.observe()) { models, id ->
            models.firstOrNull { it.applianceInformation.key == id } ?: models.firstOrNull()
        }.distinctUntilChanged()

    /**
     * The two bindings form a loop: the first sets the provider's selected appliance, which
     * changes the notifications that the second binding forwards.
     */
    init {
        // The selected appliance feeds the notification provider and the navigation entries.
        bindings.trackOn(selectedModel, Action1 { model ->
            currentModel = model
            // Setting this changes applianceNotificationProvider.notifications, which the next
            // binding passes on to the notification card.
            applianceNotificationProvider.selectedAppliance.set(model)
            dashNavigation.getAppliances().set(model)
        }, Schedulers.computation(), Schedulers.computation())
        // distinctUntilChanged keeps an equal notification list from being set again.
        bindings.trackOn(applianceNotificationProvider.notifications.distinctUntilChanged(), Action1 { notifications ->
            notificationViewModel.setNotifications(notifications)
        }, Schedulers.computation(), Schedulers.computation())
    }

    /**
     * Null until the first binding in init has run, because currentModel is only written there.
     */
    fun selectedApplianceModel(): ApplianceInfoProvider? = currentModel?.applianceTracking

    /**
     * For example, a selected model whose type() returns "Oven" gives "Appliances.Oven.Dash". With
     * no model selected yet, the result is "Appliances.Dash".
     */
    fun screenName(): String = currentModel?.let { "Appliances.${it.applianceInformation.type()}.Dash" } ?: "Appliances.Dash"

    /**
     * Emits null while the repository has no appliances, since selectedModel is then null.
     */
    fun applianceIdObservable(): Observable<String?> = selectedModel.map { it?.applianceInformation?.key }

    /**
     * Each execution tracks the tap together with the section keys and then posts a pairing event.
     * The empty observable makes the command finish at once.
     */
    fun addApplianceCommand(): Command = FunctionCommand(Func0<Observable<*>> {
        trackingManager.trackActionWithData("Tap.AddAppliance", appSectionKeys)
        eventBus.post(StartPairingEvent())
        Observable.empty<Any>()
    })

    fun addApplianceDescription(): Observable<String> =
        Observable.just(resourceHelper.getString(R.string.appliances_dash_add_appliance_description))

    fun addApplianceIcon(): Observable<Drawable> =
        Observable.just(resourceHelper.getDrawableById(R.drawable.plus_small_icon))

    fun addApplianceButtonText(): Observable<String> =
        Observable.just(resourceHelper.getString(R.string.appliances_dash_add_appliance_button))

    /**
     * True only while the repository reports no appliances, the same state in which selectedModel
     * is null and no cards are built.
     */
    fun addApplianceVisible(): Observable<Boolean> = homeApplianceModelRepo.observeHasAppliances().map { !it }

    /**
     * Drops the shared dash items, so the per-appliance view models are built anew when the
     * fragment subscribes again on resume.
     */
    fun pause() {
        observableCache.unsubscribeAll()
    }

    /**
     * Stored under a fixed key, so repeated calls share one stream until pause clears the cache.
     * listOfNotNull leaves out the selector when no appliance is selected. For example, a selector
     * plus three cards gives four items, and with no appliance the list is empty.
     */
    fun dashItems(): Observable<List<ControlsRecyclerItem>> = observableCache.getOrCreate("AppliancesDashViewModel.dashItems") {
        Observable.combineLatest(observeSelector(), selectedModel.switchMap { model ->
            model?.let { observeApplianceItems(it) } ?: Observable.just(emptyList())
        }) { selector, items -> listOfNotNull(selector) + items }
    }

    /**
     * An empty model list is answered with an empty tile list, because combineLatest over no
     * sources would never emit and would block the whole selector. The selector is rebuilt on
     * every tile, selection or navigation emission.
     */
    private fun observeSelector(): Observable<ControlsRecyclerItem?> =
        Observable.combineLatest(
            homeApplianceModelRepo.observeModels().switchMap { models ->
                if (models.isEmpty()) Observable.just(emptyList())
                else Observable.combineLatest(models.map { createTile(it) }) { tiles -> tiles.map { it as ApplianceTileModel } }
            },
            selectedModel,
            dashNavigation.observeSelectedItem()
        ) { tiles, model, firstEntry ->
            model?.let {
                // The selection callback writes selectedId and so feeds back into selectedModel.
                // The long-click callback forwards to the tile with the same identifier and does
                // nothing if there is none. Reordering is posted as an event rather than applied
                // here.
                ApplianceSelectorItem(tiles.map { tile ->
                    DashApplianceSelectorItemModel(tile.identifier, tile.title, tile.titleTextColor, tile.subTitle,
                        tile.subTitleTextColor, tile.image, tile.imageOverlayColor, tile.brandLogo, tile.isDemo)
                }, it.applianceInformation.key, firstEntry,
                    { id -> selectedId.set(id) },
                    { _, anchor -> firstEntry?.clickAction?.invoke(anchor, true) },
                    { id -> tiles.firstOrNull { tile -> tile.identifier == id }?.longClickAction?.invoke() },
                    { fromId, toId -> eventBus.post(UpdateApplianceOrderEvent(fromId, toId)) })
            }
        }

    /**
     * A new tile view model is built for each model every time the repository emits. Only its
     * model stream is kept, for the combineLatest in observeSelector.
     */
    private fun createTile(model: HomeApplianceModel): Observable<ApplianceTileModel> {
        val accessibilityData = ApplianceTileAccessibility(
            resourceHelper.getString(R.string.dash_appliance_tile_click_action_accessibility_info),
            resourceHelper.getString(R.string.dash_appliance_tile_long_press_action_accessibility_info))
        // account.get() is read once here, while LivingImageProvider receives the observable
        // account itself.
        val tileVM = BaseApplianceTileVM(
            model,
            LivingImageProvider(resourceHelper, account, fileManager, otherAssetDao, model),
            resourceHelper,
            eventBus = eventBus,
            account = account.get(),
            accessibilityData = accessibilityData)
        return tileVM.model
    }

    /**
     * The cards of one appliance in their order on the dash; hidden cards are left out.
     */
    private fun observeApplianceItems(model: HomeApplianceModel): Observable<List<ControlsRecyclerItem>> {
        // The card view models get a one-value stream of this fixed model. A different selection
        // reaches them only through new instances built by the switchMap in dashItems.
        val modelObservable = Observable.just(model)
        // With Map plus, a key present in both maps takes its value from appSectionKeys.
        val trackingContext = model.applianceTracking.getInfo() + appSectionKeys
        val statusVM = DashStatusViewVM(modelObservable, resourceHelper)
        val monitoringVM = MonitoringViewModelFactory.create(model, resourceHelper, eventBus, featureToggleProvider)
        val quickActionVM = ApplianceQuickActionVM(resourceHelper, eventBus, restClient, modelObservable, dao, application,
            trackingManager, featureToggleProvider, moduleManager, actionManager, fileManager, permissionHandler, account.get(),
            secureKeyValueStore, userSettings, backendService, dao, homeApplianceManager, homeApplianceDiscovery)
        val smartHygieneVM = SmartHygieneMonitoringViewModel(application, modelObservable, featureToggleProvider, resourceHelper,
            eventBus, trackingManager, trackingContext)
        val mediaVM = ImageMediaVMImpl(Observable.just<HomeApplianceModel?>(model), resourceHelper, restClient, eventBus, trackingManager,
            MediaProviderImpl(account.observe(), Observable.just(model.applianceInformation.key)), featureToggleProvider)
        // Only the COOK_PROCESSOR group gets a guided-recipe view model. Other groups emit a
        // single null, which gives combineLatest a value, and listOfNotNull then drops it.
        val guidedRecipe: Observable<ControlsRecyclerItem?> = if (model.applianceInformation.group == HomeApplianceGroup.COOK_PROCESSOR) {
            GuidedRecipeMonitoringViewVMImpl(bindings, model, resourceHelper, eventBus, featureToggleProvider, restClient,
                trackingManager, trackingContext).monitoringViewState.map { GuidedRecipeMonitoringItem(it, resourceHelper) }
        } else {
            Observable.just(null)
        }
        // The list order is the card order on the dash. Each source must emit at least once before
        // the combined list emits, so one silent source hides every card of the appliance.
        val sources: List<Observable<List<ControlsRecyclerItem>>> = listOf(
            statusVM.statusItemViewModels().map { if (it.isEmpty()) emptyList() else listOf(DashStatusItem(it)) },
            Observable.combineLatest(notificationViewModel.isEmpty, notificationViewModel.notifications) { expanded, notifications ->
                if (notifications.isEmpty()) emptyList() else listOf(NotificationItem(expanded, notifications))
            },
            monitoringVM.displayState.map { if (it.isControlVisible) listOf(MonitoringItem(it)) else emptyList() },
            guidedRecipe.map { listOfNotNull(it) },
            smartHygieneVM.viewState.map {
                if (it.smartSystemHygieneIsActive) listOf(SmartHygieneMonitoringItem(it, resourceHelper)) else emptyList()
            },
            mediaVM.observeDashVisibility().switchMap { visible ->
                if (visible) observeMediaItem(mediaVM).map { listOf(it) } else Observable.just(emptyList())
            },
            quickActionVM.getWidgets().map {
                // The quick-actions title uses the view model's hash code as its id. It is added
                // only together with a non-empty widget list, as two items.
                if (it.isEmpty()) emptyList()
                else listOf(TitleViewItem(quickActionVM.hashCode(), quickActionVM.getSubtitle()), QuickActionsItem(it))
            },
            dashNavigation.navigationEntries().map { entries: List<NavigationItemModel> ->
                if (entries.isEmpty()) emptyList()
                else listOf(TitleViewItem(dashNavigation.hashCode(), dashNavigation.getTitle())) + entries.map { SettingsNavigationItem(it) }
            }
        )
        // flatMap joins the per-source lists in source order. For example, status [1],
        // notifications [] and quick actions [2] give three items. The cast is needed because the
        // combiner receives its arguments untyped.
        return Observable.combineLatest(sources) { lists ->
            lists.flatMap {
                @Suppress("UNCHECKED_CAST")
                it as List<ControlsRecyclerItem>
            }
        }
    }

    /**
     * The latest-image card: file path, share and click actions, the three info slots and the
     * capture time, all as the media view model emits them.
     */
    private fun observeMediaItem(mediaVM: ApplianceMediaView): Observable<ControlsRecyclerItem> =
        Observable.combineLatest(listOf(mediaVM.observeTitle(), mediaVM.observeShowEmpty(), mediaVM.observeLastImageClicks(),
            mediaVM.observeCloseClicks(), mediaVM.observeBackClicks(), mediaVM.observeSubtitle())) { args ->
            MediaLastItem(MediaLastItemModel(args[0] as String?, args[1] as Boolean, mediaVM.onClick, args[2] as LastImageMetaInfo?,
                args[3] as LastImageMetaInfo?, args[4] as LastImageMetaInfo?, args[5] as String?, mediaVM.onBindView))
        }
}
