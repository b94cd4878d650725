/*
 * Shows one named group of an appliance's settings by delegating item building to a
 * SettingsGroupViewModel. The constructor passes every dependency up to
 * ApplianceSettingsOverviewViewModel and adds the application context. The base class obtains its
 * items through createSettingItemsSource, which forwards to the helper. Shutdown stops both
 * objects.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances

import com.telvivel.homeconnect.app.HomeConnectApplication
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import org.greenrobot.eventbus.EventBus
import rx.Observable

/**
 * View model for appliance settings page.
 */
internal class ApplianceSettingsViewModel(
        dao: DatabaseManager,
        resourceHelper: ResourceHelper,
        backendService: HubBackendProvider,
        eventBus: EventBus,
        featureToggleProvider: FeatureToggleProvider,
        userSettings: AppSettings,
        restClient: RestClient,
        homeApplianceViewModel: HomeApplianceViewModel,
        settingsJson: String,
        homeApplianceManager: HomeApplianceManager,
        homeApplianceDiscovery: HomeApplianceDiscovery,
        moduleManager: ApplianceModuleRegistry,
        settingsGroupName: String,
        trackingManager: TrackingManager) : ApplianceSettingsOverviewViewModel(
        dao,
        resourceHelper,
        HomeConnectApplication.getContext(),
        backendService,
        eventBus,
        featureToggleProvider,
        userSettings,
        restClient,
        homeApplianceViewModel,
        settingsJson,
        homeApplianceManager,
        homeApplianceDiscovery,
        moduleManager,
        trackingManager) {

    /**
     * This initializer runs after the superclass constructor, so the inherited allSettingsFilter,
     * binder, context, presentationMode and observeFilterEnabled() are already set. The
     * presentation-mode stream feeds the helper's hcaAvailable input, and the filter stream feeds
     * its server-interaction flag.
     */
    private val settingsGroupViewModel = SettingsGroupViewModel(
            allSettingsFilter,
            resourceHelper,
            homeApplianceViewModel,
            binder,
            context,
            eventBus,
            featureToggleProvider,
            presentationMode.observe(),
            observeFilterEnabled(),
            restClient,
            settingsJson,
            dao,
            moduleManager,
            homeApplianceManager,
            homeApplianceDiscovery,
            settingsGroupName)

    /**
     * The helper builds its list once and re-emits it, so repeated calls here do not rebuild the
     * items.
     */
    override fun createSettingItemsSource(): Observable<List<SettingItemViewModel>> = settingsGroupViewModel.getSettingItems()

    /**
     * The inherited state is stopped first and then the group helper, which this class creates and
     * therefore stops itself.
     */
    override fun shutdown() {
        super.shutdown()
        settingsGroupViewModel.shutdown()
    }
}
