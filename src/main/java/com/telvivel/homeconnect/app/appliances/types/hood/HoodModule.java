/*
 * Plugs hood appliances into the shared appliance controller. The constructor hands every injected
 * service to HomeApplianceController unchanged, and the overrides supply the hood-specific parts
 * the base class asks for. getViewModelInstance builds a HoodViewModel from the base's appliance,
 * data and unit context plus the same services. The three key methods return fixed arrays: option
 * keys, required feature keys and the one supported group.
 */
package com.telvivel.homeconnect.app.appliances.types.hood;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;

import org.greenrobot.eventbus.EventBus;

public class HoodModule extends HomeApplianceController<HoodViewModel> {

    /**
     * Keeps no state of its own; the fields read later in getViewModelInstance are inherited, not
     * declared here.
     */
    public HoodModule(ResourceHelper resourceHelper, DatabaseManager dao, RestClient restClient, Context context,
                      Bootstrapper bootstrapper, FileManager fileManager, TrackingManager trackingManager, EventBus eventBus,
                      @NonNull FeatureToggleProvider featureToggleProvider, @NonNull AppSettings userSettings,
                      ScopedNotificationFeed globalNotificationManager, NotificationActionRouter notificationActionRouter) {
        super(resourceHelper, dao, restClient, context, bootstrapper, fileManager, trackingManager, eventBus,
                featureToggleProvider, userSettings, globalNotificationManager, notificationActionRouter);
    }

    /**
     * Creates a fresh HoodViewModel on each call, taking the appliance, its data and unit context
     * from the base-class getters at that moment, and passes this controller as one of the
     * arguments.
     */
    @Override
    protected HoodViewModel getViewModelInstance() {
        return new HoodViewModel(getHomeAppliance(), getHomeApplianceData(), getHomeApplianceModuleUnitContext(), dao,
                resourceHelper, context, fileManager, restClient, trackingManager, this, eventBus, featureToggleProvider,
                userSettings, globalNotificationManager);
    }

    /**
     * Lists the seven option keys accepted for a hood: four common program-time keys and the three
     * hood keys (boost, intensive level, venting level) that HoodVentingOptionViewModel merges
     * into one control. A new array is returned on each call.
     */
    @Override
    public String[] maximallyAllowedOptionKeys() {
        return new String[]{"BSH.Common.Option.Duration",
                "BSH.Common.Option.ElapsedProgramTime",
                "BSH.Common.Option.ProgramProgress",
                "BSH.Common.Option.RemainingProgramTime",
                "Cooking.Common.Option.Hood.Boost",
                "Cooking.Common.Option.Hood.IntensiveLevel",
                "Cooking.Common.Option.Hood.VentingLevel"
        };
    }

    /**
     * Returns a new array of the fifteen feature keys listed for a hood: connection and operation
     * status, active and selected program, the two remote-control flags, duration and progress
     * options, the software-update event, the acknowledge and reject commands, and the four root
     * lists.
     */
    @Override
    public String[] requiredFeatureKeys() {
        return new String[]{"BSH.Common.Status.BackendConnected",
                "BSH.Common.Root.ActiveProgram",
                "BSH.Common.Root.SelectedProgram",
                "BSH.Common.Status.OperationState",
                "BSH.Common.Status.RemoteControlActive",
                "BSH.Common.Status.RemoteControlStartAllowed",
                "BSH.Common.Option.Duration",
                "BSH.Common.Option.ProgramProgress",
                "BSH.Common.Event.SoftwareUpdateAvailable",
                "BSH.Common.Command.AcknowledgeEvent",
                "BSH.Common.Command.RejectEvent",
                "BSH.Common.Root.StatusList",
                "BSH.Common.Root.SettingList",
                "BSH.Common.Root.EventList",
                "BSH.Common.Root.CommandList"
        };
    }

    /**
     * Only HomeApplianceGroup.HOOD is reported, so this controller covers a single appliance
     * group.
     */
    @Override
    public HomeApplianceGroup[] supportedGroups() {
        return new HomeApplianceGroup[]{HomeApplianceGroup.HOOD};
    }
}
