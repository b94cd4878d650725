/*
 * View model for an appliance screen that shows either detailed settings or statistics, depending
 * on isSettings. The flag picks both the title string and which JSON asset is loaded.
 * getSettingsContentViewModel turns each appliance view model emitted by the model into an
 * ApplianceSettingsOverviewViewModel built from that JSON, and it creates that observable through
 * observableCache.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.settings

import android.app.Application
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances.ApplianceSettingsOverviewViewModel
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import rx.Observable

class ApplianceSettingsVM(
    application: Application,
    private val homeApplianceModel: HomeApplianceModel?,
    private val resourceHelper: ResourceHelper,
    private val dao: DatabaseManager,
    private val backendService: HubBackendProvider,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    private val userSettings: AppSettings,
    private val restClient: RestClient,
    private val moduleManager: ApplianceModuleRegistry,
    private val homeApplianceManager: HomeApplianceManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val trackingManager: TrackingManager,
    private val isSettings : Boolean
) : BaseViewModel(application) {

    fun getApplianceModel(): HomeApplianceModel? {
        return homeApplianceModel
    }

    fun getTitleObservable() : Observable<String> {
        // Emits one title and then completes. For example, isSettings = false gives
        // appliance_statistics_title.
        return Observable.just(resourceHelper.getString(if (isSettings) R.string.appliance_settings_title else R.string.appliance_statistics_title))
    }

    fun isSettings() : Boolean {
        return isSettings
    }

    fun getSettingsContentViewModel(): Observable<ApplianceSettingsOverviewViewModel?> {
        // This asset read runs before getOrCreate, so it happens on every call, whatever the cache
        // holds.
        val settingsjson = resourceHelper.readAssetBytes(if (isSettings) "settings/DetailedSettings.json" else "settings/Statistics.json")
        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
        val settingsjsonString = String(settingsjson)
        // The cache key is one fixed string that does not include isSettings or the appliance
        // identifier.
        return observableCache.getOrCreate("ApplianceSettingsVM.settingsHomeApplianceContentViewModel") {
            // Each appliance view model emission builds a new overview view model that shares the
            // same JSON string. If there is no model, or its observable is null, the elvis
            // operator gives an observable that emits a single null instead.
            getApplianceModel()?.homeApplianceViewModelObservable?.map { haViewModel -> ApplianceSettingsOverviewViewModel(dao, resourceHelper, getApplication<Application>(), backendService, eventBus, featureToggleProvider, userSettings, restClient, haViewModel, settingsjsonString, homeApplianceManager,homeApplianceDiscovery, moduleManager, trackingManager) }?.filter { haViewModel -> haViewModel != null } ?: Observable.just(null)
        }
    }
}
