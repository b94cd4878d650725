/*
 * Configures the generic appliance controller for coffee makers. The constructor hands every
 * dependency to the base class, and getViewModelInstance reads those inherited fields back to
 * build a CoffeeMakerViewModel. The remaining overrides return fixed lists of option keys and
 * required feature keys, plus the single appliance group handled. Each call builds a new array, so
 * a caller that edits the result does not change what later calls return.
 */
package com.telvivel.homeconnect.app.coffeemaker.details;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.HomeApplianceBrandFilter;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;

import org.greenrobot.eventbus.EventBus;

public class CoffeeMakerConfig extends HomeApplianceController<CoffeeMakerViewModel> {

    public CoffeeMakerConfig(ResourceHelper resourceHelper,
                             DatabaseManager dao,
                             RestClient restClient,
                             Context context,
                             Bootstrapper bootstrapper,
                             FileManager fileManager,
                             TrackingManager trackingManager,
                             EventBus eventBus,
                             @NonNull FeatureToggleProvider featureToggleProvider,
                             @NonNull AppSettings userSettings,
                             ScopedNotificationFeed globalNotificationManager,
                             NotificationActionRouter notificationActionRouter) {
        // Arguments are passed in the order they are received. The fields that
        // getViewModelInstance later reads (dao, resourceHelper, context and others) are
        // inherited, so they exist only through this call.
        super(resourceHelper, dao, restClient, context, bootstrapper, fileManager, trackingManager, eventBus, featureToggleProvider, userSettings, globalNotificationManager, notificationActionRouter);
    }

    @Override
    protected CoffeeMakerViewModel getViewModelInstance() {
        // Builds a new view model on every call. The appliance, its data and its unit context come
        // from base getters, and the controller passes itself as `this`. The argument order
        // differs from the constructor: restClient comes after fileManager. Bootstrapper and
        // notificationActionRouter are not passed on. Each view model also gets its own new
        // HomeApplianceBrandFilter.
        return new CoffeeMakerViewModel(getHomeAppliance(),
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
                new HomeApplianceBrandFilter());
    }

    @Override
    public String[] maximallyAllowedOptionKeys() {
        // Twenty-two keys, mixing common program options with coffee-maker ones. Among them are
        // every key that OptionSummaryProvider summarises and the CurrentStepRemainingTime option
        // that CoffeeMakerHints reads. ProgramProgress appears here and also in
        // requiredFeatureKeys.
        return new String[]{
                "BSH.Common.Option.EstimatedTotalProgramTime",
                "BSH.Common.Option.RemainingProgramTime",
                "BSH.Common.Option.ProgramProgress",
                "ConsumerProducts.CoffeeMaker.Option.CoffeeTemperature",
                "ConsumerProducts.CoffeeMaker.Option.BeanAmount",
                "ConsumerProducts.CoffeeMaker.Option.FillQuantity",
                "ConsumerProducts.CoffeeMaker.Option.CoffeeMilkRatio",
                "ConsumerProducts.CoffeeMaker.Option.MultipleBeverages",
                "ConsumerProducts.CoffeeMaker.Option.HotWaterTemperature",
                "ConsumerProducts.CoffeeMaker.Option.MyCoffeeName",
                "ConsumerProducts.CoffeeMaker.Option.BaseBeverage",
                "ConsumerProducts.CoffeeMaker.Option.SlotUsed",
                "ConsumerProducts.CoffeeMaker.Option.BeveragesRemaining",
                "ConsumerProducts.CoffeeMaker.Option.DisplayName",
                "ConsumerProducts.CoffeeMaker.Option.FlowRate",
                "ConsumerProducts.CoffeeMaker.Option.Cups",
                "ConsumerProducts.CoffeeMaker.Option.BeanContainerSelection",
                "ConsumerProducts.CoffeeMaker.Option.HotWaterTemperatureFahrenheit",
                "BSH.Common.Option.CurrentStepRemainingTime",
                "ConsumerProducts.CoffeeMaker.Option.AromaSelect",
                "BSH.Common.Option.BaseProgram",
                "BSH.Common.Option.ProgramName"
        };
    }

    @Override
    public String[] requiredFeatureKeys() {
        // Eighteen keys: statuses, the power setting, event and program commands, the progress
        // option and the root lists. ProcessPhase is the only coffee-maker-specific key, and it
        // matches the key CoffeeMakerHints passes to usedProcessPhase. ActiveProgram feeds the
        // remaining-step-time hint.
        return new String[]{
                "BSH.Common.Status.BackendConnected",
                "BSH.Common.Status.OperationState",
                "ConsumerProducts.CoffeeMaker.Status.ProcessPhase",
                "BSH.Common.Setting.PowerState",
                "BSH.Common.Command.AcknowledgeEvent",
                "BSH.Common.Command.RejectEvent",
                "BSH.Common.Command.AbortProgram",
                "BSH.Common.Command.PauseProgram",
                "BSH.Common.Command.ResumeProgram",
                "BSH.Common.Option.ProgramProgress",
                "BSH.Common.Root.ActiveProgram",
                "BSH.Common.Root.SelectedProgram",
                "BSH.Common.Root.StatusList",
                "BSH.Common.Root.SettingList",
                "BSH.Common.Root.EventList",
                "BSH.Common.Root.CommandList",
                "BSH.Common.Root.OptionList",
                "BSH.Common.Root.ProgramGroup"
        };
    }

    @Override
    public HomeApplianceGroup[] supportedGroups() {
        // One group only, so this controller matches coffee makers and nothing else.
        return new HomeApplianceGroup[]{HomeApplianceGroup.COFFEE_MAKER};
    }
}
