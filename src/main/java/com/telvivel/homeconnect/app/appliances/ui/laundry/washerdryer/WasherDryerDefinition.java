/*
 * Describes the washer-dryer appliance type. It creates the WasherDryerApplianceViewModel for the
 * appliance and publishes three key sets: the option keys the type may show, the feature keys it
 * requires and the appliance groups it covers. All services go through the constructor to
 * BaseApplianceViewModel, and the fields held there are handed to each new view model.
 */
package com.telvivel.homeconnect.app.appliances.ui.laundry.washerdryer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliances.types.viewmodel.BaseApplianceViewModel;
import com.telvivel.homeconnect.app.laundry.viewmodels.WasherDryerApplianceViewModel;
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
 * Parameterised with WasherDryerApplianceViewModel, so getViewModelInstance returns that concrete
 * type.
 */
public class WasherDryerDefinition extends BaseApplianceViewModel<WasherDryerApplianceViewModel> {

    public WasherDryerDefinition(ResourceHelper resourceHelper,
                                 DatabaseManager dao,
                                 RestClient restClient,
                                 Context context,
                                 Bootstrapper bootstrapper,
                                 FileManager fileManager,
                                 TrackingManager trackingManager,
                                 EventBus eventBus,
                                 @NonNull FeatureToggleProvider featureToggleProvider,
                                 @NonNull AppSettings appSettings,
                                 ScopedNotificationFeed globalNotificationManager,
                                 NotificationActionRouter actionRouter) {
        super(resourceHelper, dao, restClient, context, bootstrapper, fileManager, trackingManager, eventBus, featureToggleProvider, appSettings, globalNotificationManager, actionRouter);
    }

    @Override
    protected WasherDryerApplianceViewModel getViewModelInstance() {
        // Builds a new view model on each call and passes this definition in the argument list, so
        // the view model keeps a reference back to it. The appliance, its data and the unit
        // context come from base getters rather than constructor arguments.
        return new WasherDryerApplianceViewModel(
            getHomeAppliance(),
            getHomeApplianceData(),
            getHomeApplianceModuleUnitContext(),
            dao,
            resourceHelper,
            context,
            fileManager,
            restClient,
            trackingManager,
            this,
            eventBus,
            featureToggleProvider,
            userSettings,
            globalNotificationManager);
    }

    @Override
    public String[] maximallyAllowedOptionKeys() {
        // Combines common, shared laundry, dryer and washer option keys in one array, in ascending
        // string order throughout. FinishInRelative here is the same key that WasherViewModel and
        // LaundryMcpDataSourceProvider treat specially. A new array is built on every call, so a
        // caller changing its entries cannot affect later callers.
        return new String[]{
            "BSH.Common.Option.Duration",
            "BSH.Common.Option.EnergyForecast",
            "BSH.Common.Option.EstimatedTotalProgramTime",
            "BSH.Common.Option.FinishInRelative",
            "BSH.Common.Option.FlexFinishInRelative",
            "BSH.Common.Option.ProgramProgress",
            "BSH.Common.Option.RemainingProgramTime",
            "BSH.Common.Option.RemainingProgramTimeIsEstimated",
            "BSH.Common.Option.WaterForecast",
            "LaundryCare.Common.Option.Item.Single",
            "LaundryCare.Common.Option.Load.Half",
            "LaundryCare.Common.Option.LoadRecommendation",
            "LaundryCare.Common.Option.LowTemperatureHygiene",
            "LaundryCare.Common.Option.ProcessPhase",
            "LaundryCare.Common.Option.ReferToProgram",
            "LaundryCare.Common.Option.SilentMode",
            "LaundryCare.Common.Option.VarioPerfect",
            "LaundryCare.Dryer.Option.DryingTarget",
            "LaundryCare.Dryer.Option.DryingTargetAdjustment",
            "LaundryCare.Dryer.Option.Gentle",
            "LaundryCare.Dryer.Option.SpinClass",
            "LaundryCare.Dryer.Option.SteamQuantity",
            "LaundryCare.Dryer.Option.Temperature.Level",
            "LaundryCare.Dryer.Option.WrinkleGuard",
            "LaundryCare.Washer.Option.Disinfectant",
            "LaundryCare.Washer.Option.HygienicSteam",
            "LaundryCare.Washer.Option.HygienicSteamIntensity",
            "LaundryCare.Washer.Option.IDos1.Active",
            "LaundryCare.Washer.Option.IDos1DosingLevel",
            "LaundryCare.Washer.Option.IDos2.Active",
            "LaundryCare.Washer.Option.IDos2DosingLevel",
            "LaundryCare.Washer.Option.IntensivePlus",
            "LaundryCare.Washer.Option.LessIroning",
            "LaundryCare.Washer.Option.MultipleSoak",
            "LaundryCare.Washer.Option.Prewash",
            "LaundryCare.Washer.Option.RinseHold",
            "LaundryCare.Washer.Option.RinsePlus",
            "LaundryCare.Washer.Option.RinsePlus1",
            "LaundryCare.Washer.Option.RinsePlus3",
            "LaundryCare.Washer.Option.SilentWash",
            "LaundryCare.Washer.Option.Soak",
            "LaundryCare.Washer.Option.SpeedPerfect",
            "LaundryCare.Washer.Option.SpinSpeed",
            "LaundryCare.Washer.Option.Stains",
            "LaundryCare.Washer.Option.Temperature",
            "LaundryCare.Washer.Option.WaterAndRinsePlus",
            "LaundryCare.Washer.Option.WaterAndRinsePlus1",
            "LaundryCare.Washer.Option.WaterPlus"
        };
    }

    @Override
    public String[] requiredFeatureKeys() {
        // Lists command, event, root list, setting and status keys, plus the washer spin speed and
        // temperature options; no dryer option appears here. ProgramProgress and
        // RemainingProgramTime are also in the allowed option keys. Like those, a fresh array is
        // returned on each call.
        return new String[]{
                "BSH.Common.Command.AbortProgram",
                "BSH.Common.Command.AcknowledgeEvent",
                "BSH.Common.Command.PauseProgram",
                "BSH.Common.Command.RejectEvent",
                "BSH.Common.Command.ResumeProgram",
                "BSH.Common.Event.ProgramFinished",
                "BSH.Common.Option.ProgramProgress",
                "BSH.Common.Option.RemainingProgramTime",
                "BSH.Common.Root.ActiveProgram",
                "BSH.Common.Root.EventList",
                "BSH.Common.Root.CommandList",
                "BSH.Common.Root.OptionList",
                "BSH.Common.Root.ProgramGroup",
                "BSH.Common.Root.SelectedProgram",
                "BSH.Common.Root.SettingList",
                "BSH.Common.Root.StatusList",
                "BSH.Common.Setting.PowerState",
                "BSH.Common.Status.OperationState",
                "LaundryCare.Washer.Option.SpinSpeed",
                "LaundryCare.Washer.Option.Temperature"
        };
    }

    @Override
    public HomeApplianceGroup[] supportedGroups() {
        // Returns a one-element array holding only WASHER_DRYER, built anew per call.
        return new HomeApplianceGroup[]{HomeApplianceGroup.WASHER_DRYER};
    }
}
