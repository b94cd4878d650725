/*
 * Builds the freezer overview view model for appliances in the FREEZER group, on top of
 * RefrigerationBasePresenter, which supplies the appliance, its data and the shared services. The
 * constructor passes every dependency unchanged to the base. Later, getViewModelInstance reads
 * them back from inherited fields to construct a FreezerViewModel, and gives the factory itself as
 * the appliance controller.
 */
package com.telvivel.homeconnect.app.overview.freezer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.overview.freezer.viewmodel.FreezerViewModel;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.RefrigerationBasePresenter;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;

import org.greenrobot.eventbus.EventBus;

public class FreezerViewModelFactory extends RefrigerationBasePresenter<FreezerViewModel> {
    /**
     * Nothing is stored here. The fields read later in getViewModelInstance are the inherited
     * ones, filled through this super call in the same parameter order.
     */
    public FreezerViewModelFactory(ResourceHelper resourceHelper, DatabaseManager databaseManager, RestClient restClient, Context context, Bootstrapper bootstrapper, FileManager fileManager, TrackingManager trackingManager, EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider, @NonNull AppSettings userSettings, ScopedNotificationFeed globalNotificationManager, NotificationActionRouter actionManager) {
        super(resourceHelper, databaseManager, restClient, context, bootstrapper, fileManager, trackingManager, eventBus, featureToggleProvider, userSettings, globalNotificationManager, actionManager);
    }

    /**
     * The inherited dao fills the view model's DatabaseManager slot and the module unit context
     * fills its ApplianceUnitConverter slot. This factory is passed as the
     * HomeApplianceController. A new instance is built on every call.
     */
    @Override
    protected FreezerViewModel getViewModelInstance() {
        return new FreezerViewModel(getHomeAppliance(), getHomeApplianceData(), getHomeApplianceModuleUnitContext(),
                dao, resourceHelper, context, fileManager, restClient, trackingManager, this, eventBus, featureToggleProvider,
                userSettings, globalNotificationManager, actionManager);
    }

    /**
     * Reports a single supported group, FREEZER. The array is created fresh on each call.
     */
    @Override
    public HomeApplianceGroup[] supportedGroups() {
        return new HomeApplianceGroup[]{HomeApplianceGroup.FREEZER};
    }

    /**
     * An empty array, so no option keys are allowed for this appliance type.
     */
    @Override
    public String[] maximallyAllowedOptionKeys() {
        return new String[]{};
    }
}
