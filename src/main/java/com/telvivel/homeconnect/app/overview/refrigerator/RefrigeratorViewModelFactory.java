/*
 * Builds the refrigerator overview view model for appliances in the REFRIGERATOR group, on top of
 * RefrigerationBasePresenter. The constructor passes its dependencies unchanged to the base.
 * getViewModelInstance then takes the appliance, its data and the services from inherited state to
 * create a RefrigeratorViewModel, and passes the factory itself as the appliance controller. No
 * required feature keys are declared here, and no option keys are allowed.
 */
package com.telvivel.homeconnect.app.overview.refrigerator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.overview.refrigerator.viewmodel.RefrigeratorViewModel;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.RefrigerationBasePresenter;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;

import org.greenrobot.eventbus.EventBus;

public class RefrigeratorViewModelFactory extends RefrigerationBasePresenter<RefrigeratorViewModel> {
    /**
     * Holds no state of its own; the inherited fields used in getViewModelInstance come from this
     * super call.
     */
    public RefrigeratorViewModelFactory(ResourceHelper resourceHelper, DatabaseManager databaseManager, RestClient restClient, Context context, Bootstrapper bootstrapper, FileManager fileManager, TrackingManager trackingManager, EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider, @NonNull AppSettings userSettings, ScopedNotificationFeed globalNotificationManager, NotificationActionRouter actionManager) {
        super(resourceHelper, databaseManager, restClient, context, bootstrapper, fileManager, trackingManager, eventBus, featureToggleProvider, userSettings, globalNotificationManager, actionManager);
    }

    /**
     * dao fills the view model's DatabaseManager slot and the module unit context fills its
     * ApplianceUnitConverter slot. A new view model is created on each call.
     */
    @Override
    protected RefrigeratorViewModel getViewModelInstance() {
        return new RefrigeratorViewModel(getHomeAppliance(), getHomeApplianceData(), getHomeApplianceModuleUnitContext(),
                dao, resourceHelper, context, fileManager, restClient, trackingManager, this, eventBus,
                featureToggleProvider, userSettings, globalNotificationManager, actionManager);
    }

    /**
     * Reports a single supported group, REFRIGERATOR.
     */
    @Override
    public HomeApplianceGroup[] supportedGroups() {
        return new HomeApplianceGroup[]{HomeApplianceGroup.REFRIGERATOR};
    }

    /**
     * An empty array, so no option keys are allowed.
     */
    @Override
    public String[] maximallyAllowedOptionKeys() {
        return new String[]{};
    }
}
