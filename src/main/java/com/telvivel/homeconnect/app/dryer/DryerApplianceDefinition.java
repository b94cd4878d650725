/*
 * Supplies the dryer-specific pieces that BaseApplianceViewModel needs to drive a dryer.
 * getViewModelInstance builds a DryerViewModel from the appliance, its data and the shared
 * services, and passes this object in as the view model's HomeApplianceController. The two key
 * arrays state which features a dryer must offer and which options it may show. supportedGroups
 * ties the definition to the DRYER group, and the easy-start endpoint and image mapping feed the
 * easy-start flow. The class holds no state of its own.
 */
package com.telvivel.homeconnect.app.dryer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.commandvalidation.text.ListFormatter;
import com.telvivel.homeconnect.app.appliances.types.viewmodel.BaseApplianceViewModel;
import com.telvivel.homeconnect.app.dryer.hints.DryerEasyStartImageMapping;
import com.telvivel.homeconnect.app.dryer.viewmodels.DryerViewModel;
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

/**
 * The appliance definition for an dryer.
 */

public class DryerApplianceDefinition extends BaseApplianceViewModel<DryerViewModel> {

    public DryerApplianceDefinition(final ResourceHelper resourceHelper, final DatabaseManager dao, final RestClient restClient, final Context context, final Bootstrapper bootstrapper, final FileManager fileManager, final TrackingManager trackingManager, final EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider, @NonNull final AppSettings userSettings, final ScopedNotificationFeed globalNotificationManager, final NotificationActionRouter notificationActionRouter) {
        // The constructor adds nothing; every dependency is passed on unchanged, and in the same
        // order, to the superclass.
        super(resourceHelper, dao, restClient, context, bootstrapper, fileManager, trackingManager, eventBus, featureToggleProvider, userSettings, globalNotificationManager, notificationActionRouter);
    }

    @Override
    protected DryerViewModel getViewModelInstance() {
        // A new DryerViewModel is built on each call from the appliance getters and the inherited
        // service fields, with this definition filling the HomeApplianceController parameter. The
        // order must match the fourteen positional parameters of the DryerViewModel constructor,
        // which differs from this class's own constructor: fileManager comes before restClient
        // here.
        return new DryerViewModel(getHomeAppliance(), getHomeApplianceData(), getHomeApplianceModuleUnitContext(), dao, resourceHelper, context, fileManager, restClient, trackingManager,
                this, eventBus, featureToggleProvider, userSettings, globalNotificationManager);
    }

    @Override
    public ListFormatter getEasyStartImageMappingAdapter() {
        // A new mapper is returned on each call; it turns easy-start image keys into dryer
        // variants depending on whether a full load is selected.
        return new DryerEasyStartImageMapping();
    }

    @Override
    public String[] requiredFeatureKeys() {
        // Feature keys a dryer must expose: the common program control commands, the finished
        // event, the progress and remaining-time options, the root lists and the operation state.
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls.
        return new String[]{
                "BSH.Common.Command.AbortProgram",
                "BSH.Common.Command.AcknowledgeEvent",
                "BSH.Common.Command.PauseProgram",
                "BSH.Common.Command.ResumeProgram",
                "BSH.Common.Event.ProgramFinished",
                "BSH.Common.Option.ProgramProgress",
                "BSH.Common.Option.RemainingProgramTime",
                "BSH.Common.Root.ActiveProgram",
                "BSH.Common.Root.CommandList",
                "BSH.Common.Root.EventList",
                "BSH.Common.Root.OptionList",
                "BSH.Common.Root.ProgramGroup",
                "BSH.Common.Root.SelectedProgram",
                "BSH.Common.Root.SettingList",
                "BSH.Common.Root.StatusList",
                "BSH.Common.Status.OperationState"
        };
    }

    @Override
    public String[] maximallyAllowedOptionKeys() {
        // Widest set of option keys the dryer may present, covering common timing options, shared
        // laundry options and dryer-only options such as drying target, wrinkle guard and steam
        // quantity. FinishInRelative is the key that DryerViewModel turns into a
        // DryerFinishTimeOptionViewModel.
        return new String[]{
                "BSH.Common.Option.Duration",
                "BSH.Common.Option.EstimatedTotalProgramTime",
                "BSH.Common.Option.FinishInRelative",
                "BSH.Common.Option.FlexFinishInRelative",
                "BSH.Common.Option.ProgramProgress",
                "BSH.Common.Option.RemainingProgramTime",
                "BSH.Common.Option.RemainingProgramTimeIsEstimated",
                "LaundryCare.Common.Option.Item.Single",
                "LaundryCare.Common.Option.Load.Half",
                "LaundryCare.Common.Option.LoadRecommendation",
                "LaundryCare.Common.Option.ProcessPhase",
                "LaundryCare.Common.Option.ReferToProgram",
                "LaundryCare.Common.Option.SilentMode",
                "LaundryCare.Dryer.Option.ConnectedDry.OriginalProgramTime",
                "LaundryCare.Dryer.Option.DryingTarget",
                "LaundryCare.Dryer.Option.DryingTargetAdjustment",
                "LaundryCare.Dryer.Option.Gentle",
                "LaundryCare.Dryer.Option.ProcessPhase",
                "LaundryCare.Dryer.Option.SpinClass",
                "LaundryCare.Dryer.Option.SteamQuantity",
                "LaundryCare.Dryer.Option.Temperature.Level",
                "LaundryCare.Dryer.Option.WrinkleGuard"
        };
    }

    @Override
    public HomeApplianceGroup[] supportedGroups() {
        // Only the DRYER group is claimed, so this definition serves a single appliance group.
        return new HomeApplianceGroup[]{HomeApplianceGroup.DRYER};
    }

    @Override
    public String getEasyStartRestEndpoint() {
        // Relative REST path used for easy-start requests of this appliance type.
        return "/easyStart/drying";
    }
}
