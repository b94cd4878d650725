/*
 * Quick action for hobs that opens the hood settings as a modal. It is shown only while the
 * ventilation flag and the appliance's usability both hold, and its icon, title, colour and fixed
 * enabled/indicator values are single-value observables. A tap on a HobViewModel posts an
 * OpenModalViewEvent whose only modal is a QuickActionViewModel. That modal receives an observable
 * chain, not a finished list: appliance view model → ApplianceSettingsViewModel restricted to the
 * hood settings group → its setting items.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.base.LoggingBinder
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modal_views.ModalView
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence
import com.telvivel.homeconnect.app.modal_views.settings.actions.QuickActionViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances.ApplianceSettingsViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.hob.viewmodels.HobViewModel
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func1

open class HoodSettingsQuickActionItemVM(
    private val homeApplianceModel: HomeApplianceModel,
    private val resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val eventBus: EventBus,
    private val context: Context,
    private val dao: DatabaseManager,
    private val backendService: HubBackendProvider,
    private val featureToggleProvider: FeatureToggleProvider,
    private val userSettings: AppSettings,
    private val restClient: RestClient,
    private val homeApplianceManager: HomeApplianceManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val moduleManager: ApplianceModuleRegistry,
) : QuickActionItem {
    /**
     * Nothing in this class adds to lifecycle or registry; refresh is the only place either is
     * touched, and it clears both.
     */
    private val lifecycle = ObservableCache()
    private val registry = LoggingBinder()
    private val ventilationSettingKey = "Cooking.Hob.Setting.Ventilation"
    private val settingsGroupKey = "SettingsGroup.HoodSettings"


    /**
     * Combines the ventilation flag with isUsable(); distinctUntilChanged stops repeated equal
     * results from re-emitting, so the dashboard only sees actual visibility changes.
     */
    override fun observeDashVisibility(): Observable<Boolean> {
        return RxUtils.andAllOf(
                homeApplianceModel.base.observeFlag(ventilationSettingKey),
                homeApplianceModel.applianceOperations.isUsable()
        ).distinctUntilChanged()
    }

    override fun observeEnabled(): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun observeBottomIndicatorVisible(): Observable<Boolean> {
        return Observable.just(false)
    }

    override fun observeStateText(): Observable<String> {
        return Observable.just(null)
    }

    override fun refresh() {
        lifecycle.unsubscribeAll()
        registry.unbindAll()
    }

    override fun observeIcon(): Observable<Drawable?> {
        return Observable.just(resourceHelper.getDrawableById(R.drawable.feature_hoodsettings_appliances_icon))
    }

    override fun observeContentColor(): Observable<Int> {
        return Observable.just(resourceHelper.getColorInt(R.attr.onSurfaceColor1))
    }

    override fun observeTitle(): Observable<String> {
        return Observable.just(resourceHelper.getString(R.string.hood_setting_quick_action_title))
    }

    /**
     * The identifier is the ventilation setting key, the same key that drives visibility.
     */
    override fun getIdentifier(): String {
        return ventilationSettingKey
    }

    /**
     * Only HOB returns true; every other group is unsupported.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        return homeApplianceGroup == HomeApplianceGroup.HOB
    }

    override fun getClickAction() = { _: View ->
        if (homeApplianceModel.homeApplianceViewModel is HobViewModel) {
            trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())
            // Creating the chain does not build settings yet; the ApplianceSettingsViewModel is
            // created when the emitted appliance view model passes through the map.
            eventBus.post(OpenModalViewEvent(ModalViewSequence(ListUtils.listOf<ModalView>(QuickActionViewModel(context, resourceHelper, settingItemsObservable())))))
        }
    }

    /**
     * switchMap drops the item stream of the previous settings view model whenever a new one
     * arrives, so the modal only follows the latest appliance view model.
     */
    private fun settingItemsObservable() =
        applianceSettingsObservable().switchMap(SettingItemsMapper)

    private fun applianceSettingsObservable() = run {
        // The asset is read and decoded as UTF-8 once per call, which happens on every tap, before
        // any appliance view model is emitted; all view models built from that chain share this
        // string.
        val detailedSettings = resourceHelper.readAssetBytes("settings/DetailedSettings.json").toString(charset = Charsets.UTF_8)
        // A null appliance view model maps to null, which SettingItemsMapper turns into an empty
        // item list rather than an error.
        homeApplianceModel.homeApplianceViewModelObservable.map { model ->
            model?.let {
                // settingsGroupKey limits this settings view model to the hood settings group, so
                // only those items reach the modal.
                ApplianceSettingsViewModel(
                    dao,
                    resourceHelper,
                    backendService,
                    eventBus,
                    featureToggleProvider,
                    userSettings,
                    restClient,
                    model,
                    detailedSettings,
                    homeApplianceManager,
                    homeApplianceDiscovery,
                    moduleManager,
                    settingsGroupKey,
                    trackingManager
                )
            }
        } ?: Observable.just<ApplianceSettingsViewModel?>(null)
    }

    /**
     * Named object so switchMap gets a single shared mapper; a null settings view model maps to an
     * empty item list.
     */
    private object SettingItemsMapper : Func1<ApplianceSettingsViewModel?, Observable<out List<SettingItemViewModel>>?> {
        /**
         * Example: a null input yields one emission of an empty list, so the modal shows no items
         * instead of waiting.
         */
        override fun call(settingsViewModel: ApplianceSettingsViewModel?): Observable<out List<SettingItemViewModel>>? {
            return settingsViewModel?.settingItems ?: Observable.just(emptyList<SettingItemViewModel>())
        }
    }

    /**
     * A fixed name that differs from getIdentifier, which returns the ventilation key.
     */
    override fun getQuickActionName() = "HOB_SETTINGS_QUICK_ACTION_ID"
}
