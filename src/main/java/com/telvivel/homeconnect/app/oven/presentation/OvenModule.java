/*
 * Wires the oven appliance screen into the shared appliance controller. The constructor hands
 * every injected service to the superclass, and the overrides supply the oven-specific pieces the
 * superclass asks for. Those pieces are a factory for OvenProgramViewModel, the option keys the
 * oven may expose, the feature keys it needs and the appliance groups it serves. The group list
 * depends on a feature toggle read at call time, so microwaves and steamers are served by this
 * controller only while that toggle is on.
 */
package com.telvivel.homeconnect.app.oven.presentation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.ui.appliances.oven.viewmodels.OvenProgramViewModel;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * Parameterised with OvenProgramViewModel, so the view model type the base controller works with
 * is the one built in getViewModelInstance below.
 */
public class OvenModule extends HomeApplianceController<OvenProgramViewModel> {
    /**
     * Takes the same twelve services as the superclass in the same order and keeps no fields of
     * its own; the overrides below read them back through fields this class does not declare, such
     * as dao, context, eventBus and featureToggleProvider.
     */
    public OvenModule(ResourceHelper resourceHelper, DatabaseManager dao, RestClient restClient, Context context, Bootstrapper bootstrapper, FileManager fileManager, TrackingManager trackingManager, EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider, @NonNull AppSettings userSettings, ScopedNotificationFeed globalNotificationManager, NotificationActionRouter notificationActionRouter) {
        super(resourceHelper, dao, restClient, context, bootstrapper, fileManager, trackingManager, eventBus, featureToggleProvider, userSettings, globalNotificationManager, notificationActionRouter);
    }

    @Override
    protected OvenProgramViewModel getViewModelInstance() {
        // Creates a new view model on each call, passing the appliance, its data and its unit
        // context from the inherited getters together with the shared services, plus this
        // controller itself so the view model can reach back to it.
        return new OvenProgramViewModel(getHomeAppliance(), getHomeApplianceData(), getHomeApplianceModuleUnitContext(), dao, resourceHelper, context, fileManager, restClient, trackingManager, this, eventBus, featureToggleProvider, userSettings, globalNotificationManager, homeApplianceModel);
    }

    @Override
    public String[] maximallyAllowedOptionKeys() {
        // Builds a fresh array on each call by copying a fixed list of 39 option keys into an
        // ArrayList and converting it with ListUtils.toTypedArray. Metric and imperial variants of
        // temperature and weight both appear. MicrowavePower, SteamAssistLevel, UsedHeatingMode,
        // Saved, ProgramName and CurrentInstruction are among them, and OvenHints reads these
        // through the view model.
        return ListUtils.toTypedArray(new ArrayList<>(Arrays.asList(
                "BSH.Common.Option.Duration",
                "BSH.Common.Option.ElapsedProgramTime",
                "BSH.Common.Option.FinishInRelative",
                "BSH.Common.Option.ProgramProgress",
                "BSH.Common.Option.RemainingProgramTime",
                "BSH.Common.Option.StartInRelative",
                "Cooking.Oven.Option.FastPreHeat",
                "Cooking.Oven.Option.Level",
                "Cooking.Oven.Option.MeatProbeTemperature",
                "Cooking.Oven.Option.MeatProbeTemperatureFahrenheit",
                "Cooking.Oven.Option.MicrowavePower",
                "Cooking.Oven.Option.PyrolysisLevel",
                "Cooking.Oven.Option.SetpointTemperature",
                "Cooking.Oven.Option.SetpointTemperatureFahrenheit",
                "Cooking.Oven.Option.SteamAssistLevel",
                "Cooking.Oven.Option.SubsequentCookingDuration",
                "Cooking.Oven.Option.UsedHeatingMode",
                "Cooking.Oven.Option.Weight",
                "Cooking.Oven.Option.WeightPounds",
                "Cooking.Oven.Option.CavitySelector",
                "Cooking.Oven.Option.HeatupProgress",
                "Cooking.Oven.Option.WarmingLevel",
                "Cooking.Oven.Option.RotarySpit",
                "Cooking.Oven.Option.QuickRoast",
                "Cooking.Oven.Option.MeatProbeTemperatureV2",
                "Cooking.Oven.Option.Save",
                "Cooking.Oven.Option.Saved",
                "Cooking.Oven.Option.ProgramName",
                "Cooking.Oven.Option.CurrentInstruction",
                "Cooking.Oven.Option.NumberOfEggs",
                "Cooking.Oven.Option.Doneness",
                "Cooking.Oven.Option.Browning",
                "Cooking.Oven.Option.Depth",
                "Cooking.Oven.Option.PieceSize",
                "BSH.Common.Option.RemainingProgramTimeIsEstimated",
                "BSH.Common.Option.RemainingProgramTime.AutoCounting",
                "Cooking.Oven.Option.BurnProtected",
                "Cooking.Oven.Option.SteamBoost",
                "Cooking.Oven.Option.AirExchange"
        )), String[].class);
    }

    @Override
    public String[] requiredFeatureKeys() {
        // Returns a new array literal on each call, so a caller that changes it does not affect
        // later calls. It mixes commands, root lists, one setting and status keys;
        // ElapsedProgramTime and ProgramProgress appear both here and in the option list above.
        return new String[]{
                "BSH.Common.Command.AbortProgram",
                "BSH.Common.Command.AcknowledgeEvent",
                "BSH.Common.Command.DeactivateRemoteControl",
                "BSH.Common.Command.DeactivateRemoteControlStart",
                "BSH.Common.Command.RejectEvent",
                "BSH.Common.Option.ElapsedProgramTime",
                "BSH.Common.Option.ProgramProgress",
                "BSH.Common.Root.ActiveProgram",
                "BSH.Common.Root.CommandList",
                "BSH.Common.Root.EventList",
                "BSH.Common.Root.OptionList",
                "BSH.Common.Root.ProgramGroup",
                "BSH.Common.Root.SelectedProgram",
                "BSH.Common.Root.SettingList",
                "BSH.Common.Root.StatusList",
                "BSH.Common.Setting.AllowBackendConnection",
                "BSH.Common.Status.BackendConnected",
                "BSH.Common.Status.OperationState"
        };
    }

    @Override
    public HomeApplianceGroup[] supportedGroups() {
        // The toggle is looked up with the context on every call rather than kept in a field.
        Boolean microwaveAndSteamSupport = FeatureToggles.getFeatureToggle("FeatureToggle.MicrowaveAndSteamer.Support", context).get();
        // Example: with the toggle true, the controller claims three groups, OVEN, MICROWAVE and
        // STEAMER; with it false, it claims only OVEN.
        if(microwaveAndSteamSupport) {
            return new HomeApplianceGroup[]{HomeApplianceGroup.OVEN, HomeApplianceGroup.MICROWAVE, HomeApplianceGroup.STEAMER};
        }else{
            return new HomeApplianceGroup[]{HomeApplianceGroup.OVEN};
        }
    }
}
