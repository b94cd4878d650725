/*
 * Adds hob support to the appliance controller framework. The constructor hands its collaborators
 * to the HomeApplianceController base. getViewModelInstance builds a HobViewModel from those
 * collaborators and from the base's appliance state. The remaining overrides declare which option
 * keys, feature keys and appliance groups apply to hobs. Each override builds a new object or
 * array on every call, so callers never share one result.
 */
package com.telvivel.homeconnect.app.hob.detail;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.hob.viewmodels.HobViewModel;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HobDetailModule extends HomeApplianceController<HobViewModel> {
    /**
     * Forwards all twelve collaborators to the base constructor unchanged and in the same order;
     * featureToggleProvider and userSettings are the only ones marked non-null.
     */
    public HobDetailModule(ResourceHelper resourceHelper,
                           DatabaseManager dao,
                           RestClient restClient,
                           Context context,
                           Bootstrapper bootstrapper,
                           FileManager fileManager,
                           TrackingManager trackingManager,
                           EventBus bus,
                           @NonNull FeatureToggleProvider featureToggleProvider,
                           @NonNull AppSettings userSettings,
                           ScopedNotificationFeed notificationFeed,
                           NotificationActionRouter notificationActionRouter) {
        super(resourceHelper, dao, restClient, context, bootstrapper, fileManager, trackingManager, bus, featureToggleProvider, userSettings, notificationFeed, notificationActionRouter);
    }

    /**
     * Creates a new HobViewModel on each call. The appliance, its data and the module unit context
     * come from base getters, and the remaining arguments are inherited fields. Passing this gives
     * the view model a reference back to the controller. globalNotificationManager and
     * homeApplianceModel are inherited fields that this constructor does not set.
     */
    @Override
    protected HobViewModel getViewModelInstance() {
        return new HobViewModel(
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
            globalNotificationManager,
            homeApplianceModel);
    }

    /**
     * Collects 25 option keys in a list and converts them to a String array with
     * ListUtils.toTypedArray; the array keeps insertion order.
     */
    @Override
    public String[] maximallyAllowedOptionKeys() {
        List<String> optionKeyList = new ArrayList<>();

        // Common program timing and progress options.
        optionKeyList.add("BSH.Common.Option.Duration");
        optionKeyList.add("BSH.Common.Option.ElapsedProgramTime");
        optionKeyList.add("BSH.Common.Option.ProgramProgress");
        optionKeyList.add("BSH.Common.Option.RemainingProgramTime");

        // Hob-specific options: heaters, sensor levels, dual-zone, power-move and free-control
        // zone values, zone joining and selection, and Teppanyaki mode.
        optionKeyList.add("Cooking.Hob.Option.AdditionalHeater");
        optionKeyList.add("Cooking.Hob.Option.CookingSensorLevel");
        optionKeyList.add("Cooking.Hob.Option.DualZoneModeValueFront");
        optionKeyList.add("Cooking.Hob.Option.DualZoneModeValueRear");
        optionKeyList.add("Cooking.Hob.Option.DualZonePotPosition");
        optionKeyList.add("Cooking.Hob.Option.FryingSensorLevel");
        optionKeyList.add("Cooking.Hob.Option.JoinZone");
        optionKeyList.add("Cooking.Hob.Option.PowerLevel");
        optionKeyList.add("Cooking.Hob.Option.PowerMoveModeValueFront");
        optionKeyList.add("Cooking.Hob.Option.PowerMoveModeValueMiddle");
        optionKeyList.add("Cooking.Hob.Option.PowerMoveModeValueRear");
        optionKeyList.add("Cooking.Hob.Option.ZoneSelector");
        optionKeyList.add("Cooking.Hob.Option.FreeControlModeValueFront");
        optionKeyList.add("Cooking.Hob.Option.FreeControlModeValueFrontMiddle");
        optionKeyList.add("Cooking.Hob.Option.FreeControlModeValueMiddle");
        optionKeyList.add("Cooking.Hob.Option.FreeControlModeValueMiddleRear");
        optionKeyList.add("Cooking.Hob.Option.FreeControlModeValueRear");
        optionKeyList.add("Cooking.Hob.Option.FreeControlModePotPosition");
        optionKeyList.add("Cooking.Hob.Option.TeppanyakiMode");
        optionKeyList.add("Cooking.Hob.EnumType.FreeControlModePotPosition");
        // The program name is appended last, after the hob keys.
        optionKeyList.add("BSH.Common.Option.ProgramName");
        return ListUtils.toTypedArray(optionKeyList, String[].class);
    }

    /**
     * Returns 17 feature keys. Duration, ElapsedProgramTime and RemainingProgramTime also appear
     * among the option keys, but ProgramProgress does not. The last two keys are the hob's size
     * status along X and Y.
     */
    @Override
    public String[] requiredFeatureKeys() {
        return new String[]{
            "BSH.Common.Status.BackendConnected",
            "BSH.Common.Root.ActiveProgram",
            "BSH.Common.Root.SelectedProgram",
            "BSH.Common.Status.OperationState",
            "BSH.Common.Status.RemoteControlActive",
            "BSH.Common.Option.Duration",
            "BSH.Common.Option.ElapsedProgramTime",
            "BSH.Common.Option.RemainingProgramTime",
            "BSH.Common.Event.SoftwareUpdateAvailable",
            "BSH.Common.Command.AcknowledgeEvent",
            "BSH.Common.Command.RejectEvent",
            "BSH.Common.Root.StatusList",
            "BSH.Common.Root.SettingList",
            "BSH.Common.Root.EventList",
            "BSH.Common.Root.CommandList",
            "Cooking.Hob.Status.Size.LengthX",
            "Cooking.Hob.Status.Size.LengthY"
        };
    }

    /**
     * Hob is the only group listed.
     */
    @Override
    public HomeApplianceGroup[] supportedGroups()  {
        return new HomeApplianceGroup[]{HomeApplianceGroup.HOB};
    }
}
