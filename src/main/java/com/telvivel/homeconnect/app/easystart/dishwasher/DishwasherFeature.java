/*
 * Connects the dishwasher to the shared appliance-controller base class. It passes every
 * collaborator straight to the superclass and builds a new dishwasher view model each time one is
 * requested. It also supplies the easy-start image mapping, the easy-start endpoint path and the
 * single appliance group it handles. Two key lists describe what the controller may work with: a
 * fixed set of required feature keys, and a set of allowed option keys that is rebuilt on each
 * call. That option set grows when either of two feature toggles is on, so its contents depend on
 * the toggle state at the moment of the call.
 */
package com.telvivel.homeconnect.app.easystart.dishwasher;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.commandvalidation.text.ListFormatter;
import com.telvivel.homeconnect.app.easystart.dishwasher.ui.DishwasherEasyStartImageMapping;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels.DishwasherViewModel;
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
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * Typed with DishwasherViewModel, so the base controller works with the instance built in
 * getViewModelInstance.
 */
public class DishwasherFeature extends
        HomeApplianceController<DishwasherViewModel> {

    /**
     * Keeps no state of its own. All twelve collaborators go to the superclass in this order, and
     * the fields read later (dao, context, fileManager and the rest) are inherited rather than
     * declared here.
     */
    public DishwasherFeature(ResourceHelper resourceHelper, DatabaseManager dao, RestClient restClient, Context context, Bootstrapper bootstrapper, FileManager fileManager,
                             TrackingManager trackingManager, EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider, @NonNull AppSettings userSettings,
                             ScopedNotificationFeed globalNotificationManager, NotificationActionRouter notificationActionRouter) {

        super(resourceHelper, dao, restClient, context, bootstrapper, fileManager, trackingManager, eventBus, featureToggleProvider, userSettings, globalNotificationManager, notificationActionRouter);
    }

    /**
     * @return always new instance of the dishwasher specific view model
     */
    @Override
    protected DishwasherViewModel getViewModelInstance() {
        // Passes this controller into the view model along with the inherited collaborators, but
        // not bootstrapper or notificationActionRouter. Two calls give two separate view models,
        // so any state kept in one is not seen by the other.
        return new DishwasherViewModel(getHomeAppliance(), getHomeApplianceData(), getHomeApplianceModuleUnitContext(), dao, resourceHelper, context, fileManager, restClient,
                trackingManager, this, eventBus, featureToggleProvider, userSettings, globalNotificationManager);
    }

    @Override
    public ListFormatter getEasyStartImageMappingAdapter() {
        // The mapping has no fields and is rebuilt for each call, so separate instances behave the
        // same.
        return new DishwasherEasyStartImageMapping();
    }
    
    @Override
    public String[] maximallyAllowedOptionKeys() {
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and the addAll
        // calls below would throw UnsupportedOperationException on it. The base set is 28 keys: 9
        // common ones and 19 dishwasher ones.
        ArrayList<String> allowedOptionKeys = new ArrayList<>(Arrays.asList(
                "BSH.Common.Option.ProgramProgress",
                "BSH.Common.Option.RemainingProgramTime",
                "BSH.Common.Option.EnergyForecast",
                "BSH.Common.Option.WaterForecast",
                "BSH.Common.Option.StartInRelative",
                "BSH.Common.Option.FlexStartInRelative",
                "BSH.Common.Option.RemainingProgramTimeIsEstimated",
                "BSH.Common.Option.ProgramName",
                "BSH.Common.Option.BaseProgram",
                "Dishcare.Dishwasher.Option.EnergySafe",
                "Dishcare.Dishwasher.Option.ExtraDry",
                "Dishcare.Dishwasher.Option.SanitationUC",
                "Dishcare.Dishwasher.Option.HygienePlus",
                "Dishcare.Dishwasher.Option.HalfLoad",
                "Dishcare.Dishwasher.Option.DelicateBasket",
                "Dishcare.Dishwasher.Option.IntensivZone",
                "Dishcare.Dishwasher.Option.VarioSpeedPlus",
                "Dishcare.Dishwasher.Option.BrillianceDry",
                "Dishcare.Dishwasher.Option.HolidayMode",
                "Dishcare.Dishwasher.Option.ZeoliteDry",
                "Dishcare.Dishwasher.Option.ExtraRinse",
                "Dishcare.Dishwasher.Option.SaveOption",
                "Dishcare.Dishwasher.Option.SummerOption",
                "Dishcare.Dishwasher.Option.VarioSpeed",
                "Dishcare.Dishwasher.Option.Turbo",
                "Dishcare.Dishwasher.Option.EcoDry",
                "Dishcare.Dishwasher.Option.SilenceOnDemand",
                "Dishcare.Dishwasher.Option.StorageFunction"));

        // Toggles are read on every call rather than cached, so a toggle change shows up the next
        // time this runs. With FlexSpray on, the five spray keys bring the list from 28 to 33.
        if (FeatureToggles.getFeatureToggle("FeatureToggle.Dishwasher.FlexSpray", context).get()) {
            allowedOptionKeys.addAll(Arrays.asList(
                "Dishcare.Dishwasher.Option.FlexSpray.Type",
                "Dishcare.Dishwasher.Option.FlexSpray.BackLeft",
                "Dishcare.Dishwasher.Option.FlexSpray.BackRight",
                "Dishcare.Dishwasher.Option.FlexSpray.FrontLeft",
                "Dishcare.Dishwasher.Option.FlexSpray.FrontRight"
            ));
        }

        // Checked separately from FlexSpray, so either block can apply alone. With only this
        // toggle on the list has 31 keys, and with both on it has 36.
        if (FeatureToggles.getFeatureToggle("FeatureToggle.LDW.ControlProgram", context).get()) {
            allowedOptionKeys.addAll(Arrays.asList(
                    "Dishcare.Dishwasher.Option.LearningDishwasher.CleaningLevel",
                    "Dishcare.Dishwasher.Option.LearningDishwasher.DryingLevel",
                    "Dishcare.Dishwasher.Option.LearningDishwasher.DurationLevel"
            ));
        }

        // Converted to match the String[] return type. The order is kept: base keys first, then
        // FlexSpray keys, then the learning-dishwasher keys.
        return ListUtils.toTypedArray(allowedOptionKeys, String[].class);
    }

    @Override
    public String[] requiredFeatureKeys() {
        // Unlike the option keys, this ignores feature toggles and returns the same 24 keys in a
        // new array on every call. ProgramProgress and RemainingProgramTime appear in both lists.
        return new String[] {
                "BSH.Common.Command.DeactivateWiFi",
                "BSH.Common.Setting.AllowBackendConnection",
                "BSH.Common.Status.BackendConnected",
                "BSH.Common.Command.AcknowledgeEvent",
                "BSH.Common.Command.RejectEvent",
                "BSH.Common.Root.ActiveProgram",
                "BSH.Common.Root.SelectedProgram",
                "BSH.Common.Root.StatusList",
                "BSH.Common.Root.SettingList",
                "BSH.Common.Root.EventList",
                "BSH.Common.Root.CommandList",
                "BSH.Common.Root.OptionList",
                "BSH.Common.Root.ProgramGroup",
                "BSH.Common.Command.AbortProgram",
                "BSH.Common.Status.RemoteControlStartAllowed",
                "BSH.Common.Status.RemoteControlActive",
                "BSH.Common.Setting.PowerState",
                "BSH.Common.Event.ProgramFinished",
                "BSH.Common.Option.ProgramProgress",
                "BSH.Common.Option.RemainingProgramTime",
                "BSH.Common.Event.ProgramAborted",
                "BSH.Common.Status.OperationState",
                "BSH.Common.Command.DeactivateRemoteControlStart",
                "Dishcare.Dishwasher.Status.ProgramPhase"
        };
    }

    @Override
    public HomeApplianceGroup[] supportedGroups() { return new HomeApplianceGroup[] {HomeApplianceGroup.DISHWASHER}; }

    @Override
    public String getEasyStartRestEndpoint() { return "/easyStart/dishwashing"; }
}
