/*
 * Configures the washer appliance screen on top of BaseApplianceViewModel. It limits support to
 * the WASHER group, declares the feature keys it requires and the option keys it allows, names the
 * easy start REST endpoint and supplies the color mapper for easy start images. The view model is
 * a WasherViewModel built from the base class's appliance data and from the dependencies passed to
 * the constructor. Every array and mapper is created anew on each call, so a caller changing a
 * returned array does not affect later calls.
 */
package com.telvivel.homeconnect.app.programs.washer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.appliances.types.viewmodel.BaseApplianceViewModel;
import com.telvivel.homeconnect.app.appliances.ui.laundry.washer.datasources.EasyStartColorMapper;
import com.telvivel.homeconnect.app.appliances.ui.laundry.washer.viewmodels.WasherViewModel;
import com.telvivel.homeconnect.app.commandvalidation.text.ListFormatter;
import com.telvivel.homeconnect.app.utils.ArrayUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;

import org.greenrobot.eventbus.EventBus;

public class WasherEasyStartController extends BaseApplianceViewModel<WasherViewModel> {

    //region initialization
    public WasherEasyStartController(ResourceHelper resourceHelper, DatabaseManager dao, RestClient restClient, Context context,
                                     Bootstrapper bootstrapper, FileManager fileManager, TrackingManager trackingManager, EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider, @NonNull AppSettings appSettings, ScopedNotificationFeed globalNotificationManager, NotificationActionRouter actionRouter) {
        // All twelve dependencies go to the base class unchanged; this class declares no fields of
        // its own and later reaches them through inherited fields such as dao and resourceHelper.
        super(resourceHelper, dao, restClient, context, bootstrapper, fileManager, trackingManager, eventBus, featureToggleProvider, appSettings, globalNotificationManager, actionRouter);
    }
    //endregion

    //region abstract implementations

    @Override
    protected WasherViewModel getViewModelInstance() {
        // Builds a new WasherViewModel on each call and passes this controller as one of its
        // arguments. userSettings is not declared here and comes from the base class, rather than
        // being the appSettings constructor parameter.
        return new WasherViewModel(getHomeAppliance(), getHomeApplianceData(), getHomeApplianceModuleUnitContext(), dao,
                resourceHelper, context, fileManager, restClient, trackingManager, this, eventBus, featureToggleProvider, userSettings, globalNotificationManager);
    }

    @Override
    public HomeApplianceGroup[] supportedGroups() {
        // WASHER is the only group listed, so this controller declares no other appliance group.
        return new HomeApplianceGroup[]{HomeApplianceGroup.WASHER};
    }

    @Override
    public String[] requiredFeatureKeys() {
        // Common program-control keys come first, followed by two washer keys; SpinSpeed and
        // Temperature also appear among the allowed option keys.
        return new String[]{
            "BSH.Common.Command.AbortProgram",
            "BSH.Common.Command.AcknowledgeEvent",
            "BSH.Common.Command.PauseProgram",
            "BSH.Common.Command.RejectEvent",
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
            "BSH.Common.Setting.PowerState",
            "BSH.Common.Status.OperationState",

            // Washer specific
            "LaundryCare.Washer.Option.SpinSpeed",
            "LaundryCare.Washer.Option.Temperature"
        };
    }

    @Override
    public String[] maximallyAllowedOptionKeys() {
        // Only one inner array is passed to ArrayUtils.concat, so further key groups would go in
        // as additional inner arrays. The list includes Duration and FinishInRelative, the two
        // identifiers that DurationTimeSectionViewModel looks up.
        return ArrayUtils.concat(new String[][]{{
            // Common
            "BSH.Common.Option.Duration",
            "BSH.Common.Option.EnergyForecast",
            "BSH.Common.Option.EstimatedTotalProgramTime",
            "BSH.Common.Option.FinishInRelative",
            "BSH.Common.Option.FlexFinishInRelative",
            "BSH.Common.Option.ProgramProgress",
            "BSH.Common.Option.RemainingProgramTime",
            "BSH.Common.Option.RemainingProgramTimeIsEstimated",
            "BSH.Common.Option.WaterForecast",

            // Laundry Care
            "LaundryCare.Common.Option.Item.Single",
            "LaundryCare.Common.Option.Load.Half",
            "LaundryCare.Common.Option.LoadRecommendation",
            "LaundryCare.Common.Option.LowTemperatureHygiene",
            "LaundryCare.Common.Option.ProcessPhase",
            "LaundryCare.Common.Option.ReferToProgram",
            "LaundryCare.Common.Option.SilentMode",
            "LaundryCare.Common.Option.VarioPerfect",

            // Washer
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
            "LaundryCare.Washer.Option.ProcessPhase",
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
        }});
    }

    @Override
    public String getEasyStartRestEndpoint() {
        // A constant relative path with no host part.
        return "/easyStart/washing";
    }

    @Override
    public ListFormatter getEasyStartImageMappingAdapter() {
        // A new EasyStartColorMapper is created on each call and returned as a ListFormatter.
        return new EasyStartColorMapper();
    }
    //endregion
}
