/*
 * Builds the fridge-freezer overview view model for the FRIDGE_FREEZER group on top of
 * RefrigerationBasePresenter. Unlike the freezer and refrigerator factories, it also declares the
 * common feature keys it requires. The view model it creates is the ui-package
 * FridgeFreezerViewModel, which adds vacation-mode handling for the program icon, program name and
 * the overview visibility flags. Dependencies arrive in the constructor, go to the base, and are
 * read back from inherited fields when the view model is built.
 */
package com.telvivel.homeconnect.app.overview.fridgefreezer;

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
import com.telvivel.homeconnect.app.ui.appliance.refrigeration.fridgefreezer.viewmodel.FridgeFreezerViewModel;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.RefrigerationBasePresenter;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;

import org.greenrobot.eventbus.EventBus;

public class FridgeFreezerViewModelFactory extends RefrigerationBasePresenter<FridgeFreezerViewModel> {
    /**
     * Every parameter is passed to the superclass in order; the factory keeps nothing itself.
     */
    public FridgeFreezerViewModelFactory(ResourceHelper resourceHelper, DatabaseManager databaseManager, RestClient restClient, Context context, Bootstrapper bootstrapper, FileManager fileManager, TrackingManager trackingManager, EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider, @NonNull AppSettings userSettings, ScopedNotificationFeed globalNotificationManager, NotificationActionRouter actionManager) {
        super(resourceHelper, databaseManager, restClient, context, bootstrapper, fileManager, trackingManager, eventBus, featureToggleProvider, userSettings, globalNotificationManager, actionManager);
    }

    /**
     * Same argument mapping as the other refrigeration factories: dao fills the DatabaseManager
     * slot, the module unit context fills the converter slot, and this factory acts as the
     * HomeApplianceController.
     */
    @Override
    protected FridgeFreezerViewModel getViewModelInstance() {
        return new FridgeFreezerViewModel(getHomeAppliance(), getHomeApplianceData(), getHomeApplianceModuleUnitContext(),
                dao, resourceHelper, context, fileManager, restClient, trackingManager, this, eventBus, featureToggleProvider,
                userSettings, globalNotificationManager, actionManager);
    }

    /**
     * Ten BSH.Common keys covering connection and door status, the software update event, the
     * acknowledge, reject and WiFi commands, and the four root lists. A new array is built per
     * call, so a caller cannot change a shared copy.
     */
    @Override
    public String[] requiredFeatureKeys() {
        return new String[]{"BSH.Common.Status.BackendConnected", "BSH.Common.Status.DoorState",
                "BSH.Common.Event.SoftwareUpdateAvailable", "BSH.Common.Command.AcknowledgeEvent",
                "BSH.Common.Command.RejectEvent", "BSH.Common.Command.DeactivateWiFi", "BSH.Common.Root.StatusList",
                "BSH.Common.Root.SettingList", "BSH.Common.Root.EventList", "BSH.Common.Root.CommandList"};
    }

    /**
     * Reports only FRIDGE_FREEZER as the supported group.
     */
    @Override
    public HomeApplianceGroup[] supportedGroups() {
        return new HomeApplianceGroup[]{HomeApplianceGroup.FRIDGE_FREEZER};
    }

    /**
     * An empty array, so no option keys are allowed.
     */
    @Override
    public String[] maximallyAllowedOptionKeys() {
        return new String[]{};
    }
}
