/*
 * Represents one appliance's section in the settings overview and hands the building of its
 * setting items to a provider chosen by the appliance view model's type. The constructor picks a
 * fridge-freezer, cleaning-robot, dishwasher or generic provider and passes it the inherited
 * filter, binder, presentation-mode and filter-enabled streams; createSettingItemsSource then
 * returns that provider's items. Title and subtitle follow the appliance alias observable, the
 * description is looked up by a resource name built from the appliance type, and the section is
 * always visible. shutdown stops the base class first and then the provider.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels.DishwasherViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.FridgeFreezerViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.settings.BaseSettingFilter;
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * ViewModel representing one ApplianceSettings Overview.
 */
public class ApplianceSettingsOverviewViewModel extends BaseSettingFilter {

    private final ApplianceSettingItemsViewModelProvider settingsViewModel;

    private final HomeApplianceViewModel homeAppliance;

    public ApplianceSettingsOverviewViewModel(DatabaseManager databaseManager, ResourceHelper resourceHelper, Context context, HubBackendProvider hubBackendProvider, EventBus eventBus,
            @NonNull FeatureToggleProvider featureToggleProvider, AppSettings appSettings, RestClient restClient, HomeApplianceViewModel homeAppliance, String infoText,
            HomeApplianceManager homeApplianceManager, HomeApplianceDiscovery homeApplianceDiscovery, ApplianceModuleRegistry applianceModuleRegistry, @NonNull TrackingManager trackingManager) {
        // super must run first because allSettingsFilter, binder, presentationMode and
        // observeFilterEnabled, which every branch below passes on, come from the base class.
        super(databaseManager, resourceHelper, appSettings, context, hubBackendProvider);

        this.homeAppliance = homeAppliance;
        // The subclass checks must come before the generic fallback, since any appliance not
        // matched here gets the plain ApplianceSettingItemsViewModelProvider.
        if (homeAppliance instanceof FridgeFreezerViewModel) {
            // Each specialised provider gets the appliance cast to the subtype matched by its
            // instanceof test, so these casts cannot fail.
            settingsViewModel = new RefrigerationSettingsViewModel(allSettingsFilter, resourceHelper, (FridgeFreezerViewModel) homeAppliance, binder, context, eventBus, featureToggleProvider,
                                                                   applianceModuleRegistry, presentationMode.observe(), observeFilterEnabled(), restClient, infoText, databaseManager,
                                                                   homeApplianceManager, homeApplianceDiscovery);
        } else if (homeAppliance instanceof CleaningRobotViewModel) {
            settingsViewModel = new CleaningRobotSettingItemsViewModelProvider(allSettingsFilter, resourceHelper, (CleaningRobotViewModel) homeAppliance, binder, context, eventBus,
                                                                               featureToggleProvider, presentationMode.observe(), observeFilterEnabled(), restClient, applianceModuleRegistry,
                                                                               infoText, databaseManager, homeApplianceManager, homeApplianceDiscovery);
        } else if (homeAppliance instanceof DishwasherViewModel) {
            // The dishwasher provider is the only one that also receives the tracking manager.
            settingsViewModel = new DishwasherSettingItemsViewModelProvider(allSettingsFilter, resourceHelper, (DishwasherViewModel) homeAppliance, binder, context, eventBus, featureToggleProvider,
                                                                               presentationMode.observe(), observeFilterEnabled(), restClient, applianceModuleRegistry, infoText, databaseManager,
                                                                               homeApplianceManager, homeApplianceDiscovery, trackingManager);

        } else {
            // Fallback for every other appliance type; the diamond makes the provider generic over
            // the plain HomeApplianceViewModel.
            settingsViewModel = new ApplianceSettingItemsViewModelProvider<>(allSettingsFilter, resourceHelper, homeAppliance, binder, context, eventBus, featureToggleProvider, presentationMode.observe(),
                                                                  observeFilterEnabled(), restClient, infoText, databaseManager, applianceModuleRegistry, homeApplianceManager,
                                                                  homeApplianceDiscovery);
        }
    }

    private String formatTitle(String applianceAlias) {
        // Inserts the alias into the settings_overview_appliances_title template to make the
        // section title.
        return resourceHelper.formatResString(R.string.settings_overview_appliances_title, applianceAlias);
    }

    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItemsSource() {
        return settingsViewModel.getSettingItems();
    }

    @Override
    public Observable<String> getSubtitle() {
        return homeAppliance.getHomeApplianceAliasObservable();
    }

    public HomeApplianceViewModel getHomeAppliance() {
        return homeAppliance;
    }

    @Override
    public Observable<String> getDescription() {
        // The resource name comes from the lowercased appliance type; for a type "Dishwasher" the
        // lookup key becomes "settings_overview_dishwasher_description". The type is read once, so
        // the description does not change later.
        return Observable.just(resourceHelper.getStringByName(resourceHelper.format("settings_overview_%s_description", homeAppliance.getHomeApplianceType().toLowerCase())));
    }

    @Override
    public Observable<String> getTitle() {
        // The title is formatted again each time the alias observable emits, so renaming the
        // appliance updates it.
        return homeAppliance.getHomeApplianceAliasObservable().map(this::formatTitle);
    }

    @Override
    public Observable<Boolean> isVisible() {
        return Observable.just(true);
    }

    @Override
    public void shutdown() {
        // The base class is shut down before the provider that it feeds items from.
        super.shutdown();

        settingsViewModel.shutdown();
    }

}
