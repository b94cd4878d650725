/*
 * Supplies the appliances section of the settings screen. The section is shown only while the
 * appliance model repository reports at least one model, and it takes its items from an
 * AppliancesSettingsViewModel built with the shared "all settings" filter plus an appliances
 * filter. The constructor subscribes to the same observeModels() stream through the inherited
 * binder, so both the visibility and the empty-list action follow every emission of the
 * repository.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances

import android.content.Context
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.account.AppliancesSettingsViewModel
import com.telvivel.homeconnect.app.settings.BaseSettingFilter
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import org.greenrobot.eventbus.EventBus
import ma.bindings.property.BaseProperty
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1

/**
 * dao, resourceHelper, userSettings, context and backendService go to BaseSettingFilter. The
 * remaining arguments are kept to build the items view model and to watch the model repository.
 */
@Marker
open class AppliancesSettingsSectionViewModel(dao: DatabaseManager,
                                              resourceHelper: ResourceHelper,
                                              userSettings: AppSettings,
                                              context: Context,
                                              backendService: HubBackendProvider,
                                              private val eventBus: EventBus?,
                                              private val restClient: RestClient,
                                              private val account: BaseProperty<Account>,
                                              private val trackingManager: TrackingManager,
                                              private val homeApplianceModelRepo: HomeApplianceModelRepo) : BaseSettingFilter(dao, resourceHelper, userSettings, context, backendService) {

    init {
        // Each emission of an empty model list fires the inherited actionCommand with this section
        // as its argument, and non-empty lists do nothing here. The subscription is handed to the
        // binder instead of being kept in a field.
        super@AppliancesSettingsSectionViewModel.binder.track(homeApplianceModelRepo.observeModels(), Action1 { applianceModels ->
            if (applianceModels.isEmpty()) {
                super@AppliancesSettingsSectionViewModel.actionCommand.fire(this)
            }
        })

    }

    /**
     * Maps each model list to a flag: for example, two models give true and zero models give
     * false.
     */
    override fun isVisible(): Observable<Boolean> = homeApplianceModelRepo.observeModels().map(NonEmptyApplianceModelsFunc)

    object NonEmptyApplianceModelsFunc : Func1<List<HomeApplianceModel>, Boolean> {
        // Returns null, not false, when the emitted list is itself null, so isVisible can emit
        // null in that case.
        override fun call(applianceModels: List<HomeApplianceModel>?): Boolean? {
            return applianceModels?.isNotEmpty()
        }
    }

    /**
     * Creates a new AppliancesSettingsViewModel on each call and returns only its settingItems
     * stream. The filter list holds allSettingsFilter first and the appliances filter second, and
     * observeFilterEnabled() is forwarded unchanged.
     */
    override fun createSettingItemsSource(): Observable<List<SettingItemViewModel>> {
        val applianceFilter = ValueControlViewModel(APPLIANCES_FILTER_KEY, resourceHelper.getString(R.string.settings_appliances_title_label))

        return AppliancesSettingsViewModel(context, resourceHelper, eventBus, restClient, account, dao, trackingManager, ListUtils.listOf(allSettingsFilter, applianceFilter), observeFilterEnabled(), homeApplianceModelRepo).settingItems
    }

    override fun getSubtitle(): Observable<String> = Observable.just(resourceHelper.getString(R.string.profile_section_my_home_appliances))

    /**
     * The description is a fixed resource string, while the title and the subtitle both use the
     * same profile_section_my_home_appliances resource.
     */
    override fun getDescription(): Observable<String> = Observable.just(resourceHelper.getString(R.string.not_implemented))

    override fun getTitle(): Observable<String> = Observable.just(resourceHelper.getString(R.string.profile_section_my_home_appliances))


    companion object {

        // Key of the appliances filter that createSettingItemsSource builds next to
        // allSettingsFilter.
        const val APPLIANCES_FILTER_KEY = "SETTING_FILTER_APPLIANCES_DATA"
    }

}
