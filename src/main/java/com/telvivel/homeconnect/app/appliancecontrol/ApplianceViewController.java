/*
 * Concrete controller for appliances in the generic APPLIANCE group. It passes every dependency
 * unchanged to HomeApplianceController and builds a BasicHomeApplianceViewModel from the
 * appliance, the stored data and the unit converter that the base class holds after configure. It
 * declares no option keys and no group other than APPLIANCE.
 */
package com.telvivel.homeconnect.app.appliancecontrol;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BasicHomeApplianceViewModel;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ApplianceViewController extends HomeApplianceController<BasicHomeApplianceViewModel> {

    public ApplianceViewController(ResourceHelper resourceHelper, DatabaseManager dao, RestClient restClient,
                                   Context context, Bootstrapper bootstrapper, FileManager fileManager,
                                   TrackingManager trackingManager, EventBus eventBus,
                                   @NonNull FeatureToggleProvider featureToggleProvider,
                                   @NonNull AppSettings userSettings, ScopedNotificationFeed globalNotificationManager,
                                   NotificationActionRouter actionManager) {
        super(resourceHelper, dao, restClient, context, bootstrapper, fileManager, trackingManager, eventBus,
                featureToggleProvider, userSettings, globalNotificationManager, actionManager);
    }

    @Override
    protected BasicHomeApplianceViewModel getViewModelInstance() {
        // The appliance and its data come from the base class, so this needs configure to have run
        // first; before that both are null. The unit converter is created on its first request and
        // then kept, so a first request before configure would build it around a null appliance.
        // This controller itself is among the arguments passed.
        return new BasicHomeApplianceViewModel(getHomeAppliance(), getHomeApplianceData(), getHomeApplianceModuleUnitContext(), dao, resourceHelper, context,
                fileManager, restClient, trackingManager, this, eventBus, featureToggleProvider, userSettings, globalNotificationManager);
    }

    @Override
    public String[] maximallyAllowedOptionKeys() {
        // Converting an empty list gives a zero-length String array.
        ArrayList<String> result = new ArrayList<>();
        return ListUtils.toTypedArray(result, String[].class);
    }

    @Override
    public HomeApplianceGroup[] supportedGroups() {
        // A new one-element array is built on each call, so a caller that changes it does not
        // affect later calls.
        HomeApplianceGroup[] homeApplianceGroups = { HomeApplianceGroup.APPLIANCE };
        return homeApplianceGroups;
    }
}
