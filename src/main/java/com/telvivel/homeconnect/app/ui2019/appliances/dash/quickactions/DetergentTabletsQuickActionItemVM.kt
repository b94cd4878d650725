/*
 * Shows a dishwasher's remaining detergent tablet count as a dashboard quick action, colours it
 * against a low-tablet threshold, and opens a tablet settings modal when tapped. The flag, count
 * and threshold streams all come from the appliance view model observable. Each one casts that
 * model to DishwasherViewModelContract and emits a constant fallback when the cast fails. The
 * title, icon and enabled state are fixed single values, while visibility follows whether the
 * appliance is usable.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.LoggingBinder
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modal_views.ModalView
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence
import com.telvivel.homeconnect.app.modal_views.settings.actions.TabsLackSettingsView
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels.DishwasherViewModelContract
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionItemModel
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus
import rx.Observable

/**
 * Apart from resourceHelper, homeApplianceModel and trackingManager, each constructor argument is
 * used only to build TabsLackSettingsView in the click action.
 */
class DetergentTabletsQuickActionItemVM(
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModel: HomeApplianceModel,
    private val restClient: RestClient,
    private val eventBus: EventBus,
    private val context: Context,
    private val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider,
    private val moduleManager: ApplianceModuleRegistry,
    private val actionManager: NotificationActionRouter,
    private val fileManager: FileManager,
    private val permissionHandler: PermissionManager,
    private val account: Account?,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val userSettings: AppSettings
) : QuickActionItem {

    private val binder = LoggingBinder()

    private val observableCache = ObservableCache()

    /**
     * This is a getter, so every access builds a fresh mapped stream. A model that is not a
     * dishwasher maps to null instead of failing the cast.
     */
    private val dishwasherModel: Observable<DishwasherViewModelContract?>
        get() = homeApplianceModel.homeApplianceViewModelObservable.map { applianceModel ->
            applianceModel as? DishwasherViewModelContract
        }

    private val tabsLackFlag: Observable<Boolean>
        get() = dishwasherModel
            .flatMap {
                // A null model or a null decrementEnabled yields false, so the bottom indicator
                // stays hidden and the colour falls to the neutral branch.
                it?.decrementEnabled?.observe() ?: Observable.just(false)
            }
            .distinctUntilChanged()
    private val detergentTabletsCount: Observable<Int?>
        get() = dishwasherModel
            .flatMap {
                // A null count means the state text is empty and the colour stays neutral.
                it?.remainingCycles?.observe() ?: Observable.just(null)
            }
            .distinctUntilChanged()

    private val tabsLackThreshold: Observable<Int?>
        get() = dishwasherModel
            .flatMap {
                // The threshold is read from adjustMinutes. A missing value stays null here and
                // becomes 5 in observeContentColor.
                it?.adjustMinutes?.observe() ?: Observable.just(null)
            }
            .distinctUntilChanged()

    override fun observeTitle(): Observable<String> =
        Observable.just(resourceHelper.getString(R.string.appliance_quickaction_tabcounter_title))

    override fun observeDashVisibility(): Observable<Boolean> {
        // The tile's dashboard visibility depends only on whether the appliance is usable, not on
        // whether it is a dishwasher.
        return homeApplianceModel.applianceOperations.isUsable()
    }

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean =
        homeApplianceGroup == HomeApplianceGroup.DISHWASHER

    /**
     * Clears everything held by binder and observableCache, so the item can start its
     * subscriptions over.
     */
    override fun refresh() {
        binder.unbindAll()
        observableCache.unsubscribeAll()
    }

    override fun getQuickActionName() = "DETERGENT_TABLETS_QUICK_ACTION_ID"

    override fun getIdentifier() = "Tab Counter"

    override fun observeEnabled(): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun observeBottomIndicatorVisible(): Observable<Boolean> {
        // The indicator is shown exactly when the decrement flag is true.
        return tabsLackFlag
    }

    override fun observeQuickActionItem(): Observable<QuickActionItemModel> =
        super.observeQuickActionItem()

    /**
     * The returned listener ignores the View. It reads the current homeApplianceViewModel directly
     * rather than through the observable.
     */
    override fun getClickAction() =  { _: View ->
        homeApplianceModel.homeApplianceViewModel.let {
            // A tap on an appliance that is not a dishwasher does nothing, and no tap is tracked.
            if (it is DishwasherViewModelContract) {
                trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())
                // Posts a modal sequence holding a single TabsLackSettingsView built for this
                // dishwasher.
                eventBus.post(
                    OpenModalViewEvent(
                        ModalViewSequence(
                            ListUtils.listOf<ModalView>(
                                TabsLackSettingsView(
                                    context,
                                    resourceHelper,
                                    it,
                                    eventBus,
                                    restClient,
                                    moduleManager,
                                    actionManager,
                                    featureToggleProvider,
                                    fileManager,
                                    permissionHandler,
                                    account,
                                    secureKeyValueStore,
                                    userSettings,
                                    trackingManager,
                                    homeApplianceModel
                                )
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Null count gives empty text rather than a placeholder.
     */
    override fun observeStateText(): Observable<String> =
        detergentTabletsCount.map { count ->
            count?.toString().orEmpty()
        }

    /**
     * combineLatest emits only after the flag, count and threshold streams have each emitted at
     * least once. After that, a change in any of them recomputes the colour.
     */
    override fun observeContentColor(): Observable<Int> =
        Observable.combineLatest(tabsLackFlag, detergentTabletsCount, tabsLackThreshold) { lackFlag, tabs, threshold ->
            when {
                // For example, flag true, tabs 3 and threshold null gives a threshold of 5 and the
                // warning colour. Tabs 6 gives the primary colour. If the flag is false or the
                // count is null, the colour is onSurfaceColor1.
                lackFlag == true && tabs != null -> {
                    // Falls back to 5 tabs when no threshold is reported
                    val tabsThreshold = (threshold ?: 5).apply {
                        // Logs on every emission that reaches this branch, not only when the
                        // values change.
                        getLoggerFor(this@DetergentTabletsQuickActionItemVM).info(
                            "Current tabs: $tabs and current tabsLackThreshold: $this"
                        )
                    }
                    resourceHelper.getColorInt(
                        when {
                            // Zero tablets always shows the error colour, whatever the threshold
                            // is.
                            tabs == 0 -> R.attr.errorColor
                            // The comparison is strict, so a count equal to the threshold (5 with
                            // 5) shows the warning colour.
                            tabs > tabsThreshold -> R.attr.primaryColor
                            else -> R.attr.warningColor
                        }
                    )
                }
                else -> resourceHelper.getColorInt(R.attr.onSurfaceColor1)
            }
        }

    override fun observeIcon(): Observable<Drawable?> {
        return Observable.just(resourceHelper.getDrawableById(R.drawable.feature_tabcounter_appliances_icon))
    }

    /**
     * Delegates to the interface's default tracking with the appliance tracking data passed in
     * from the click action.
     */
    override fun trackQuickActionTap(trackingManager: TrackingManager, applianceTrackingContextData: Map<String, Any>) {
        super.trackQuickActionTap(trackingManager, applianceTrackingContextData)
    }
}
